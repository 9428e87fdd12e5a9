/*
 * Charts a user's estimated calories and standing time from LitePal HealthRecord rows. onCreate
 * reads the user name and a "type" extra, then fills two HealthBean lists for today (12 two-hour
 * slots), the past week or the past month. Each list goes to a CoordinateView with a fixed axis
 * maximum and unit. Calories are derived from stand and sit minutes through a formula built on
 * profile values in SPUtil, and dates are stored and compared as yyyyMMdd strings. setMonthData
 * afterwards inserts empty rows for missing days, and the activity finishes itself whenever it
 * stops.
 */
package norbevik.www.atdesk.view.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

import norbevik.www.atdesk.Event.ChangeLanguageEvent;
import norbevik.www.atdesk.R;
import norbevik.www.atdesk.app.MainApp;
import norbevik.www.atdesk.model.bean.HealthBean;
import norbevik.www.atdesk.model.bean.HealthRecord;
import norbevik.www.atdesk.ui.AppTextView;
import norbevik.www.atdesk.util.LanguageUtil;
import norbevik.www.atdesk.util.SPUtil;
import norbevik.www.atdesk.util.ViewUtil;
import norbevik.www.atdesk.view.view.CoordinateView;
import norbevik.www.atdesk.view.view.VerticalCoordinateView;

public class HealthCoordinateActivity extends Activity {

    /**
     * Points for the calorie chart; each get*CalsRecord method clears and refills this list.
     */
    private List<HealthBean> healthColsBeanList = new ArrayList<>();//原始数据


    /**
     * Points for the standing-time chart; each get*StandRecord method clears and refills this
     * list.
     */
    private List<HealthBean> healthStandBeanList = new ArrayList<>();//原始数据

    @BindView(R.id.coordinator_cals)
    CoordinateView coordinatorCals;
    @BindView(R.id.tv_time)
    AppTextView tvTime;
    @BindView(R.id.coordinator_time)
    CoordinateView coordinatorTime;
    @BindView(R.id.vertical_coordinator_cal)
    VerticalCoordinateView verticalCoordinatorCal;
    @BindView(R.id.vertical_coordinator_time)
    VerticalCoordinateView verticalCoordinatorTime;
    private String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_coordinate);
        ButterKnife.bind(this);
        // Read first because initAdapter and setMonthData both query by this name.
        userName = getIntent().getStringExtra("username");
        initAdapter();
        // Runs after the charts are filled, so days it inserts show up only the next time the
        // activity is opened.
        setMonthData();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate, so every R.string text below already uses the saved language;
        // "nothing" means none was saved.
        String value = (String) SPUtil.get(newBase, MainApp.CURRENT_LANGUAGE, "nothing");
        if (value.equalsIgnoreCase("nothing")) {
            super.attachBaseContext(newBase);
        } else {
            super.attachBaseContext(LanguageUtil.attachBaseContext(newBase, value));
        }
    }

    /**
     * Runs on the main thread for each ChangeLanguageEvent delivered to this object, and
     * re-applies text to every view under the content root through ViewUtil.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(ChangeLanguageEvent event) {
        Log.d("test", "MainActivity got message:" + event);
        ViewUtil.updateViewLanguage(findViewById(android.R.id.content));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop means coming back to this screen creates a new instance that queries
        // the data again.
        finish();
    }

    private void initAdapter() {
        // A value of 1 (also the default) shows today by two-hour slot, 2 shows the past week by
        // day, and any other value shows the past month by day.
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
    }

    /**
     * Builds 12 points from today's record, one per two-hour slot i. If today has no record, the
     * chart gets an empty list. The axis top is 480 KCal.
     */
    public void getNowCalsRecord() {
        healthColsBeanList.clear();
        String date = getNowTime();
        // Only the first matching row is used if several exist for the same date and user.
        List<HealthRecord> healthRecordList = LitePal.where("date = ? and user = ?", date, userName).find(HealthRecord.class);
        float maxSit = 1;

        if (healthRecordList.size() > 0) {
            HealthRecord record = healthRecordList.get(0);
            for (int i = 0; i < 12; i++) {
                HealthBean bean = new HealthBean();
                // Labels: i = 0 gives "0:00 am", i = 6 gives "12:00 pm", i = 7 gives 2*7-12 =
                // "2:00 pm", and i = 11 gives "10:00 pm".
                if (i < 6) {
                    bean.setTime((2 * i) + ":00 am");
                } else {
                    bean.setTime((i == 6 ? 12 : 2 * i - 12) + ":00 pm");
                }
                bean.setCols(getCals(record.getStand(i), record.getSit(i)));
                healthColsBeanList.add(bean);
                if (record.getSit(i) > maxSit) {
                    maxSit = record.getSit(i);
                }
            }
        }
        coordinatorCals.setCalsOrTime(true);
        coordinatorCals.setVerticalCoordinateMaxScale(480);
        coordinatorCals.setVerticalCoordinateText("KCal");
        verticalCoordinatorCal.setVerticalCoordinateMaxScale(480);
        verticalCoordinatorCal.setVerticalCoordinateText("KCal");
        coordinatorCals.setHealthBeanList(healthColsBeanList);
    }

    /**
     * Same slot layout as getNowCalsRecord, but plots the raw standing minutes of each slot
     * against a 60 min axis.
     */
    public void getNowStandRecord() {
        healthStandBeanList.clear();
        String date = getNowTime();
        List<HealthRecord> healthRecordList = LitePal.where("date = ? and user = ? ", date, userName).find(HealthRecord.class);
        float maxStand = 1;

        if (healthRecordList.size() > 0) {
            HealthRecord record = healthRecordList.get(0);
            for (int i = 0; i < 12; i++) {
                HealthBean bean = new HealthBean();
                if (i < 6) {
                    bean.setTime((2 * i) + ":00 am");
                } else {
                    bean.setTime((i == 6 ? 12 : 2 * i - 12) + ":00 pm");
                }
                bean.setCols(record.getStand(i));
                healthStandBeanList.add(bean);
                if (record.getStand(i) > maxStand) {
                    maxStand = record.getStand(i);
                }
            }
        }
        coordinatorTime.setCalsOrTime(false);
        coordinatorTime.setVerticalCoordinateMaxScale(60);
        coordinatorTime.setVerticalCoordinateText("min");
        verticalCoordinatorTime.setVerticalCoordinateMaxScale(60);
        verticalCoordinatorTime.setVerticalCoordinateText("min");
        coordinatorTime.setHealthBeanList(healthStandBeanList);
    }

    /**
     * Adds one point per record newer than seven days ago, labelled with the weekday name. Its
     * value is the day's total stand and sit minutes converted to calories, plotted against a 9600
     * KCal axis.
     */
    public void getWeekCalsRecord() {
        healthColsBeanList.clear();
        String date = getWeekAgo();
        // "date > ?" compares yyyyMMdd strings; because the width is fixed, text order matches
        // calendar order, so the cutoff day itself is excluded and today is included.
        List<HealthRecord> healthRecordList = LitePal.where("date > ? and user = ?", date, userName).find(HealthRecord.class);
        float maxSit = 1;

        if (healthRecordList.size() > 0) {
            for (HealthRecord record : healthRecordList) {
                HealthBean healthBean = new HealthBean();
                healthBean.setTime(getWeek(record.getDate()));
                healthBean.setCols(getCals(record.getAllStand(), record.getAllSit()));
                healthColsBeanList.add(healthBean);
                if (record.getAllSit() > maxSit) {
                    maxSit = record.getAllSit();
                }
            }

        }
        coordinatorCals.setCalsOrTime(true);
        coordinatorCals.setVerticalCoordinateMaxScale(9600);
        coordinatorCals.setVerticalCoordinateText("KCal");
        verticalCoordinatorCal.setVerticalCoordinateMaxScale(9600);
        verticalCoordinatorCal.setVerticalCoordinateText("KCal");
        coordinatorCals.setHealthBeanList(healthColsBeanList);


    }

    /**
     * Weekly standing-minute totals per day, labelled by weekday, on a 9600 min axis.
     */
    public void getWeekStandRecord() {
        healthStandBeanList.clear();
        String date = getWeekAgo();
        List<HealthRecord> healthRecordList = LitePal.where("date > ? and user = ?", date, userName).find(HealthRecord.class);
        float maxStand = 1;

        if (healthRecordList.size() > 0) {
            for (HealthRecord record : healthRecordList) {
                HealthBean healthBean = new HealthBean();
                healthBean.setTime(getWeek(record.getDate()));
                healthBean.setCols(record.getAllStand());
                healthStandBeanList.add(healthBean);
                if (record.getAllStand() > maxStand) {
                    maxStand = record.getAllStand();
                }
            }
        }
        coordinatorTime.setCalsOrTime(false);
        coordinatorTime.setVerticalCoordinateMaxScale(9600);
        coordinatorTime.setVerticalCoordinateText("min");
        verticalCoordinatorTime.setVerticalCoordinateMaxScale(9600);
        verticalCoordinatorTime.setVerticalCoordinateText("min");
        coordinatorTime.setHealthBeanList(healthStandBeanList);
    }


    /**
     * Monthly variant: one point per record newer than one calendar month ago. Each label is
     * "MM/dd", taken from characters 4-6 and 6-8 of the yyyyMMdd date.
     */
    public void getMonthCalsRecord() {
        healthColsBeanList.clear();
        String date = getMonthAgo();
        List<HealthRecord> healthRecordList = LitePal.where("date > ? and user = ?", date, userName).find(HealthRecord.class);
        float maxSit = 1;

        if (healthRecordList.size() > 0) {
            for (HealthRecord record : healthRecordList) {
                HealthBean healthBean = new HealthBean();
                // The stored date must have at least 8 characters, or substring throws
                // StringIndexOutOfBoundsException.
                healthBean.setTime(record.getDate().substring(4, 6) + "/" + record.getDate().substring(6, 8));
                healthBean.setCols(getCals(record.getAllStand(), record.getAllSit()));
                healthColsBeanList.add(healthBean);
                if (record.getAllSit() > maxSit) {
                    maxSit = record.getAllSit();
                }
            }

        }
        coordinatorCals.setCalsOrTime(true);
        coordinatorCals.setVerticalCoordinateMaxScale(9600);
        coordinatorCals.setVerticalCoordinateText("KCal");
        verticalCoordinatorCal.setVerticalCoordinateMaxScale(9600);
        verticalCoordinatorCal.setVerticalCoordinateText("KCal");
        coordinatorCals.setHealthBeanList(healthColsBeanList);


    }

    /**
     * Monthly standing-minute totals, labelled "MM/dd", on a 9600 min axis.
     */
    public void getMonthStandRecord() {
        healthStandBeanList.clear();
        String date = getMonthAgo();
        List<HealthRecord> healthRecordList = LitePal.where("date > ? and user = ?", date, userName).find(HealthRecord.class);
        float maxStand = 1;

        if (healthRecordList.size() > 0) {
            for (HealthRecord record : healthRecordList) {
                HealthBean healthBean = new HealthBean();
                healthBean.setTime(record.getDate().substring(4, 6) + "/" + record.getDate().substring(6, 8));
                healthBean.setCols(record.getAllStand());
                healthStandBeanList.add(healthBean);
                if (record.getAllStand() > maxStand) {
                    maxStand = record.getAllStand();
                }
            }
        }
        coordinatorTime.setCalsOrTime(false);
        coordinatorTime.setVerticalCoordinateMaxScale(9600);
        coordinatorTime.setVerticalCoordinateText("min");
        verticalCoordinatorTime.setVerticalCoordinateMaxScale(9600);
        verticalCoordinatorTime.setVerticalCoordinateText("min");
        coordinatorTime.setHealthBeanList(healthStandBeanList);
    }

    //set data to sqllite in month
    public void setMonthData() {
        // Seeding runs only when fewer than 25 rows exist after the month-ago date. Each of the
        // past 30 days (i = 30 down to 1) then gets an empty HealthRecord unless a row already
        // exists for it, so a day is never added twice. Today (i = 0) is not seeded.
        String date = getMonthAgo();
        long dataNum = LitePal.where("date > ? and user = ?", date, userName).count(HealthRecord.class);
        if (dataNum < 25) {
            for (int i = 30; i > 0; i--) {
                long oneday = LitePal.where("date = ? and user = ?", getDaysAgo(i), userName).count(HealthRecord.class);
                if (oneday == 0) {
                    HealthRecord healthRecord = new HealthRecord();
                    healthRecord.setDate(getDaysAgo(i));
                    healthRecord.setUser(userName);
                    healthRecord.save();
                }
            }
        }
    }


    /**
     * Today as yyyyMMdd in the device's default time zone, matching the stored date format.
     */
    private String getNowTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        Date currentTime = new Date(System.currentTimeMillis());//获取当前时间
        return format.format(currentTime);
    }

    /**
     * Returns the yyyyMMdd date that lies days days before now; for Calendar.add, a DAY_OF_WEEK
     * step counts whole days across week and month boundaries.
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
     * Goes back one calendar month, so the span it covers changes with month length; queries with
     * "date > ?" exclude this date itself.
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
     * Goes back seven days, so "date > ?" queries cover the seven most recent dates, today
     * included.
     */
    public static String getWeekAgo() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date(System.currentTimeMillis());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_WEEK, -7);
        return dateFormat.format(calendar.getTime());
    }


    /**
     * Maps Calendar.DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday, to the localized day name.
     * If parsing fails, the Calendar keeps the current time, so today's weekday name is returned.
     */
    private String getWeek(String date) {
        String week = "";
        SimpleDateFormat fm = new SimpleDateFormat("yyyyMMdd");
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(fm.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == 1) {
            week += getResources().getString(R.string.sunday);
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == 2) {
            week += getResources().getString(R.string.monday);
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == 3) {
            week += getResources().getString(R.string.tuesday);
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == 4) {
            week += getResources().getString(R.string.wednesday);
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == 5) {
            week += getResources().getString(R.string.tursday);
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == 6) {
            week += getResources().getString(R.string.friday);
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == 7) {
            week += getResources().getString(R.string.saturday);
        }
        return week;
    }

    //根据个人信息计算卡路里
    public float getBMR() {
        // When nothing is stored, the profile falls back to INFO_MALE 0, height 175, weight 65 and
        // age 30. With those defaults the first branch gives 13.7*65 + 5*175 - 6.8*30 + 66 =
        // 1627.5.
        int isMale = (int) SPUtil.get(this, MainApp.INFO_MALE, 0);
        int height = (int) SPUtil.get(this, MainApp.INFO_HEIGHT, 175);
        int weight = (int) SPUtil.get(this, MainApp.INFO_WEIGHT, 65);
        int age = (int) SPUtil.get(this, MainApp.INFO_AGE, 30);
        if (isMale == 0) {
            return (float) (13.7 * weight + 5 * height - 6.8 * age + 66);
        } else {
            return (float) (9.6 * weight + 1.8 * height - 4.7 * age + 655);
        }
    }

    public int getCals(int standT, int sitT) {
        // Each stand minute is weighted by 1.375 times the rate and each sit minute by 1.2 times,
        // both divided by 60 and by 8. With the default rate of 1627.5, getCals(60, 0) =
        // 1627.5*1.375/8 = 279.7, truncated to 279, and getCals(0, 60) gives 244; only the
        // combined sum is truncated.
        return (int) (getBMR() * 1.375 * standT / 60 / 8.0 + getBMR() * 1.2 * sitT / 60 / 8.0);


    }


}
