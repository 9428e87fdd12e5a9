/*
 * Draws a vertical value axis on an Android canvas, with an arrowhead, a title string and evenly
 * spaced number labels. The constructor builds both paints before reading styled attributes,
 * because reading them sets the text paint's color. onMeasure takes the height from the parent's
 * spec and derives the width from the text widths, storing the axis length. onDraw then moves the
 * origin to the axis base and draws upward in negative y. The setters for the top value and the
 * title trigger a redraw.
 */
package norbevik.www.atdesk.view.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import norbevik.www.atdesk.R;

public class VerticalCoordinateView extends View {
    private String verticalCoordinateText = "cals";
    private Paint mCoordinatePaint;
    private Paint mTextPaint;
    private int horizontalTextColor = Color.BLACK;
    /**
     * Value shown on the topmost label. The lowest label is always 0.
     */
    private int verticalCoordinateMaxScale = 480;
    /**
     * Number of labels, counting the 0 label. Both divisions in drawText need it to be at least 2.
     */
    private int verticalCoordinateMaxAmount = 4;
    private int leftTextColorSize = 30;
    private int bottomTextColorSize = 50;
    private int mWidth;
    private int mHeight;
    /**
     * Axis length in pixels, set in onMeasure and read while drawing.
     */
    int verticalCoordinateSize;

    public void setVerticalCoordinateMaxScale(int verticalCoordinateMaxScale) {
        this.verticalCoordinateMaxScale = verticalCoordinateMaxScale;
        invalidate();
    }

    public void setVerticalCoordinateText(String verticalCoordinateText) {
        this.verticalCoordinateText = verticalCoordinateText;
        invalidate();
    }

    public VerticalCoordinateView(Context context) {
        this(context, null);
    }

    public VerticalCoordinateView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalCoordinateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initAttrs calls mTextPaint.setColor, so the paints must exist first or that call throws
        // NullPointerException.
        initPaint();
        initAttrs(context, attrs, defStyleAttr);
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CoordinateView, defStyleAttr, 0);
        verticalCoordinateMaxScale = typedArray.getInt(R.styleable.CoordinateView_verticalCoordinateMaxScale, verticalCoordinateMaxScale);
        verticalCoordinateMaxAmount = typedArray.getInt(R.styleable.CoordinateView_verticalCoordinateMaxAmount, verticalCoordinateMaxAmount);
        horizontalTextColor = typedArray.getColor(R.styleable.CoordinateView_horizontalTextColor, horizontalTextColor);
        verticalCoordinateText = typedArray.getString(R.styleable.CoordinateView_verticalCoordinateText);
        // getString returns null when the attribute is absent, so the default title is restored.
        if (verticalCoordinateText == null) verticalCoordinateText = "cals";
        mTextPaint.setColor(horizontalTextColor);
        typedArray.recycle();
    }

    private void initPaint() {
        mCoordinatePaint = new Paint();
        mCoordinatePaint.setARGB(255, 0, 0, 0);
        mCoordinatePaint.setStyle(Paint.Style.FILL);
        mCoordinatePaint.setStrokeWidth(1);

        mTextPaint = new Paint();
        mTextPaint.setARGB(255, 0, 0, 0);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setStrokeWidth(1);
        mTextPaint.setTextSize(leftTextColorSize);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Width of the title plus the width of the top value's digits, e.g. "480", so both fit
        // beside the axis.
        int textWidth = (int) (mTextPaint.measureText(verticalCoordinateText) + mTextPaint.measureText("" + verticalCoordinateMaxScale));
        // Every mode yields the spec size minus 10.
        switch (modeHeight) {
            case MeasureSpec.AT_MOST:
                mHeight = sizeHeight - 10;
                break;
            case MeasureSpec.EXACTLY:
            case MeasureSpec.UNSPECIFIED:
                mHeight = sizeHeight - 10;
        }
        mWidth = textWidth + this.getPaddingLeft() + this.getPaddingRight() + 70;
        // Leaves 50 px below the axis base, e.g. spec height 510 gives mHeight 500 and an axis of
        // 450.
        verticalCoordinateSize = mHeight - bottomTextColorSize;
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Origin moves to x = 90 and to the axis base, so heights above it are negative y.
        canvas.translate(leftTextColorSize * 3, mHeight - bottomTextColorSize);
        //Draw coordinate axis
        drawCoordinate(canvas);
        drawText(canvas);
    }

    private void drawText(Canvas canvas) {
        // Title sits 10 px right of the axis, 30 px below its tip.
        canvas.drawText(verticalCoordinateText, 10, -verticalCoordinateSize + 30, mTextPaint);
        // Spacing between scale labels and the value step per label
        int labelSpacing = (verticalCoordinateSize / (verticalCoordinateMaxAmount - 1)) - 10;
        int valueStep = verticalCoordinateMaxScale / (verticalCoordinateMaxAmount - 1);
        for (int i = 0; i < verticalCoordinateMaxAmount; i++) {
            int textValue = valueStep * i;
            // Shifts each label left by 20 px per digit so it ends near the axis.
            canvas.drawText("" + textValue, -(("" + textValue).length() * 20), -i * labelSpacing, mTextPaint);
        }
    }

    private void drawCoordinate(Canvas canvas) {
        // Horizontal baseline 180 px long.
        canvas.drawLine(0, 0, 180, 0, mCoordinatePaint);
        canvas.drawLine(0, 0, 0, -(mHeight - bottomTextColorSize), mCoordinatePaint);
        // Arm length is 10. The two arms drop 10 px below the tip and spread 10 px each side,
        // forming a 45-degree arrowhead.
        float arrowArm = (float) Math.sqrt(100);
        canvas.drawLine(0, -verticalCoordinateSize, 0 - arrowArm, -verticalCoordinateSize + arrowArm, mCoordinatePaint);
        canvas.drawLine(0, -verticalCoordinateSize, 0 + arrowArm, -verticalCoordinateSize + arrowArm, mCoordinatePaint);
    }
}
