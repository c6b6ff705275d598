// Stand-in for the analytics service (not available here): init records nothing and sends nothing.
package tracking;

import android.content.Context;

public class TrackingManager {
    private static TrackingManager instance;

    public static synchronized TrackingManager getInstance() {
        if (instance == null) {
            instance = new TrackingManager();
        }
        return instance;
    }

    public void init(Context context) {
    }
}
