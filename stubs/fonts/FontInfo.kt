// Stand-in for AndroidX FontsContractCompat.FontInfo.
package fonts

import android.net.Uri

class FontInfo(val uri: Uri?, val weight: Int, val italic: Boolean)
