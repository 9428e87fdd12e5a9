/*
 * Stand-in for swipe-button's SwipeButton (not served): a bar with a thumb at its start; dragging
 * the thumb to the bar's end calls the OnActiveListener, and the thumb goes back on release.
 * The bar shows its android:text, if any.
 */
package com.ebanx.swipebtn;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Fires the listener on release when a drag begun at or left of the thumb's right edge covered at
 * least 90% of the thumb's travel; a cancel never fires it.
 */
public class SwipeButton extends FrameLayout {

    private final View thumb;
    private OnActiveListener onActiveListener;
    private float downX;
    private boolean dragging;

    public SwipeButton(Context context) {
        this(context, null);
    }

    public SwipeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        TextView label = new TextView(context);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        label.setText(a.getText(0));
        a.recycle();
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, size));
        thumb = new View(context);
        thumb.setBackgroundColor(Color.GRAY);
        addView(thumb, new LayoutParams(size, size));
    }

    public void setOnActiveListener(OnActiveListener onActiveListener) {
        this.onActiveListener = onActiveListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float end = getWidth() - thumb.getWidth();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = event.getX() <= thumb.getRight();
                downX = event.getX();
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (dragging) thumb.setTranslationX(Math.max(0, Math.min(end, event.getX() - downX)));
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean active = dragging && event.getActionMasked() == MotionEvent.ACTION_UP
                        && event.getX() - downX >= end * 0.9f;
                dragging = false;
                thumb.setTranslationX(0);
                if (active && onActiveListener != null) onActiveListener.onActive();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
