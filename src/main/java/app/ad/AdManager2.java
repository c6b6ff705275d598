package app.ad;

/**
 * Holds the banner of the ad slot below the link field, apart from AdManager's banner of the
 * clarity choice dialog.
 */
public class AdManager2 extends AdManager {
    private static AdManager2 instance;

    public static synchronized AdManager2 getInstance() {
        if (instance == null) {
            instance = new AdManager2();
        }
        return instance;
    }

    public void release() {
        destroyAd();
    }
}
