/*
 * Shows a dialog-style screen with two horizontal bar charts built from stored HealthRecord rows
 * for the user named in the intent: one from sit values and one from stand values. onCreate first
 * pads the last thirty days with empty records. initAdapter then picks a range from the "type"
 * extra, and the matching query methods refill the two bean lists and set each adapter's scale to
 * the largest value found. Once the window gains focus, the height of the first bar image is
 * passed back to both adapters. Language changes arrive over EventBus, and the screen finishes
 * when stopped.
 */
package norbevik.www.atdesk.view.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

import norbevik.www.atdesk.Event.ChangeLanguageEvent;
import norbevik.www.atdesk.R;
import norbevik.www.atdesk.adapter.HealthRecordAdapter;
import norbevik.www.atdesk.app.MainApp;
import norbevik.www.atdesk.model.bean.HealthBean;
import norbevik.www.atdesk.model.bean.HealthRecord;
import norbevik.www.atdesk.ui.AppTextView;
import norbevik.www.atdesk.util.LanguageUtil;
import norbevik.www.atdesk.util.LogUtils;
import norbevik.www.atdesk.util.SPUtil;
import norbevik.www.atdesk.util.ViewUtil;

public class HealthDialogActivity extends Activity {

    @BindView(R.id.cals_recycler) RecyclerView calsRecycler;
    @BindView(R.id.stand_recycler) RecyclerView standRecycler;
    @BindView(R.id.tv_time) AppTextView tvTime;
    /**
     * initAdapter hands the two lists below to these adapters, and the query methods then clear
     * and refill those same list objects before notifyDataSetChanged is called.
     */
    private HealthRecordAdapter healthColsRecordAdapter;
    private HealthRecordAdapter healthStandRecordAdapter;
    private List<HealthBean> healthColsBeanList = new ArrayList<>();
    private List<HealthBean> healthStandBeanList = new ArrayList<>();
    /**
     * Every query and every padded record is scoped to this username, so it has to be read before
     * setMonthData runs.
     */
    private String userName;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_show_health_graph_dialog);
        // Registered here and unregistered in onDestroy, so language events reach onStringEvent
        // for the whole life of the screen.
        EventBus.getDefault().register(this);
        // Full width, with height following the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ButterKnife.bind(this);
        userName = getIntent().getStringExtra("username");
        // Padding runs before initAdapter so the week and month queries already see the
        // placeholder rows.
        setMonthData();
        initAdapter();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override protected void attachBaseContext(Context newBase) {
        // "nothing" is the default when no language has been saved; in that case the context is
        // used unchanged, otherwise LanguageUtil wraps it for the stored language.
        String currentLanguage = (String) SPUtil.get(newBase,MainApp.CURRENT_LANGUAGE,"nothing");
        if (currentLanguage.equalsIgnoreCase("nothing")){
            super.attachBaseContext(newBase);
        }else {
            super.attachBaseContext(LanguageUtil.attachBaseContext(newBase,currentLanguage));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(final ChangeLanguageEvent event) {
        Log.d("test", "MainActivity got message:"+event);
        //重新刷新布局
        View view = findViewById(android.R.id.content);
        // Refreshes the views under the content root through ViewUtil, so the screen follows the
        // new language without being recreated.
        ViewUtil.updateViewLanguage(view);
    }

    @Override public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only the sit list is checked, but in every branch of initAdapter both lists are filled
        // from the same query, so they always have the same size. Waiting for focus gives the
        // lists time to lay out item 0 before its image height is read.
        if (hasFocus && healthColsBeanList.size() > 0) {
            LogUtils.e("main1","focus");
            // The height measured on item 0 of each list is passed to that list's adapter,
            // followed by a full redraw.
            ImageView imageView = (ImageView) healthColsRecordAdapter.getViewByPosition(calsRecycler, 0, R.id.img);
            healthColsRecordAdapter.setHeight(imageView.getHeight());
            healthColsRecordAdapter.notifyDataSetChanged();

            ImageView imageView1 = (ImageView) healthStandRecordAdapter.getViewByPosition(standRecycler, 0, R.id.img);
            healthStandRecordAdapter.setHeight(imageView1.getHeight());
            healthStandRecordAdapter.notifyDataSetChanged();
        }
    }

    private void initAdapter() {
        // Both lists scroll sideways, with one item per time slot or per day.
        calsRecycler.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        calsRecycler.setLayoutManager(layoutManager);
        healthColsRecordAdapter = new HealthRecordAdapter(healthColsBeanList);
        healthColsRecordAdapter.setNotDoAnimationCount(2);
        healthColsRecordAdapter.openLoadAnimation();
        healthColsRecordAdapter.isFirstOnly(true);
        healthColsRecordAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        calsRecycler.setAdapter(healthColsRecordAdapter);

        standRecycler.setHasFixedSize(true);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        standRecycler.setLayoutManager(layoutManager1);
        healthStandRecordAdapter = new HealthRecordAdapter(healthStandBeanList);
        healthStandRecordAdapter.setNotDoAnimationCount(2);
        healthStandRecordAdapter.openLoadAnimation();
        healthStandRecordAdapter.isFirstOnly(true);
        standRecycler.setAdapter(healthStandRecordAdapter);

        // type defaults to 1. A value of 1 shows today in two-hour slots, 2 shows the last seven
        // days, and any other value shows the last month, one item per stored day. tvTime shows
        // the matching unit label.
        int type = getIntent().getIntExtra("type", 1);
        if (type == 1) {
            getNowCalsRecord();
            getNowStandRecord();
            tvTime.setText(R.string.time_unit);
        } else if (type == 2) {
            getWeekStandRecord();
            getWeekCalsRecord();
            tvTime.setText(R.string.time_unit_day);
        } else {
            getMonthStandRecord();
            getMonthCalsRecord();
            tvTime.setText(R.string.time_unit_day);
        }
        // The query methods change the lists directly, so the adapters are told to redraw
        // afterwards.
        healthStandRecordAdapter.notifyDataSetChanged();
        healthColsRecordAdapter.notifyDataSetChanged();
    }

    /**
     * Builds twelve items for today from the first stored record for this user, one per two-hour
     * slot, using getSit for each slot. If no record exists, the list stays empty and the
     * adapter's earlier scale is left unchanged.
     */
    public void getNowCalsRecord() {
        healthColsBeanList.clear();
        String nowTime = getNowTime();
        List<HealthRecord> healthRecords = LitePal.where("date = ? and user = ?", nowTime, userName)
                .find(HealthRecord.class);
        if (healthRecords.size() > 0) {
            HealthRecord healthRecord = healthRecords.get(0);
            // Starts at 1 so the scale passed to the adapter is never below 1, even when every
            // slot is zero.
            float maxSit = 1;
            for (int time = 0; time < 12; time++) {

                HealthBean healthBean = new HealthBean();
                // Slot labels: time 0 gives "0:00 am" and 5 gives "10:00 am"; 6 gives "12:00 pm";
                // 7 gives 7*2-12 = "2:00 pm", up to 11 giving "10:00 pm".
                if (time < 6) {
                    healthBean.setTime(time * 2 + ":00 am");
                } else {
                    healthBean.setTime((time == 6 ? 12 : time * 2 - 12) + ":00 pm");
                }
                healthBean.setCols(healthRecord.getSit(time));
                healthColsBeanList.add(healthBean);
                if (healthRecord.getSit(time) > maxSit) {
                    maxSit = healthRecord.getSit(time);
                }
            }
            healthColsRecordAdapter.setMaxCols(maxSit);
        }
    }
    /**
     * Same twelve-slot build as getNowCalsRecord, but reading getStand into the standing list and
     * adapter.
     */
    public void getNowStandRecord() {
        healthStandBeanList.clear();
        String nowTime = getNowTime();
        List<HealthRecord> healthRecords = LitePal.where("date = ? and user = ? ", nowTime, userName)
                .find(HealthRecord.class);
        if (healthRecords.size() > 0) {
            HealthRecord healthRecord = healthRecords.get(0);
            float maxStand = 1;
            for (int time = 0; time < 12; time++) {

                HealthBean healthBean = new HealthBean();
                if (time < 6) {
                    healthBean.setTime(time * 2 + ":00 am");
                } else {
                    healthBean.setTime((time == 6 ? 12 : time * 2 - 12) + ":00 pm");
                }
                healthBean.setCols(healthRecord.getStand(time));
                healthStandBeanList.add(healthBean);
                if (healthRecord.getStand(time) > maxStand) {
                    maxStand = healthRecord.getStand(time);
                }
            }
            healthStandRecordAdapter.setMaxCols(maxStand);
        }
    }

    /**
     * The screen ends whenever it leaves view, so opening it again starts a new instance that
     * re-reads the database.
     */
    @Override protected void onStop() {
        super.onStop();
        finish();
    }

    /**
     * One item per record dated after getWeekAgo, labelled MM/dd and sized by getAllSit.
     */
    public void getWeekCalsRecord() {
        healthColsBeanList.clear();
        // Dates are fixed-width yyyyMMdd strings, so string comparison follows calendar order. The
        // strict > leaves out the day exactly seven days back, giving today plus the six days
        // before it.
        List<HealthRecord> healthRecords = LitePal.where("date > ? and user = ?", getWeekAgo(), userName)
                .find(HealthRecord.class);
        if (healthRecords.size() > 0) {
            float maxSit = 1;
            for (HealthRecord healthRecord : healthRecords) {
                HealthBean healthBean = new HealthBean();
                // Characters 4–5 of a yyyyMMdd date are the month and 6–7 are the day, so the
                // label reads MM/dd.
                healthBean.setTime(healthRecord.getDate().substring(4, 6) + "/" +
                        healthRecord.getDate().substring(6, 8));
                healthBean.setCols(healthRecord.getAllSit());
                healthColsBeanList.add(healthBean);
                if (healthRecord.getAllSit() > maxSit) {
                    maxSit = healthRecord.getAllSit();
                }
            }
            healthColsRecordAdapter.setMaxCols(maxSit);
        }
    }

    /**
     * Week view of standing totals from getAllStand, built the same way as getWeekCalsRecord.
     */
    public void getWeekStandRecord() {
        healthStandBeanList.clear();
        List<HealthRecord> healthRecords = LitePal.where("date > ? and user = ?", getWeekAgo(), userName)
                .find(HealthRecord.class);
        if (healthRecords.size() > 0) {
            float maxStand = 1;
            for (HealthRecord healthRecord : healthRecords) {

                HealthBean healthBean = new HealthBean();
                Log.e("main1", healthRecord.getDate());
                healthBean.setTime(healthRecord.getDate().substring(4, 6) + "/" +
                        healthRecord.getDate().substring(6, 8));
                healthBean.setCols(healthRecord.getAllStand());
                healthStandBeanList.add(healthBean);
                if (healthRecord.getAllStand() > maxStand) {
                    maxStand = healthRecord.getAllStand();
                }
            }
            healthStandRecordAdapter.setMaxCols(maxStand);
        }
    }

    /**
     * Month view of getAllSit totals: records dated after the same day one calendar month back,
     * with that day itself excluded.
     */
    public void getMonthCalsRecord() {
        healthColsBeanList.clear();
        List<HealthRecord> healthRecords = LitePal.where("date > ? and user = ?", getMonthAgo(), userName)
                .find(HealthRecord.class);
        if (healthRecords.size() > 0) {
            float maxSit = 1;
            for (HealthRecord healthRecord : healthRecords) {
                HealthBean healthBean = new HealthBean();
                healthBean.setTime(healthRecord.getDate().substring(4, 6) + "/" +
                        healthRecord.getDate().substring(6, 8));
                healthBean.setCols(healthRecord.getAllSit());
                healthColsBeanList.add(healthBean);
                if (healthRecord.getAllSit() > maxSit) {
                    maxSit = healthRecord.getAllSit();
                }
            }
            healthColsRecordAdapter.setMaxCols(maxSit);
        }
    }

    /**
     * Month view of getAllStand totals, built like getMonthCalsRecord.
     */
    public void getMonthStandRecord() {
        healthStandBeanList.clear();
        List<HealthRecord> healthRecords = LitePal.where("date > ? and user = ?", getMonthAgo(), userName)
                .find(HealthRecord.class);
        if (healthRecords.size() > 0) {
            float maxStand = 1;
            for (HealthRecord healthRecord : healthRecords) {
                HealthBean healthBean = new HealthBean();
                healthBean.setTime(healthRecord.getDate().substring(4, 6) + "/" +
                        healthRecord.getDate().substring(6, 8));
                healthBean.setCols(healthRecord.getAllStand());
                healthStandBeanList.add(healthBean);
                if (healthRecord.getAllStand() > maxStand) {
                    maxStand = healthRecord.getAllStand();
                }
            }
            healthStandRecordAdapter.setMaxCols(maxStand);
        }
    }

    /**
     * Inserts empty HealthRecord rows for this user so the week and month charts have an item for
     * each day. Padding only happens while fewer than 25 records fall after getMonthAgo; then each
     * day from 30 days back to yesterday that has no row gets one. Today is never padded, since
     * the loop stops at 1.
     */
    public void setMonthData() {
        int monthCount = LitePal.where("date > ? and user = ?", getMonthAgo(), userName)
                .count(HealthRecord.class);
        if (monthCount < 25) {
            for (int i = 30; i > 0; i--) {
                int count = LitePal.where("date = ? and user = ?", getDaysAgo(i), userName)
                        .count(HealthRecord.class);
                // The per-day check leaves existing records alone and avoids a second row for the
                // same date and user.
                if (count == 0) {
                    HealthRecord healthRecord = new HealthRecord();
                    healthRecord.setDate(getDaysAgo(i));
                    healthRecord.setUser(userName);
                    healthRecord.save();
                }
            }
        }
    }

    /**
     * Today's date as yyyyMMdd in the default time zone, the same shape the date column is sliced
     * by when building labels.
     */
    private String getNowTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date(System.currentTimeMillis());
        return dateFormat.format(date);
    }

    /**
     * Date string for the given number of days before now. Adding to DAY_OF_WEEK shifts by whole
     * days, so days=1 gives yesterday and days=30 gives thirty days back.
     */
    public static String getDaysAgo(int days) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date(System.currentTimeMillis());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_WEEK, -days);
        return dateFormat.format(calendar.getTime());
    }

    /**
     * One calendar month before today as yyyyMMdd. It is the excluded lower bound for the month
     * queries and for setMonthData's count.
     */
    public static String getMonthAgo() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date(System.currentTimeMillis());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, -1);
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Seven days before today as yyyyMMdd, the excluded lower bound for the week queries.
     */
    public static String getWeekAgo() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date(System.currentTimeMillis());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_WEEK, -7);
        return dateFormat.format(calendar.getTime());
    }
}
