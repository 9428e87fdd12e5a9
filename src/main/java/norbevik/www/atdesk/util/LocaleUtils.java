package norbevik.www.atdesk.util;

import android.content.Context;

import java.util.Locale;

import norbevik.www.atdesk.app.MainApp;

/**
 * The three app languages, the locale the resources use now, and saving a chosen one as the
 * language code that attachBaseContext reads.
 */
public class LocaleUtils {
    public static final Locale LOCALE_CHINESE = Locale.SIMPLIFIED_CHINESE;
    public static final Locale LOCALE_ENGLISH = Locale.ENGLISH;
    public static final Locale LOCALE_GERMAN = Locale.GERMAN;

    public static Locale getCurrentLocale(Context context) {
        return context.getResources().getConfiguration().locale;
    }

    /**
     * True when the given locale differs from the one the resources use now.
     */
    public static boolean needUpdateLocale(Context context, Locale newLocale) {
        return newLocale != null && !newLocale.equals(getCurrentLocale(context));
    }

    public static void saveUserLocale(Context context, Locale locale) {
        SPUtil.put(context, MainApp.CURRENT_LANGUAGE, locale.getLanguage());
    }
}
