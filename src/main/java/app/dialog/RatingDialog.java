/*
 * Rating dialog built around a five-star layout that back presses and outside touches cannot
 * close. Picking stars swaps the animation for an emoji chosen by the count and switches the rate
 * button's background. The rate button branches on the rated value: above 4 opens the app store
 * for this package, 3 to 4 shows a thanks toast, and anything lower but above 0 sends feedback. It
 * then turns off the show-rating flag on UserModel and dismisses. The close button notifies the
 * optional listener and dismisses, and dismiss drops the listener.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.evnovo.hkdownloader.R;
import com.evnovo.hkdownloader.bean.UserModel;
import com.evnovo.hkdownloader.widgets.FiveStarsLayout;

import app.util.AppStoreUtils;
import app.util.DisplayUtils;

public class RatingDialog extends Dialog {
    public ImageView closeButton;
    public Button ratingButton;
    public FiveStarsLayout starLayout;
    public ImageView mojiImage;
    public LottieAnimationView lottieView;

    public RatingDialog(Context context) {
        super(context);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Dropping the listener after dismissing means a later tap on close cannot notify it
        // again.
        if (listener != null)
            listener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rating);

        // Neither the back key nor outside touches close the dialog; only the close and rate
        // buttons do.
        setCancelable(false);
        Window window = this.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.getDecorView().setPadding(DisplayUtils.dp2px(getContext(), 20), 0, DisplayUtils.dp2px(getContext(), 20), 0);

            // Views are bound and listeners attached only when a window exists; otherwise every
            // view field stays null.
            bindViews();
            setupListeners();
        }

    }

    /**
     * set listeners
     */
    public final void setupListeners() {
        starLayout.setChangeListener(new FiveStarsLayout.OnChangeListener() {
            @Override
            public void onChange(int presentPosition) {
                mojiImage.setVisibility(View.VISIBLE);
                lottieView.setVisibility(View.GONE);
                ratingButton.setBackgroundResource(R.drawable.rate_btn_enable_bg);
                //set emotion
                if (presentPosition == 5) {
                    mojiImage.setImageResource(R.drawable.rate_expression_like);
                } else if (presentPosition == 4) {
                    mojiImage.setImageResource(R.drawable.rate_expression_custom);
                } else if (presentPosition == 1) {
                    mojiImage.setImageResource(R.drawable.rate_expression_cry);
                } else {
                    mojiImage.setImageResource(R.drawable.rate_expression_c);
                }
            }
        });

        //close
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closing notifies the listener; the rate path below dismisses without
                // calling onRated.
                if (listener != null) {
                    listener.onRated();
                }
                dismiss();
            }
        });

        //rating
        ratingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                float ratedVal = starLayout.getRatedVal();
                // A value of 0 means no star was picked: a prompt toast is shown and the dialog
                // stays open.
                if (ratedVal > 0) {
                    // For example 4.5 opens the store, 4 or 3 show the toast, and 2.5 falls
                    // through to feedback.
                    if (ratedVal > 4) {
                        String pkgName = getContext().getPackageName();
                        AppStoreUtils.openAppStore(getContext(), pkgName);
                    } else if (ratedVal <= 4 && ratedVal >= 3) {
                        Toast.makeText(getContext(), getContext().getResources().getString(R.string.suc_feedback), Toast.LENGTH_SHORT).show();
                    } else {
                        String subject = getContext().getString(R.string.app_name);
                        String title = getContext().getString(R.string.feedbacks);
                        // The subject joins the app name and the feedback title with a hyphen.
                        AppStoreUtils.sendFeedback(getContext(), subject + "-" + title);
                    }
                    //don't show the rating dialog again
                    UserModel.getIntance().setShowRatedDialog(false);
                    dismiss();
                } else {
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.first_select), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * bind view
     */
    public final void bindViews() {
        closeButton = findViewById(R.id.closeIv);
        ratingButton = findViewById(R.id.ratingBtn);
        starLayout = findViewById(R.id.starLayout);
        mojiImage = findViewById(R.id.mojiIv);
        lottieView = findViewById(R.id.lotIv);

    }


    public interface RatingListener {
        void onRated();
    }

    /**
     * Optional and nullable; set through setListener and cleared again by dismiss.
     */
    public RatingListener listener;

    public void setListener(RatingListener listener) {
        this.listener = listener;
    }
}
