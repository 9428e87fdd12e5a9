/*
 * Contract for views whose text can be reloaded after a language change because they record
 * resource ids instead of resolved strings.
 */
package norbevik.www.atdesk.ui;

import android.support.annotation.ArrayRes;
import android.support.annotation.StringRes;

public interface LanguageChangableView {
    void setTextById(@StringRes int id);

    void setTextWithString(String text);

    void setTextByArrayAndIndex(@ArrayRes int arrId, @StringRes int index);

    void reLoadLanguage();


    /**
     * Android XML namespace, used to read android:text and android:hint from a view's
     * AttributeSet.
     */
    String ANDROIDXML = "http://schemas.android.com/apk/res/android";
}
