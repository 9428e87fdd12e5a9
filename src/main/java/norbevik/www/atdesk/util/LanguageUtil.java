package norbevik.www.atdesk.util;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Gives a context whose resources use the saved language code "zh", "en" or "de"; any other code
 * leaves the context as it is.
 */
public class LanguageUtil {
    public static Context attachBaseContext(Context context, String language) {
        Locale locale;
        switch (language) {
            case "zh":
                locale = LocaleUtils.LOCALE_CHINESE;
                break;
            case "en":
                locale = LocaleUtils.LOCALE_ENGLISH;
                break;
            case "de":
                locale = LocaleUtils.LOCALE_GERMAN;
                break;
            default:
                return context;
        }
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
