/*
 * A button that remembers which string resource, or which entry of a string array, supplies its
 * text and hint, so reLoadLanguage can look them up again after a language change. The ids come
 * from layout XML, read once in init, or from the setText... methods. setTextWithString shows a
 * literal and clears both ids, so a reload does not bring back the old resource.
 */
package norbevik.www.atdesk.ui;

import android.content.Context;
import android.support.annotation.ArrayRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import norbevik.www.atdesk.util.StringUtil;

public class AppButton extends AppCompatButton implements LanguageChangableView {
    private int textId;
    private int arrResId;
    private int arrResIndex;
    private int hintId;
    public AppButton(Context context) {
        super(context);
        init(context, null);
    }

    public AppButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AppButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            String text = attrs.getAttributeValue(ANDROIDXML, "text");
            if (text != null && text.length() >= 2) {
                // Compiled layout XML returns a resource reference as '@' followed by the decimal
                // id, so dropping the first character and converting gives the id. The length
                // check makes sure something follows the '@'.
                textId = StringUtil.string2int(text.substring(1, text.length()));
            }
            String hint = attrs.getAttributeValue(ANDROIDXML, "hint");
            if(hint != null && hint.length() >= 2){
                hintId = StringUtil.string2int(hint.substring(1, hint.length()));
            }
        }
    }

    @Override
    public void setTextById(@StringRes int id) {
        this.textId = id;
        setText(id);
    }

    @Override
    public void setTextWithString(String text) {
        this.textId = 0;
        this.arrResId = 0;
        setText(text);
    }

    @Override
    public void setTextByArrayAndIndex(@ArrayRes int arrId, @StringRes int index) {
        this.textId = 0;
        this.arrResId = arrId;
        this.arrResIndex = index;
        String[] arrays = getContext().getResources().getStringArray(arrId);
        setText(arrays[index]);
    }

    @Override
    public void reLoadLanguage() {
        // Any lookup failure, such as an id that no longer resolves or an index past the array's
        // end, is only logged, so a reload never throws out of this method.
        try {
            // A plain text id takes priority over an array reference. An id of 0 means none was
            // recorded.
            if(textId > 0) {
                setText(textId);
            } else if (arrResId > 0) {
                String[] arrays = getContext().getResources().getStringArray(arrResId);
                setText(arrays[arrResIndex]);
            }
            if(hintId > 0){
                setHint(hintId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
