package app.ad;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evnovo.hkdownloader.bean.UserModel;

import ads.BannerView;

/**
 * Holds the banner of the ad slot of the clarity choice dialog (LinkAdManager holds the other).
 * A banner is placed only while the user is shown ads.
 */
public class AdManager {
    private static AdManager instance;

    private BannerView bannerView;

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void loadAd(Activity activity, FrameLayout container) {
        if (!UserModel.getIntance().isShowAd()) {
            return;
        }
        destroyAd();
        bannerView = new BannerView(activity);
        container.removeAllViews();
        container.addView(bannerView);
    }

    public void destroyAd() {
        if (bannerView != null && bannerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
        bannerView = null;
    }
}
