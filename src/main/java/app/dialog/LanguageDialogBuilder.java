package app.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.evnovo.hkdownloader.R;

public class LanguageDialogBuilder extends AlertDialog.Builder {
    /**
     * Construct an {@code AlertDialog.Builder} with the LanguageStyle theme.
     */
    public LanguageDialogBuilder(Context context) {
        // Every dialog built here uses the LanguageStyle theme instead of the context's default.
        super(context, R.style.LanguageStyle);
    }
}
