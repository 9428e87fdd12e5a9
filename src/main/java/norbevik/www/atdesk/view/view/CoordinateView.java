/*
 * Custom bar chart that draws a horizontal axis and one rounded-top bar per HealthBean, with the
 * time below the axis and the value above the bar. onMeasure splits the view's width into
 * onePageDisplay slots and sizes the view to one slot per entry, so longer lists grow wider than
 * the parent and mMaxScrollx records the excess. onDraw moves the origin onto the axis so bars
 * rise into negative y. Colors, sizes and scale come from the CoordinateView styleable, and the
 * setters trigger a redraw.
 */
package norbevik.www.atdesk.view.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.List;

import norbevik.www.atdesk.R;
import norbevik.www.atdesk.model.bean.HealthBean;

/**
 * 自定义view,需要先计算  通过view.getWidth()为0
 * 走draw过程,view被parent强制放置在横纵坐标轴为0且大小为0的位置,绘制跟parent有关系,所以要先计算宽高.
 */

public class CoordinateView extends View {
    private int mWidth;
    private int mHeight;
    /**
     * Slots per measured width. With the default of 5, each entry gets one fifth of mWidth.
     */
    private int onePageDisplay = 5;//屏幕上显示的几个矩形

    private Paint mRectPaint;
    private Paint mCoordinatePaint;
    private Paint mTextPaint;

    private int coordinateColor = 0xff000000;//坐标系颜色
    private int horizontalTextColor = 0xff000000;//底部x轴字体颜色
    private int rectColor = 0xff000000;//矩形颜色
    /**
     * Value that a bar reaching the full y-axis height represents.
     */
    private int verticalCoordinateMaxScale = 480;//y轴最大的刻度
    private int verticalCoordinateMaxAmount = 4;//y轴展示几个刻度
    private int leftTextColorSize = 30;//y轴字体的大小
    private String verticalCoordinateText = "cals";//y轴的单位

    private int bottomTextColorSize = 50;//x轴字体的大小
    private List<HealthBean> healthBeanList;//数据列表
    private boolean calsOrTime = true;//True 代表卡路里  false 代表 时间

    /**
     * How far the measured width exceeds the parent-given width; drawCoordinate adds it to the
     * axis length.
     */
    private int mMaxScrollx = 0;
    private int rectSpace = 30;//矩形间距

    /**
     * mHeight minus bottomTextColorSize, the pixel room above the axis, set in onMeasure.
     */
    int verticalCoordinateSize;//y轴的长度

    /**
     * Subtracted from the spec height in onMeasure and used as the x of the unit text.
     */
    private int startX = 10;//y轴与边缘的间距


    public void setVerticalCoordinateMaxScale(int verticalCoordinateMaxScale) {
        this.verticalCoordinateMaxScale = verticalCoordinateMaxScale;
        invalidate();
    }

    public void setVerticalCoordinateText(String verticalCoordinateText) {
        this.verticalCoordinateText = verticalCoordinateText;
        invalidate();
    }

    public void setCalsOrTime(boolean calsOrTime) {
        this.calsOrTime = calsOrTime;
        invalidate();
    }

    public void setHealthBeanList(List<HealthBean> healthBeanList) {
        this.healthBeanList = healthBeanList;
        invalidate();
    }

    public CoordinateView(Context context) {
        this(context, null);
    }

    public CoordinateView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public CoordinateView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        // Must run before initAttrs, which sets colors on these Paint objects and would hit null
        // paints otherwise.
        initPaint();
        //解析xml中定义的属性
        initAttrs(context, attrs, defStyleAttr);
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CoordinateView, defStyleAttr, 0);
        onePageDisplay = typedArray.getInt(R.styleable.CoordinateView_onePageDisplay, onePageDisplay);
        verticalCoordinateMaxScale = typedArray.getInt(R.styleable.CoordinateView_verticalCoordinateMaxScale, verticalCoordinateMaxScale);
        verticalCoordinateMaxAmount = typedArray.getInt(R.styleable.CoordinateView_verticalCoordinateMaxAmount, verticalCoordinateMaxAmount);
        coordinateColor = typedArray.getColor(R.styleable.CoordinateView_coordinateColor, coordinateColor);
        horizontalTextColor = typedArray.getColor(R.styleable.CoordinateView_horizontalTextColor, horizontalTextColor);
        // getString gives null when the attribute is absent, which the check below replaces with
        // "cals".
        verticalCoordinateText = typedArray.getString(R.styleable.CoordinateView_verticalCoordinateText);
        leftTextColorSize = (int) typedArray.getDimension(R.styleable.CoordinateView_leftTextColorSize, leftTextColorSize);
        bottomTextColorSize = (int) typedArray.getDimension(R.styleable.CoordinateView_bottomTextColorSize, bottomTextColorSize);

        calsOrTime = typedArray.getBoolean(R.styleable.CoordinateView_calsOrTime, true);
        if (verticalCoordinateText == null) {
            verticalCoordinateText = "cals";
        }

        rectColor = typedArray.getColor(R.styleable.CoordinateView_rectColor, rectColor);

        mRectPaint.setColor(rectColor);
        mCoordinatePaint.setColor(coordinateColor);
        mTextPaint.setColor(horizontalTextColor);
        mTextPaint.setTextSize(leftTextColorSize);
        typedArray.recycle();
    }

    private void initPaint() {
        //矩形画笔设置
        mRectPaint = new Paint();
        mRectPaint.setARGB(255, 0, 0, 0);
        mRectPaint.setStyle(Paint.Style.FILL);
        mRectPaint.setStrokeWidth(1f);
        mRectPaint.setAntiAlias(true);
        //坐标轴画笔设置
        mCoordinatePaint = new Paint();
        mCoordinatePaint.setARGB(255, 0, 0, 0);
        mCoordinatePaint.setStyle(Paint.Style.FILL);
        mCoordinatePaint.setStrokeWidth(1f);
        mCoordinatePaint.setAntiAlias(true);
        //文字画笔设置
        mTextPaint = new Paint();
        mTextPaint.setARGB(255, 0, 0, 0);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setStrokeWidth(1f);
        mTextPaint.setTextSize(leftTextColorSize);

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Height depends on the mode: EXACTLY and UNSPECIFIED use the spec size minus startX, and
        // AT_MOST uses a fixed 200. Width is the spec size plus both paddings plus 20.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        switch (heightSpecMode) {
            case MeasureSpec.EXACTLY:
                mHeight = heightSpecSize - startX;
                break;
            case MeasureSpec.UNSPECIFIED:
                mHeight = heightSpecSize - startX;
                break;
            case MeasureSpec.AT_MOST:
                mHeight = 200;
                break;
        }
        mWidth = getPaddingLeft() + widthSize + getPaddingRight() + 20;
        // With bottomTextColorSize at 50 and mHeight at 390, bars can rise 340 px.
        verticalCoordinateSize = mHeight - bottomTextColorSize;

        // For a null or empty list, the size set by super.onMeasure stands and mMaxScrollx keeps
        // its old value.
        if (healthBeanList != null && healthBeanList.size() > 0) {

            // Divides as integers before multiplying. For example, with widthSize 1000, no
            // padding, 5 per page and 8 entries, mWidth is 1020 and each slot is 204 px. That
            // makes the measured width 1632 and mMaxScrollx 632.
            setMeasuredDimension(mWidth / onePageDisplay * healthBeanList.size(), mHeight);
            mMaxScrollx = mWidth / onePageDisplay * healthBeanList.size() - widthSize;


        }


    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // After this, y = 0 is the x-axis: labels drawn at positive y sit below it and bars drawn
        // at negative y rise above it.
        canvas.translate(0, mHeight - bottomTextColorSize);//调整原点,通过y轴的高度和底部文字的大小,
        //绘制坐标轴,如果没有healthBeanList,则不画矩形
        drawCoordinate(canvas);//绘制坐标系
        drawRect(canvas);//坐标系中绘制矩形
    }

    private void drawText(Canvas canvas) {
        //绘制纵向坐标的值文字单位

        canvas.drawText(verticalCoordinateText, startX, -verticalCoordinateSize + 30, mTextPaint);

        // Needs verticalCoordinateMaxAmount of at least 2, since 1 would divide by zero here and
        // on the next line. With the defaults of 480 and 4, the labels are 0, 160, 320 and 480.
        int singleSpace = verticalCoordinateSize / (verticalCoordinateMaxAmount - 1) - 10;//单个刻度的距,10px 作为底部的偏移量让最底部的刻度能清楚的显示在屏幕上

        //纵向的最大刻度除以最大的量,获得单个刻度上的值
        int scaleStep = verticalCoordinateMaxScale / (verticalCoordinateMaxAmount - 1);
        //绘制刻度的值
        for (int i = 0; i < verticalCoordinateMaxAmount; i++) {
            int tickValue = i * scaleStep;
            // Moves left 20 px per digit so the number ends near x = 0, and each label sits one
            // singleSpace higher than the last.
            canvas.drawText(tickValue + "", -(tickValue + "").length() * 20, -i * singleSpace, mTextPaint);
        }

    }


    private void drawRect(Canvas canvas) {
        // Integer division happens before the float conversion, so a 1020 px width gives exactly
        // 204.
        float onePageWidth = mWidth / onePageDisplay;
        Log.e("main1", bottomTextColorSize + "");
        if (healthBeanList == null || healthBeanList.size() <= 0) {
            return;
        }

        if (calsOrTime) {
            for (int i = 0; i < healthBeanList.size(); i++) {
                //计算矩形的高度,cols*纵向坐标的像素量再除以最大刻度
                //绘制矩形宽度占单个page的60%  x轴占20%,绘制其高度
                float barHeight = (healthBeanList.get(i).getCols() / verticalCoordinateMaxScale) * verticalCoordinateSize;
                //绘制文字
                String time = healthBeanList.get(i).getTime();
                // The time label starts at 20% of the slot, below the axis, and is drawn even when
                // the bar is skipped.
                canvas.drawText(time, (float) ((i + .2) * onePageWidth), bottomTextColorSize - 20, mTextPaint);

                if (barHeight == 0) {
                    continue;
                }
                // The bar covers 20% to 80% of its slot; with 204 px slots, entry 1 spans x from
                // 244.8 to 367.2.
                RectF rect = new RectF((float) ((i + 0.2) * onePageWidth), -barHeight, (float) ((i + 0.8) * onePageWidth), 0);
                // This 20 px tall oval box is centred on the bar top; adding its arc from 0
                // sweeping -180 degrees adds the upper half, which rounds the top.
                RectF arcRect = new RectF((float) ((i + 0.2) * onePageWidth), -barHeight - 10, (float) ((i + 0.8) * onePageWidth), -barHeight + 10);
                Path path = new Path();
                path.addRect(rect, Path.Direction.CW);
                path.addArc(arcRect, 0, -180);
                canvas.drawPath(path, mRectPaint);
                // The value is truncated to an int and printed 20 px above the bar, starting at
                // 40% of the slot.
                canvas.drawText((int) healthBeanList.get(i).getCols() + "", (float) ((i + 0.4) * onePageWidth), -barHeight - 20, mTextPaint);

            }
        } else {

            for (int i = 0; i < healthBeanList.size(); i++) {
                float barHeight = (healthBeanList.get(i).getCols() / verticalCoordinateMaxScale) * verticalCoordinateSize;
                //绘制文字
                String time = healthBeanList.get(i).getTime();
                canvas.drawText(time, (float) ((i + .2) * onePageWidth), bottomTextColorSize - 20, mTextPaint);

                if (barHeight == 0) {
                    continue;
                }
                RectF rect = new RectF((float) ((i + 0.2) * onePageWidth), -barHeight, (float) ((i + 0.8) * onePageWidth), 0);
                RectF arcRect = new RectF((float) ((i + 0.2) * onePageWidth), -barHeight - 10, (float) ((i + 0.8) * onePageWidth), -barHeight + 10);
                Path path = new Path();
                path.addRect(rect, Path.Direction.CW);
                path.addArc(arcRect, 0, -180);
                canvas.drawPath(path, mRectPaint);
                canvas.drawText((int) healthBeanList.get(i).getCols() + "", (float) ((i + 0.4) * onePageWidth), -barHeight - 20, mTextPaint);

            }
        }


    }

    private void drawCoordinate(Canvas canvas) {
        // 绘制x轴坐标
        canvas.drawLine(0, 0, mWidth + mMaxScrollx + 60, 0, mCoordinatePaint);
    }


}
