package norbevik.www.atdesk.util;

import android.view.View;
import android.view.ViewGroup;

import norbevik.www.atdesk.ui.LanguageChangableView;

/**
 * Walks a view tree and reloads the text of every LanguageChangableView in it.
 */
public class ViewUtil {
    public static void updateViewLanguage(View view) {
        if (view instanceof LanguageChangableView) {
            ((LanguageChangableView) view).reLoadLanguage();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                updateViewLanguage(group.getChildAt(i));
            }
        }
    }
}
