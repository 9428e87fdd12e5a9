/*
 * Checks the health charts that HealthCoordinateActivity and HealthDialogActivity draw from
 * HealthRecord rows saved with LitePal for user 111. setUp fixes local time at 13:30 by choosing a
 * time zone, so day() and the code under test agree on today and on the current two-hour slot.
 * tearDown destroys the screens kept in subscribed and restores the zone. record writes rows
 * through the slot setters, and each chart's drawn texts or bar paddings are compared with lists
 * built by hoursWith and days.
 */
package norbevik.www.atdesk.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import norbevik.www.atdesk.R;
import norbevik.www.atdesk.app.MainApp;
import norbevik.www.atdesk.model.bean.HealthRecord;
import norbevik.www.atdesk.util.SPUtil;

/** Issue 8, jobs 3 and 4: the health charts over HealthRecord rows. */
@RunWith(RobolectricTestRunner.class)
public class HealthChartTest {
    /**
     * Saved before setUp changes the default, so tearDown can put it back.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private Context app;
    /**
     * Screens that join the EventBus, destroyed after each test.
     */
    private final List<ActivityController<?>> subscribed = new ArrayList<>();

    @Before
    public void setUp() {
        MeshScreensTest.butterKnifeClicksOn();
        // Local time is 13:30 of the test's day (the code reads the wall clock).
        long now = System.currentTimeMillis();
        // The offset is 13:30 minus the UTC time of day, so UTC plus the offset lands on 13:30 of
        // the same UTC date. At 10:00 UTC the offset is +3.5 h, and at 20:00 UTC it is -6.5 h.
        TimeZone.setDefault(new SimpleTimeZone((int) (13 * 3600_000L + 1800_000L - now % 86400_000L), "T"));
        app = RuntimeEnvironment.getApplication();
        // Marks 111 as the signed-in user, the one the rows and intents use.
        SPUtil.put(app, MainApp.SP_BLE_USER_NAME, "111");
    }

    @After
    public void tearDown() {
        for (ActivityController<?> screen : subscribed) screen.destroy();   // they leave the EventBus
        TimeZone.setDefault(zone);
    }

    /** yyyyMMdd (or another pattern) of the day daysAgo before today. */
    private static String day(int daysAgo, String pattern) {
        // Calendar uses the default zone set in setUp, so daysAgo 0 is the same day the code under
        // test sees.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(calendar.getTime());
    }

    /** Saves a row for user 111; slots are {index, sit, stand}. */
    private static void record(int daysAgo, int[]... slots) {
        HealthRecord record = new HealthRecord();
        record.setUser("111");
        record.setDate(day(daysAgo, "yyyyMMdd"));
        for (int[] slot : slots) {
            try {
                // Slot i maps to the setters of hour 2i. For example, slot 6 fills setSit_12 and
                // setStand_12, the 12:00 to 14:00 bar.
                HealthRecord.class.getMethod("setSit_" + 2 * slot[0], int.class).invoke(record, slot[1]);
                HealthRecord.class.getMethod("setStand_" + 2 * slot[0], int.class).invoke(record, slot[2]);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        record.save();
    }

    private static HealthCoordinateActivity chart(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HealthCoordinateActivity.class)
                .putExtra("username", "111").putExtra("type", type);
        return Robolectric.buildActivity(HealthCoordinateActivity.class, intent).setup().get();
    }

    /** The texts a chart draws: each bar's label, then its value when the bar is drawn. */
    private static List<String> drawn(View chart) {
        List<String> texts = new ArrayList<>();
        // A 1x1 bitmap is enough because only the drawText calls are recorded, in drawing order.
        chart.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }

    private static final List<String> HOURS = Arrays.asList("0:00 am", "2:00 am", "4:00 am", "6:00 am",
            "8:00 am", "10:00 am", "12:00 pm", "2:00 pm", "4:00 pm", "6:00 pm", "8:00 pm", "10:00 pm");

    private static List<String> hoursWith(int slot, String value) {
        List<String> texts = new ArrayList<>(HOURS);
        // The value goes right after its slot's label: slot 6 lands at index 7, after "12:00 pm".
        texts.add(slot + 1, value);
        return texts;
    }

    @Test
    public void drawersDayButtonChartsTodaysSlots() {
        SPUtil.put(app, MainApp.INFO_HEIGHT, 180);
        SPUtil.put(app, MainApp.INFO_WEIGHT, 80);
        SPUtil.put(app, MainApp.INFO_AGE, 40);     // male: BMR 13.7*80 + 5*180 - 6.8*40 + 66 = 1790
        // Yesterday's row must not reach the day chart.
        record(1, new int[]{6, 0, 50});            // yesterday
        record(0, new int[]{6, 0, 48});            // today 12-14 h: 48 min standing
        ActivityController<UserOperationActivity> screen = Robolectric.buildActivity(UserOperationActivity.class).setup();
        subscribed.add(screen);
        UserOperationActivity user = screen.get();
        // The day button starts the chart screen. Its intent is then built into a real activity
        // below.
        user.btnHealthDay.performClick();
        Intent intent = shadowOf(user).getNextStartedActivity();
        assertEquals("111", intent.getStringExtra("username"));
        HealthCoordinateActivity chart = Robolectric.buildActivity(HealthCoordinateActivity.class, intent).setup().get();
        // 1790 * 1.375 * 48 / 60 / 8 = 246.1, drawn as 246 after the 12:00 pm label. The other
        // eleven bars draw no value.
        assertEquals(hoursWith(6, "246"), drawn(chart.coordinatorCals));   // 1790 * 1.375 * 48 / 60 / 8
        assertEquals(hoursWith(6, "48"), drawn(chart.coordinatorTime));
    }

    @Test
    public void dialogShowsTheRecordsAsBars() {
        Intent intent = new Intent(app, HealthDialogActivity.class).putExtra("username", "111").putExtra("type", 1);
        ActivityController<HealthDialogActivity> empty = Robolectric.buildActivity(HealthDialogActivity.class, intent);
        subscribed.add(empty);
        // With no row for the user, the list is empty rather than twelve zero bars.
        assertEquals(0, empty.setup().windowFocusChanged(true).get().calsRecycler.getAdapter().getItemCount());
        record(0, new int[]{0, 10, 30}, new int[]{1, 40, 15});
        ActivityController<HealthDialogActivity> screen = Robolectric.buildActivity(HealthDialogActivity.class, intent);
        subscribed.add(screen);
        HealthDialogActivity dialog = screen.setup().windowFocusChanged(true).get();
        RecyclerView sit = dialog.calsRecycler;
        RecyclerView stand = dialog.standRecycler;
        // Once a row exists there is one bar per two-hour slot, twelve in all.
        assertEquals(12, sit.getAdapter().getItemCount());
        assertEquals("2:00 am", ((TextView) row(stand, 1).findViewById(R.id.tv_bar_time)).getText().toString());
        int full = row(stand, 0).findViewById(R.id.img).getHeight();
        // Stand minutes are 30, 15 and 0. The tallest bar gets no padding, 15 gets half the image
        // height and 0 gets the whole height.
        assertEquals(Arrays.asList(0, full / 2, full), Arrays.asList(top(stand, 0), top(stand, 1), top(stand, 2)));
        // Sit minutes 10 and 40 are scaled to their own maximum of 40, so the 10-minute bar leaves
        // three quarters of the height as padding.
        assertEquals(Arrays.asList(full - full / 4, 0), Arrays.asList(top(sit, 0), top(sit, 1)));
    }

    @Test
    public void caloriesWeighStandAndSitMinutesByTheFemaleBmr() {
        // With INFO_MALE set to 1 the female formula applies, as the sum below shows.
        SPUtil.put(app, MainApp.INFO_MALE, 1);
        SPUtil.put(app, MainApp.INFO_HEIGHT, 165);
        SPUtil.put(app, MainApp.INFO_WEIGHT, 60);
        SPUtil.put(app, MainApp.INFO_AGE, 30);     // 9.6*60 + 1.8*165 - 4.7*30 + 655 = 1387
        // Slot 3 is the 6:00 am bar, with 60 minutes each of sitting and standing.
        record(0, new int[]{3, 60, 60});
        // 1387 * (1.375 + 1.2) * 60 / 60 / 8 = 446.4
        assertEquals(hoursWith(3, "446"), drawn(chart(1).coordinatorCals));
    }

    /** The labels and values a week or month chart draws for the days from daysAgo to today. */
    private static List<String> days(int daysAgo, String pattern) {
        // Oldest day first. Only day 3 and today, the two days the week and month test saves, draw
        // a value after their label.
        List<String> texts = new ArrayList<>();
        for (int i = daysAgo; i >= 0; i--) {
            texts.add(day(i, pattern));
            if (i == 0 || i == 3) texts.add(i == 0 ? "30" : "10");
        }
        return texts;
    }

    @Test
    public void weekAndMonthListTheDaysInDateOrderAndMonthSeedsMissingDaysOnce() {
        // Saving today first checks that the order comes from the dates and not from row ids.
        record(0, new int[]{6, 0, 30});            // saved before the older day
        record(3, new int[]{0, 0, 10});
        // The first month chart draws only the two saved days, yet afterwards 31 rows exist for
        // the user.
        assertEquals(Arrays.asList(day(3, "MM/dd"), "10", day(0, "MM/dd"), "30"), drawn(chart(3).coordinatorTime));
        assertEquals(31, LitePal.where("user = ?", "111").count(HealthRecord.class));
        int month = 0;                             // the days after a month ago; seeded rows have later ids
        while (day(month + 1, "yyyyMMdd").compareTo(HealthCoordinateActivity.getMonthAgo()) > 0) month++;
        // month counts the days after getMonthAgo, so from the second opening on every day from
        // then to today draws its label, and only days 3 and 0 draw a value.
        assertEquals(days(month, "MM/dd"), drawn(chart(3).coordinatorTime));
        // A second opening adds no rows.
        assertEquals(31, LitePal.where("user = ?", "111").count(HealthRecord.class));
        // The week chart, type 2, draws the last seven days with weekday names.
        assertEquals(days(6, "EEE"), drawn(chart(2).coordinatorTime));
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForLayoutPosition(position).itemView;
    }

    /** Room above a row's bar: 0 for the tallest bar, the full height for none. */
    private static int top(RecyclerView list, int position) {
        View img = row(list, position).findViewById(R.id.img);
        // -1 marks a bar image that is not visible.
        return img.getVisibility() == View.VISIBLE ? img.getPaddingTop() : -1;
    }
}
