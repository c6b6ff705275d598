package app.ad;

/**
 * Holds the banner of the ad slot below the link field, apart from AdManager's banner of the
 * clarity choice dialog.
 */
public class LinkAdManager extends AdManager {
    private static LinkAdManager instance;

    public static synchronized LinkAdManager getInstance() {
        if (instance == null) {
            instance = new LinkAdManager();
        }
        return instance;
    }

    public void release() {
        destroyAd();
    }
}
