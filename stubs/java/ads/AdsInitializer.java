// Stand-in for the ads SDK (not available here): initialisation needs no network, so it completes
// at once.
package ads;

import android.content.Context;

import adinit.InitCompleteListener;
import adinit.InitStatus;

public class AdsInitializer {

    public static void initialize(Context context, InitCompleteListener listener) {
        if (listener != null) {
            listener.onInitComplete(new InitStatus());
        }
    }
}
