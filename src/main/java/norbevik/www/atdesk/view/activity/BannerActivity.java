/*
 * Shows a three-page intro pager and moves on to MainActivity once the user is on the last page
 * and either taps the overlay frame or flings left far enough. onCreate picks the page layouts by
 * locale. The page listener keeps currentPosition in step with the pager. slipToMain builds the
 * GestureDetector that dispatchTouchEvent and onTouchEvent feed. Both exits test currentPosition
 * == 2, which matches the last page only because exactly three pages are added. The saved language
 * is applied to the base context before anything else runs.
 */
package norbevik.www.atdesk.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import norbevik.www.atdesk.R;
import norbevik.www.atdesk.adapter.ViewPagerAdatper;
import norbevik.www.atdesk.app.MainApp;
import norbevik.www.atdesk.util.LanguageUtil;
import norbevik.www.atdesk.util.LocaleUtils;
import norbevik.www.atdesk.util.SPUtil;

public class BannerActivity extends BaseActivity {

    @BindView(R.id.in_viewpager)
    ViewPager inViewpager;

    @BindView(R.id.frame_intent)
    FrameLayout frameIntent;
    /**
     * Pages handed to the adapter; always holds three views after onCreate, so index 2 is the last
     * page.
     */
    private List<View> mViewList;
    /**
     * Index of the selected page, written only by onPageSelected; starts at 0, the first page.
     */
    private int currentPosition = 0;
    /**
     * Created in onCreate through slipToMain; dispatchTouchEvent and onTouchEvent dereference it,
     * so it must exist before the first touch arrives.
     */
    public GestureDetector mGestureDetector;
    /**
     * Minimum leftward fling distance in pixels, one third of the screen width.
     */
    private int flingMinDistance;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Reads the saved language with "nothing" as the default. When no language has been
        // stored, the context is left as it is; otherwise the context returned by LanguageUtil is
        // attached in its place.
        String currentLanguage = (String) SPUtil.get(newBase,MainApp.CURRENT_LANGUAGE,"nothing");
        if(currentLanguage.equalsIgnoreCase("nothing")){
            super.attachBaseContext(newBase);
        }else{
            super.attachBaseContext(LanguageUtil.attachBaseContext(newBase,currentLanguage));}
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch reaches the detector before the pager. When onFling reports a handled fling,
        // the event is turned into ACTION_CANCEL, so the pager and the click listener see a
        // cancelled gesture rather than a finished one while MainActivity opens.
        if (mGestureDetector.onTouchEvent(ev)) {
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_banner);
        ButterKnife.bind(this);
        mViewList = new ArrayList<>();
        LayoutInflater inflater = getLayoutInflater();
        LayoutInflater pageInflater = LayoutInflater.from(this);

        // Locale.toString gives forms such as "zh_CN". Only simplified Chinese in mainland China
        // gets vp_1 to vp_3; every other locale, including "zh_TW", gets vp_4 to vp_6.
        if(LocaleUtils.getCurrentLocale(this).toString().equalsIgnoreCase("zh_CN")){
            View v_l = pageInflater.inflate(R.layout.vp_1, null);
            View v_c = pageInflater.inflate(R.layout.vp_2, null);
            View v_r = pageInflater.inflate(R.layout.vp_3, null);
            mViewList.add(v_l);
            mViewList.add(v_c);
            mViewList.add(v_r);
        }else{
            View v_l = pageInflater.inflate(R.layout.vp_4, null);
            View v_c = pageInflater.inflate(R.layout.vp_5, null);
            View v_r = pageInflater.inflate(R.layout.vp_6, null);
            mViewList.add(v_l);
            mViewList.add(v_c);
            mViewList.add(v_r);
        }
        inViewpager.setAdapter(new ViewPagerAdatper(mViewList));
        inViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override
            public void onPageSelected(int position) {
                // Keeps the page index that the tap and fling checks read.
                currentPosition = position;
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        DisplayMetrics metrics = new DisplayMetrics();
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        defaultDisplay.getMetrics(metrics);
        // For example, a 1080 px wide screen gives a threshold of 360 px.
        flingMinDistance = metrics.widthPixels / 3;
        // Must run in onCreate so the detector exists before any touch is dispatched.
        slipToMain();

        frameIntent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on earlier pages do nothing. finish() drops this activity so Back from
                // MainActivity does not return to the intro.
                if(currentPosition==2){
                    Intent loginIntent = new Intent(BannerActivity.this, MainActivity.class);
                    startActivity(loginIntent);
                    finish();
                }
            }
        });
    }
    // 在最后一页向左滑动超过屏宽三分之一时进入 MainActivity
    private void slipToMain() {
        mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                Log.e("main1", "@@@@@@@@@@@@@@");
                if(currentPosition==2){
                    // A leftward fling has its start x greater than its end x. On a 1080 px
                    // screen, going from x 900 to x 500 covers 400 px, which is at least 360, so
                    // MainActivity opens. A rightward fling gives a negative difference and never
                    // passes.
                    if ((e1.getRawX() - e2.getRawX()) >= flingMinDistance) {
                        Intent loginIntent = new Intent(BannerActivity.this, MainActivity.class);
                        startActivity(loginIntent);
                        finish();
                        return true;
                    }
                }
                return false;
            }
        });
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Also passes touches that no child view consumed to the detector. The detector's result
        // is ignored here, so the return value comes only from the superclass.
        mGestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

}
