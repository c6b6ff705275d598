package app.ad;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evnovo.hkdownloader.bean.UserModel;

import ads.BannerView;

/**
 * Holds the banner of the ad slot below the link field.
 * A banner is placed only while the user is shown ads.
 */
public class AdManager2 {
    private static AdManager2 instance;

    private BannerView bannerView;

    public static synchronized AdManager2 getInstance() {
        if (instance == null) {
            instance = new AdManager2();
        }
        return instance;
    }

    public void loadAd(Activity activity, FrameLayout container) {
        if (!UserModel.getIntance().isShowAd()) {
            return;
        }
        release();
        bannerView = new BannerView(activity);
        container.removeAllViews();
        container.addView(bannerView);
    }

    public void release() {
        if (bannerView != null && bannerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
        bannerView = null;
    }
}
