/*
 * Maps a stored language number to a display name and to a Locale, and applies that Locale to a
 * context's resources. The number lives in UserModel. setLanguage writes the number there and
 * updates the resource configuration. getLanguageName only reads it, falling back to a string
 * resource when it is -1.
 */
package app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.evnovo.hkdownloader.R;
import com.evnovo.hkdownloader.bean.UserModel;

import java.util.Locale;

public class LanguageUtil {

    /**
     * Fifteen display names, indexed by the same numbers 0 to 14 that setLanguage switches on.
     */
    public static String[] languageNames = {"English","\u0627\u0644\u0639\u0631\u0628\u064a\u0629","\u09ac\u09be\u0982\u09b2\u09be","\u1017\u1019\u102c","\u0e44\u0e17\u0e22","ti\u1ebfng vi\u1ec7t","Deutsch","Espa\u00f1ol","Fran\u00e7ais","Italiano","Nederlands","Protugu\u00eas","\u0420\u0443\u0441\u0441\u043a\u0438\u0439","\u7b80\u4f53\u4e2d\u6587","\u7e41\u9ad4\u4e2d\u6587"};

    /**
     * get current language name.
     *
     * @param context
     * @return
     */
    public static String getLanguageName(Context context) {
        int language = UserModel.getIntance().getLanguage();
        // -1 means no choice has been stored; any other value must be 0 to 14 or the array lookup
        // throws.
        if (language != -1) {
            return languageNames[language];
        }
        else {
            return context.getResources().getString(R.string.def_la);
        }
    }

    public static Locale setLanguage(Context context, int language) {
        // default
        Locale currentLanguage = Locale.ENGLISH;
        try {
            switch (language) {
                case 0:
                    currentLanguage = Locale.ENGLISH;
                    break;
                case 1:
                    currentLanguage = new Locale("ar");
                    break;
                case 2:
                    currentLanguage = new Locale("bn");
                    break;
                case 3:
                    currentLanguage = new Locale("my");
                    break;
                case 4:
                    currentLanguage = new Locale("th");
                    break;
                case 5:
                    currentLanguage = new Locale("vi");
                    break;
                case 6:
                    currentLanguage = new Locale("de");
                    break;
                case 7:
                    currentLanguage = new Locale("es");
                    break;
                case 8:
                    currentLanguage = new Locale("fr");
                    break;
                case 9:
                    currentLanguage = new Locale("it");
                    break;
                case 10:
                    currentLanguage = new Locale("nl");
                    break;
                case 11:
                    currentLanguage = new Locale("pt");
                    break;
                case 12:
                    currentLanguage = new Locale("ru");
                    break;
                case 13:
                    currentLanguage = Locale.SIMPLIFIED_CHINESE;
                    break;
                case 14:
                    // Locale.TAIWAN is Chinese with the region TW.
                    currentLanguage = Locale.TAIWAN;
                    break;
                default:
                    break;
            }

            // The configuration from the resources is changed in place and then passed to
            // updateConfiguration, so later string lookups through these resources use the new
            // locale.
            Configuration config = context.getResources().getConfiguration();
            config.locale = currentLanguage;

            UserModel.getIntance().setLanguage(language);
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            context.getResources().updateConfiguration(config, dm);
        } catch (Exception e) {
            // A failure is only logged. The chosen Locale is still returned, and the number may
            // already have been stored.
            e.printStackTrace();
        }
        return currentLanguage;
    }
}
