/*
 * Shows a dialog that cannot be closed by touching outside it and plays a Lottie animation while
 * visible. onCreate lays out a centered, full-width, transparent-backed window, binds the
 * animation view and starts it, and dismiss clears the animation again.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.airbnb.lottie.LottieAnimationView;
import com.evnovo.hkdownloader.R;

import app.base.BaseDialog;
import app.util.DisplayUtils;

public class CheckingUrlDialog extends BaseDialog {

    public LottieAnimationView animationView;

    public CheckingUrlDialog(Context context) {
        super(context);
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // animationView is assigned in onCreate, so it is null until the dialog was first shown.
        if (animationView != null) {
            animationView.clearAnimation();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_checking_url_layout);

        // Only outside touches are blocked here; closing the dialog is left to dismiss calls.
        setCanceledOnTouchOutside(false);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The transparent background lets the layout's own shape show instead of the default
        // dialog frame.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.setAttributes(lp);
        // With the width set to MATCH_PARENT, 20dp of horizontal decor padding keeps the content
        // off the screen edges.
        dialogWindow.getDecorView().setPadding(DisplayUtils.dp2px(getContext(), 20), 0, DisplayUtils.dp2px(getContext(), 20), 0);

        // The view must be bound here before playAnimation; dismiss relies on this assignment to
        // clear it.
        animationView = findViewById(R.id.gifview);
        animationView.playAnimation();
    }
}
