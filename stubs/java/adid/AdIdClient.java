// Stand-in for the advertising-id service (it is not available here): the id is a random UUID made
// once per install and kept in the app's SharedPreferences; ad tracking is never limited.
package adid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class AdIdClient {
    private static final String PREFS_NAME = "ad_id";
    private static final String KEY_ID = "id";

    public static synchronized Info getInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_ID, id).apply();
        }
        return new Info(id, false);
    }

    public static class Info {
        private final String id;
        private final boolean limitTrackingEnabled;

        public Info(String id, boolean limitTrackingEnabled) {
            this.id = id;
            this.limitTrackingEnabled = limitTrackingEnabled;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitTrackingEnabled() {
            return limitTrackingEnabled;
        }
    }
}
