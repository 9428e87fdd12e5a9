/*
 * The TextView twin of AppButton: the same reloadable text and hint, drawn with the text view's
 * default style instead of the button's.
 */
package norbevik.www.atdesk.ui;

import android.content.Context;
import android.util.AttributeSet;

public class AppTextView extends AppButton {
    public AppTextView(Context context) {
        this(context, null);
    }

    public AppTextView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.textViewStyle);
    }

    public AppTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
