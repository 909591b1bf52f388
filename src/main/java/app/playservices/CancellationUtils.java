package app.playservices;

import android.os.CancellationSignal;
import android.util.Log;

/**
 * Checks whether a flow was cancelled through its {@link CancellationSignal}.
 */
public final class CancellationUtils {

    /**
     * Returns {@code true} if {@code cancellationSignal} is non-null
     * and has been cancelled; {@code false} otherwise, including when
     * {@code cancellationSignal} is {@code null}.
     */
    public static boolean isCancelled(CancellationSignal cancellationSignal) {
        if (cancellationSignal != null) {
            if (cancellationSignal.isCanceled()) {
                // Both branches log under the same tag.
                Log.i("PlayServicesImpl", "the flow has been canceled");
                return true;
            }
        } else {
            // A missing signal counts as not cancelled, so the flow carries on and only the log
            // shows it.
            Log.i("PlayServicesImpl", "No cancellationSignal found");
        }
        return false;
    }
}
