/*
 * Shows short Snackbar messages and recolours them by a numeric level. show builds the Snackbar
 * and applyStyle picks colours for the level. setBackground changes only the root view, and
 * setColors also changes the message text.
 */
package app.util;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.evnovo.hkdownloader.R;

//安卓的简单封装
public class SnackbarUtil {

    /**
     * 设置背景色
     *
     * @param snackbar
     * @param bgColor  背景色
     */
    public static void setBackground(Snackbar snackbar, int bgColor) {
        View view = snackbar.getView();
        view.setBackgroundColor(bgColor);
    }

    /**
     * @param snackbar
     * @param textColor 提示信息文字颜色
     * @param bgColor 背景色
     */
    public static void setColors(Snackbar snackbar,int textColor, int bgColor) {
        View view = snackbar.getView();
        // snackbar_text is the id of the Material Snackbar's message TextView inside its root
        // view.
        TextView messageView = view.findViewById(R.id.snackbar_text);

        messageView.setTextColor(textColor);
        view.setBackgroundColor(bgColor);
    }

    /**
     *
     * @param text
     * @param level 1 = 蓝色, 2 = 绿色, 3 = 橙色, 4 = 红底黄字; 其他值不改变颜色
     */
    public static void show(View view, String text, int level) {
        // LENGTH_SHORT keeps the message on screen for the library's short duration.
        Snackbar snackbar = Snackbar.make(view, text, Snackbar.LENGTH_SHORT);
        applyStyle(snackbar, level);
        snackbar.show();
    }

    public static void applyStyle(Snackbar snackbar, int level) {
        // The colours are opaque ARGB ints; any level outside 1 to 4 matches no case and keeps the
        // default look.
        switch (level) {
            case 1:
                setBackground(snackbar, 0xff2195f3);
                break;
            case 2:
                setBackground(snackbar, 0xff4caf50);
                break;
            case 3:
                setBackground(snackbar, 0xffff7724);
                break;
            case 4:
                setColors(snackbar, Color.YELLOW, 0xfff44336);
                break;
        }
    }
}
