/*
 * Drives the device statistics screen against the test server and recomputes its figures from the
 * server's readings. Each reading is a day given as an offset from today, holding hourly watt-hour
 * values from a start hour. openFor builds the screen into the shared field screen, which text,
 * waitFor, assertFigures and tapBar all read, so a test must open or assign it first. Tests move
 * between day, month, year and lifetime views using the radio buttons, the year wheel of the date
 * picker and double taps on chart bars. They also check that the side menu, the share popup and a
 * missing device extra each open the expected device.
 */
package com.brameria.hanergy.ui.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.hanergy.R;
import com.brameria.hanergy.ServerTest;
import com.brameria.hanergy.application.MyApplication;
import com.brameria.hanergy.ui.monitor.MonitorActivity;
import com.brameria.hanergy.ui.monitor.MonitorFragment;
import com.brameria.hanergy.utils.SharedPrefUtils;
import com.brameria.hanergy.widget.xlistview.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.TreeMap;

import standin.server.State;
import standin.server.State.Reading;

public class StatisticsTest extends ServerTest {

    /**
     * The statistics activity under test; each test sets it again whenever it opens a new one.
     */
    private Activity screen;

    /** Opens the statistics screen as the home screen's menu does for a device. */
    private void openFor(String deviceNum, String name) {
        // Passes the device number and display name as extras.
        Intent intent = new Intent(MyApplication.context, StatisticsActivity.class);
        intent.putExtra("device_num", deviceNum);
        intent.putExtra("name", name);
        screen = Robolectric.buildActivity(StatisticsActivity.class, intent).setup().get();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Waits until the shown page names the period and the figures are in. */
    private void waitFor(String time) {
        // tv_time names the period shown; a total starting with "~" is the placeholder, which also
        // stays when the server refuses the device.
        idleUntil(() -> text(R.id.tv_time).equals(time) && !text(R.id.tv_elecSum).startsWith("~"));
        // Extra clock time once the period text matches, before the other fields are read.
        idleFor(100);
    }

    /** Energy and working hours the server's readings of the device hold in [from, to], as the page shows them. */
    private void assertFigures(String device, LocalDate from, LocalDate to) {
        // wh sums every hourly value in range, and hours counts the values above zero as one
        // working hour each, so values 0, 1500 and 2600 give 4100 Wh and 2 hours.
        long wh = 0, hours = 0;
        for (Reading r : server.state().readings.get(device)) {
            // r.day is an offset from today, so -1 is yesterday.
            LocalDate d = LocalDate.now().plusDays(r.day);
            if (!d.isBefore(from) && !d.isAfter(to)) {
                for (float p : r.power) {
                    wh += p;
                    hours += p > 0 ? 1 : 0;
                }
            }
        }
        // Energy shows in kWh with one decimal followed by 度, and hours as a whole count followed
        // by ".0 小时".
        assertEquals(kwh(wh) + " 度", text(R.id.tv_elecSum));
        assertEquals(hours + ".0 小时", text(R.id.tv_dayWorkTime));
    }

    private static String kwh(double wh) {
        // Shifts the point three places and rounds half up to one decimal: 4100 Wh gives 4.1, 1550
        // gives 1.6 and 0 gives 0.0.
        return new BigDecimal(wh).movePointLeft(3).setScale(1, RoundingMode.HALF_UP).toPlainString();
    }

    /** The days with readings of the device, in order, by the period key (day, month or year) of the given length. */
    private TreeMap<String, Long> bars(String device, String prefix, int keyLength) {
        TreeMap<String, Long> bars = new TreeMap<>();
        for (Reading r : server.state().readings.get(device)) {
            // ISO date strings make the period key a prefix: length 10 keeps the day, 7 the month
            // and 4 the year.
            String d = LocalDate.now().plusDays(r.day).toString();
            // An empty prefix matches every reading.
            if (d.startsWith(prefix)) {
                long wh = 0;
                for (float p : r.power) {
                    wh += p;
                }
                // Readings sharing a key are summed, and the TreeMap keeps keys in the chart's
                // left-to-right order.
                bars.merge(d.substring(0, keyLength), wh, Long::sum);
            }
        }
        return bars;
    }

    private void addReading(LocalDate day, float... power) {
        Reading r = new Reading();
        // Stores the day as an offset from today, negative for past days, matching how readings
        // are read back.
        r.day = (int) ChronoUnit.DAYS.between(LocalDate.now(), day);
        // Values start at hour 8.
        r.hour = 8;
        r.power = power;
        // Added readings always go to SN20160001.
        server.state().readings.get("SN20160001").add(r);
    }

    private static MotionEvent event(long down, long at, int action, float x, float y) {
        return MotionEvent.obtain(down, at, action, x, y, 0);
    }

    /** Taps (once or twice) the middle of bar index of bars. */
    private void tapBar(int index, int bars, int taps) {
        View chart = screen.findViewById(R.id.chart);
        // Bars share the chart width equally; for example, a 480 px chart with 24 bars and index 3
        // gives x = 480 × 3.5 / 24 = 70.
        float x = chart.getWidth() * (index + 0.5f) / bars, y = chart.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < taps; i++) {
            // Taps start 100 ms apart, so two of them form a double tap.
            long down = t + i * 100;
            chart.dispatchTouchEvent(event(down, down, MotionEvent.ACTION_DOWN, x, y));
            chart.dispatchTouchEvent(event(down, down + 10, MotionEvent.ACTION_UP, x, y));
        }
        // After one tap, 400 ms lets the wait for a possible second tap run out before the popup
        // is read; a double tap needs only a short idle.
        idleFor(taps == 1 ? 400 : 10);
    }

    /** Drags the picker's wheel in the slot down by one item (to the item before) and confirms. */
    private static void pickPrevious(int slot) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Child 0 of the slot is its wheel.
        View wheel = ((ViewGroup) dialog.findViewById(slot)).getChildAt(0);
        // One item is 36 dp, as in UserPageTest.turn.
        int step = (int) (36 * wheel.getResources().getDisplayMetrics().density);
        long t = SystemClock.uptimeMillis();
        // The finger moves down in four quarter steps, then holds at one full step, with the last
        // move and the release at the same time so the release adds no further motion.
        wheel.dispatchTouchEvent(event(t, t, MotionEvent.ACTION_DOWN, 10, 100));
        for (int i = 1; i <= 4; i++) {
            wheel.dispatchTouchEvent(event(t, t + i * 50, MotionEvent.ACTION_MOVE, 10, 100 + step * i / 4f));
        }
        wheel.dispatchTouchEvent(event(t, t + 400, MotionEvent.ACTION_MOVE, 10, 100 + step));
        wheel.dispatchTouchEvent(event(t, t + 400, MotionEvent.ACTION_UP, 10, 100 + step));
        idleFor(500);
        // Confirming applies the new year to the page.
        dialog.findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void dayOpensOnYesterdayWithHourlyBarsAndThePickerMovesTheDay() {
        loginUser("13800000001");
        openFor("SN20160001", "张三家屋顶电站");
        LocalDate yesterday = LocalDate.now().minusDays(1);
        // The day view opens on yesterday, not today.
        waitFor(yesterday.toString());
        // The title joins the given name, the text 电站 and the device number.
        assertEquals("张三家屋顶电站电站-SN20160001", text(R.id.tv_deviceName));
        assertFigures("SN20160001", yesterday, yesterday);
        // Yesterday's reading has offset -1, and its hourly values are the day's bars.
        Reading hours = server.state().readings.get("SN20160001").stream().filter(r -> r.day == -1).findFirst().get();
        tapBar(3, hours.power.length, 1);
        // The popup names the hour as start hour plus bar index; start 8 and bar 3 give 11时.
        assertEquals(yesterday + "  " + (hours.hour + 3) + "时", text(R.id.pop_date));
        assertEquals("小时发电  " + kwh(hours.power[3]), text(R.id.pop_clc));

        // A reading on the first day of the year before yesterday's, with 1500 + 2600 Wh, so it
        // shows 4.1 度 and 2 hours.
        LocalDate other = LocalDate.of(yesterday.getYear() - 1, 1, 1);
        addReading(other, 1500, 2600);
        screen.findViewById(R.id.layout_time).performClick();
        // One item back on the year wheel is expected to land on that new day.
        pickPrevious(R.id.layout_year);
        waitFor(other.toString());
        assertFigures("SN20160001", other, other);
    }

    @Test
    public void monthShowsDailyBarsThePickerMovesAndADoubleTapOpensTheDay() {
        loginUser("13800000001");
        openFor("SN20160001", "张三家屋顶电站");
        screen.findViewById(R.id.rb_month).performClick();
        LocalDate today = LocalDate.now();
        // On the first of a month, yesterday lies in the previous month, and the page opens there.
        String month = (today.getDayOfMonth() == 1 ? today.minusMonths(1) : today).toString().substring(0, 7);
        waitFor(month);
        assertFigures("SN20160001", LocalDate.parse(month + "-01"), LocalDate.parse(month + "-01").plusMonths(1).minusDays(1));
        TreeMap<String, Long> bars = bars("SN20160001", month, 10);
        tapBar(0, bars.size(), 1);
        // Day labels drop the leading zero, so key day "05" shows as 5.
        assertEquals(month + "-" + Integer.parseInt(bars.firstKey().substring(8)), text(R.id.pop_date));
        assertEquals("日发电量  " + kwh(bars.firstEntry().getValue()), text(R.id.pop_clc));

        // The 20th of January, a year before the shown month, gets a reading so that month has at
        // least one bar.
        LocalDate other = LocalDate.parse(month + "-01").minusYears(1).withMonth(1).withDayOfMonth(20);
        addReading(other, 1500, 2600);
        screen.findViewById(R.id.layout_time).performClick();
        pickPrevious(R.id.layout_year);
        waitFor(other.toString().substring(0, 7));
        assertFigures("SN20160001", other.withDayOfMonth(1), other.withDayOfMonth(31));

        bars = bars("SN20160001", other.toString().substring(0, 7), 10);
        // headMap counts the keys before that day, which gives its bar index.
        tapBar(bars.headMap(other.toString()).size(), bars.size(), 2);
        // The double tap opens the day view for that bar.
        waitFor(other.toString());
        assertFigures("SN20160001", other, other);
    }

    @Test
    public void yearShowsMonthlyBarsThePickerMovesAndADoubleTapOpensTheMonth() {
        loginUser("13800000001");
        openFor("SN20160001", "张三家屋顶电站");
        screen.findViewById(R.id.rb_year).performClick();
        LocalDate today = LocalDate.now();
        // On the first day of a year, yesterday lies in the previous year, and the page opens
        // there.
        int year = today.getDayOfYear() == 1 ? today.getYear() - 1 : today.getYear();
        waitFor(String.valueOf(year));
        assertFigures("SN20160001", LocalDate.of(year, 1, 1), LocalDate.of(year, 12, 31));
        TreeMap<String, Long> bars = bars("SN20160001", String.valueOf(year), 7);
        tapBar(bars.size() - 1, bars.size(), 1);
        // Month labels drop the leading zero.
        assertEquals(year + "-" + Integer.parseInt(bars.lastKey().substring(5)), text(R.id.pop_date));
        assertEquals("月发电量  " + kwh(bars.lastEntry().getValue()), text(R.id.pop_clc));

        // A March reading gives the previous year at least one bar.
        addReading(LocalDate.of(year - 1, 3, 15), 1500, 2600);
        screen.findViewById(R.id.layout_time).performClick();
        pickPrevious(R.id.layout_year);
        waitFor(String.valueOf(year - 1));
        assertFigures("SN20160001", LocalDate.of(year - 1, 1, 1), LocalDate.of(year - 1, 12, 31));

        bars = bars("SN20160001", String.valueOf(year - 1), 7);
        // Double-tapping the first month bar opens the month view for that month.
        tapBar(0, bars.size(), 2);
        waitFor(bars.firstKey());
        LocalDate first = LocalDate.parse(bars.firstKey() + "-01");
        assertFigures("SN20160001", first, first.plusMonths(1).minusDays(1));
    }

    @Test
    public void lifetimeShowsYearlyBarsAndADoubleTapOpensTheYear() {
        loginUser("13800000001");
        openFor("SN20160001", "张三家屋顶电站");
        screen.findViewById(R.id.rb_total).performClick();
        waitFor("累计");
        // Lifetime covers every reading up to today.
        assertFigures("SN20160001", LocalDate.MIN, LocalDate.now());
        TreeMap<String, Long> bars = bars("SN20160001", "", 4);
        tapBar(0, bars.size(), 1);
        // Lifetime bar labels are the year followed by 年.
        assertEquals(bars.firstKey() + "年", text(R.id.pop_date));
        assertEquals("年发电量  " + kwh(bars.firstEntry().getValue()), text(R.id.pop_clc));

        tapBar(0, bars.size(), 2);
        waitFor(bars.firstKey());
        int year = Integer.parseInt(bars.firstKey());
        assertFigures("SN20160001", LocalDate.of(year, 1, 1), LocalDate.of(year, 12, 31));
    }

    /** The home screen's device card on show, when it shows the device. */
    private static View shown(MonitorActivity home, String deviceNum) {
        for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            View v = f.getView();
            // Only a visible MonitorFragment with a view counts, matched by the device number at
            // the end of its name.
            if (f instanceof MonitorFragment && v != null && !f.isHidden() && ((TextView) v.findViewById(R.id.tv_deviceName)).getText().toString().endsWith(deviceNum)) {
                return v;
            }
        }
        // Null when no card on show has that device.
        return null;
    }

    @Test
    public void sideMenuShowsTheMonitoredDeviceAndKeepsTheDrillDownHomeMenuTheCurrentDevice() {
        // The second binding is the monitored one, so the home screen starts on SN20160002.
        server.state().bindings.get(0).is_Mon = "0";
        server.state().bindings.get(1).is_Mon = "1";
        loginUser("13800000001");
        // Clears the version check flag before the home screen is built.
        MyApplication.isCheckVersion = false;
        MonitorActivity home = Robolectric.buildActivity(MonitorActivity.class,
                new Intent(MyApplication.context, MonitorActivity.class)).setup().get();
        idleUntil(() -> shown(home, "SN20160002") != null);
        home.findViewById(R.id.btn_menu).performClick();
        ListView menu = (ListView) home.findViewById(R.id.lv_menu);
        // Menu row 1 opens statistics for the device the home screen shows.
        menu.getChildAt(1).findViewById(R.id.layout_item).performClick();
        idleFor(300);
        screen = open(StatisticsActivity.class);
        idleUntil(() -> text(R.id.tv_deviceName).equals("张三家屋顶电站电站-SN20160002"));
        // The menu icon opens the drawer, and back closes it.
        assertTrue(drawerOpenAfter(screen, screen.findViewById(R.id.iv_menu)::performClick));
        assertFalse(drawerOpenAfter(screen, () -> back(screen)));

        // lifetime -> the first year -> its first month -> that month's first day
        screen.findViewById(R.id.rb_total).performClick();
        waitFor("累计");
        TreeMap<String, Long> bars = bars("SN20160002", "", 4);
        // Each double tap on the first bar drills one level down, and the next key length narrows
        // to that level's bars.
        tapBar(0, bars.size(), 2);
        waitFor(bars.firstKey());
        bars = bars("SN20160002", bars.firstKey(), 7);
        tapBar(0, bars.size(), 2);
        waitFor(bars.firstKey());
        bars = bars("SN20160002", bars.firstKey(), 10);
        tapBar(0, bars.size(), 2);
        waitFor(bars.firstKey());
        assertFigures("SN20160002", LocalDate.parse(bars.firstKey()), LocalDate.parse(bars.firstKey()));

        // iv_left moves the home card to the other device.
        shown(home, "SN20160002").findViewById(R.id.iv_left).performClick();
        idleUntil(() -> shown(home, "SN20160001") != null);
        // The share button opens a popup whose statistics item opens the screen for the card now
        // on show.
        home.findViewById(R.id.btn_share).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.layout_statistics).performClick();
        screen = open(StatisticsActivity.class);
        // Opened this way, the page also starts on yesterday.
        waitFor(LocalDate.now().minusDays(1).toString());
        assertEquals("张三家屋顶电站电站-SN20160001", text(R.id.tv_deviceName));
        assertFigures("SN20160001", LocalDate.now().minusDays(1), LocalDate.now().minusDays(1));
    }

    @Test
    public void faqIconOpensTenEntriesAPageLoadsMoreToTheLastAndRefreshesFromPageOne() {
        loginUser("13800000001");
        openFor("SN20160001", "张三家屋顶电站");
        waitFor(LocalDate.now().minusDays(1).toString());
        // The FAQ icon is pressed only after the statistics page has loaded.
        screen.findViewById(R.id.iv_FAQ).performClick();
        FAQActivity faq = open(FAQActivity.class);
        XListView list = (XListView) faq.findViewById(R.id.lv_faq);
        HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
        // The first page holds ten questions.
        idleUntil(() -> rows.getWrappedAdapter().getCount() == 10);
        // The last entry of the header adapter is the footer, and its first child is the load-more
        // view.
        View footer = ((ViewGroup) rows.getView(rows.getCount() - 1, null, list)).getChildAt(0);
        assertEquals(View.VISIBLE, footer.getVisibility());

        // Loading more brings the last two of twelve and hides the footer.
        footer.performClick();
        idleUntil(() -> rows.getWrappedAdapter().getCount() == 12);
        assertEquals(View.GONE, footer.getVisibility());
        List<State.Article> faqs = server.state().faqs;
        View last = rows.getWrappedAdapter().getView(11, null, list);
        // Row 11 shows the server's twelfth question, so paging keeps the server's order.
        assertEquals(faqs.get(11).question_title, ((TextView) last.findViewById(R.id.tv_title)).getText().toString());

        // Only the server changes, so seeing the new title after the pull proves a refetch.
        faqs.get(0).question_title = "刷新后的问题";
        // A drag from y 10 to 410 in five 80 px steps over 120 ms pulls the list down to refresh.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(event(t, t, MotionEvent.ACTION_DOWN, 100, 10));
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(event(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, 10 + 80 * i));
        }
        list.dispatchTouchEvent(event(t, t + 120, MotionEvent.ACTION_UP, 100, 410));
        // Refresh returns to page one, and the footer shows again.
        idleUntil(() -> rows.getWrappedAdapter().getCount() == 10);
        View first = rows.getWrappedAdapter().getView(0, null, list);
        assertEquals("刷新后的问题", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, footer.getVisibility());
    }

    @Test
    public void withoutDeviceTheServerTakesTheMonitoredOrElseTheDemoDeviceAndRefusesOthersDevices() {
        String yesterday = LocalDate.now().minusDays(1).toString();
        // A provider account is logged in for a screen opened with no device extra.
        loginProvider("13900000001");
        // With no extras, the server picks the device, here the monitored SN20160004.
        screen = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        waitFor(yesterday);
        assertEquals("王五用户-SN20160004", text(R.id.tv_deviceName));
        assertFigures("SN20160004", LocalDate.parse(yesterday), LocalDate.parse(yesterday));

        // Copies the server's demo device setting into shared preferences before the next login.
        SharedPrefUtils.saveString("demo_device", server.state().setting.get("demo_device").getAsString());
        loginUser("13800000003");
        screen = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        waitFor(yesterday);
        // With no device given, this account gets the demo device SN20169999, labelled 演示设备.
        assertEquals("演示设备", text(R.id.tv_deviceName));
        assertFigures("SN20169999", LocalDate.parse(yesterday), LocalDate.parse(yesterday));

        // Asking for another user's device brings the refusal toast.
        openFor("SN20160001", "张三家屋顶电站");
        idleUntil(() -> "无权查看该设备".equals(ShadowToast.getTextOfLatestToast()));
        // The total stays at its placeholder when the device is refused.
        assertEquals("~度", text(R.id.tv_elecSum));
    }
}
