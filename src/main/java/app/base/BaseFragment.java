package app.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;

import app.dialog.CheckingUrlDialog;

/**
 * Registers the fragment with EventBus for its whole life, so its @Subscribe methods get events,
 * and shows the loading dialog.
 */
public class BaseFragment extends Fragment {
    private CheckingUrlDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new CheckingUrlDialog(getActivity());
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
