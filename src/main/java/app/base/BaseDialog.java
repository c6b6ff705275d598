package app.base;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog base class of the app's own dialogs.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }
}
