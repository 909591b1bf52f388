// Stand-in for androidx.profileinstaller's ProfileInstallReceiver; its diagnostics answer through setResultCode.
package androidx.profileinstaller

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class ProfileInstallReceiver : BroadcastReceiver() {
    // Installing a profile needs ART's profile files, which this stand-in does not write.
    override fun onReceive(context: Context, intent: Intent) {}
}
