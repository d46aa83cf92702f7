/*
 * Robolectric tests of the home screen's device card for user and provider accounts. home loads
 * regions when none are stored, logs in, sets the update-check flag and builds MonitorActivity.
 * card then waits until a visible MonitorFragment shows the wanted device with its total energy
 * filled in. Expected figures come from the server state: energy sums the stored readings, and
 * other checks compare texts, icon resource ids, fields of the dial and chart, and the extras of
 * started detail screens. swipe feeds touch strokes that switch devices or pull a refresh.
 */
package com.brameria.hanergy.ui.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.hanergy.R;
import com.brameria.hanergy.ServerTest;
import com.brameria.hanergy.application.MyApplication;
import com.brameria.hanergy.bean.ClockHistory;
import com.brameria.hanergy.database.AddreassHelper;
import com.brameria.hanergy.service.CityService;
import com.brameria.hanergy.ui.my.provider.P_DeviceDetailsActivity;
import com.brameria.hanergy.ui.my.user.U_MyDeviceDetailsActivity;
import com.brameria.hanergy.ui.my.user.U_ShareDeviceDetailsActivity;
import com.brameria.hanergy.utils.SharedPrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Locale;

import standin.server.State;

public class MonitorTest extends ServerTest {

    /** Loads the regions (as the start screen's CityService does), logs in and opens the home screen as the login
     * does, with or without its update check. */
    static ActivityController<MonitorActivity> home(boolean provider, String phone, boolean checkVersion) {
        // The region load runs only while the province list is empty, so later calls skip it once
        // regions are stored. startCommand uses flags 0 and start id 1, and the wait ends when the
        // service stops itself.
        if (AddreassHelper.getInstance().getProvinceList().isEmpty()) {
            CityService service = Robolectric.buildService(CityService.class,
                    new Intent(MyApplication.context, CityService.class)).create().startCommand(0, 1).get();
            idleUntil(() -> shadowOf(service).isStoppedBySelf());
        }
        if (provider) {
            loginProvider(phone);
        } else {
            loginUser(phone);
        }
        // The flag is set after login and before the activity is built, so the home screen's
        // creation sees it.
        MyApplication.isCheckVersion = checkVersion;
        return Robolectric.buildActivity(MonitorActivity.class, new Intent(MyApplication.context, MonitorActivity.class))
                .setup();
    }

    /** The device card on show, once its data has come in for the device with this number. */
    static View card(MonitorActivity home, String deviceNum) {
        // A one-slot array carries the found view out of the lambda, which cannot assign a local.
        View[] card = new View[1];
        idleUntil(() -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                // The first MonitorFragment that passes all these checks is taken: added, visible,
                // and with a view. Its name must end with the number, and its total must contain a
                // line break. idleUntil retries until such a fragment appears.
                if (f instanceof MonitorFragment && f.isAdded() && !f.isHidden() && f.getView() != null
                        && text(f.getView(), R.id.tv_deviceName).endsWith(deviceNum)
                        && text(f.getView(), R.id.tv_totalElecSum).contains("\n")) { // the layout's label has no figure line
                    card[0] = f.getView();
                    return true;
                }
            }
            return false;
        });
        return card[0];
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Returns the resource id the ImageView's drawable was loaded from, so icons can be compared
     * with R.mipmap ids.
     */
    private static int image(View v, int id) {
        return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Today's and the lifetime energy (kWh) of the device, from the readings the server holds. */
    private double energy(String deviceNum, boolean today) {
        // Every value in every reading's power counts as Wh, and today only counts readings with
        // day 0. For example, day 0 readings of 100 and 250 plus a day 1 reading of 400 give 0.35
        // kWh today and 0.75 kWh lifetime. Throws NullPointerException if the server holds no
        // readings for the number.
        double wh = 0;
        for (State.Reading r : server.state().readings.get(deviceNum)) {
            for (float p : r.power) {
                wh += today && r.day != 0 ? 0 : p;
            }
        }
        return wh / 1000;
    }

    /** A quick finger stroke over the view. */
    private static void swipe(View v, float x1, float y1, float x2, float y2) {
        // The stroke is a down, a move to the midpoint at 20 ms, then a move to the end and the
        // up, both at 40 ms. dispatchTouchEvent routes it through the view tree as a real touch
        // would.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x2, y2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    @Test
    public void userHomeShowsTheCardSwitchesDevicesAndRefreshes() {
        ActivityController<MonitorActivity> started = home(false, "13800000001", false);
        MonitorActivity home = started.get();
        View c = card(home, "SN20160001");
        assertEquals("张三家屋顶电站电站-SN20160001", text(c, R.id.tv_deviceName));
        assertEquals("海淀区", text(c, R.id.tv_cityName));
        assertEquals(R.mipmap.icon_weather_cloudy, image(c, R.id.iv_weather));
        assertEquals("13℃-25℃", text(c, R.id.tv_temperature));
        assertEquals(R.mipmap.icon_device_normal, image(c, R.id.iv_device));
        assertEquals(R.mipmap.icon_communicatio_normal, image(c, R.id.iv_communication));
        // The dial's dayElecSum field is compared with today's energy at one decimal, and
        // Locale.ROOT keeps '.' as the separator. The total is rounded to whole kWh.
        assertEquals(String.format(Locale.ROOT, "%.1f", energy("SN20160001", true)),
                ReflectionHelpers.getField(c.findViewById(R.id.tv_progress), "dayElecSum"));
        assertEquals("设备累计发电\n" + Math.round(energy("SN20160001", false)) + " 度", text(c, R.id.tv_totalElecSum));
        assertEquals("今日发电时长\n12.0 小时", text(c, R.id.tv_dayWorkTime));
        List<ClockHistory> bars = ReflectionHelpers.getField(c.findViewById(R.id.chart), "data");
        // The chart's data holds 12 bars, the first gathered at "06" with power 0.218.
        assertEquals(12, bars.size());
        assertEquals("06", bars.get(0).gatherDate);
        assertEquals(0.218f, bars.get(0).power, 1e-6);

        // iv_right moves to the next device. Swiping layout_all leftward, from x 600 to 100,
        // brings the first device back.
        c.findViewById(R.id.iv_right).performClick();
        View other = card(home, "SN20160002");
        assertEquals("设备累计发电\n" + Math.round(energy("SN20160002", false)) + " 度", text(other, R.id.tv_totalElecSum));
        swipe(other.findViewById(R.id.layout_all), 600, 300, 100, 300);
        c = card(home, "SN20160001");

        // The first server device is set to connectionStatus "1". A downward stroke on
        // layout_refresh then reloads the card, whose communication label and icon must show the
        // fault.
        server.state().devices.get(0).connectionStatus = "1";
        swipe(c.findViewById(R.id.layout_refresh), 300, 50, 300, 1000);
        // refreshed is an effectively final copy of c for use in the lambda.
        View refreshed = c;
        idleUntil(() -> "通讯连接异常".equals(text(refreshed, R.id.tv_communication)));
        assertEquals(R.mipmap.icon_communicatio_anomaiy, image(c, R.id.iv_communication));

        // a refresh that fails after the user has left the screen ends quietly
        System.setProperty("server.address", "http://127.0.0.1:1");
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.getView() == refreshed) {
                ((MonitorFragment) f).onRefresh();
            }
        }
        // The screen is torn down right after the refresh starts, so the failure arrives after
        // destroy.
        started.pause().stop().destroy();
        idleUntil(() -> "当前网络不稳定，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        Handler dial = ReflectionHelpers.getField(c.findViewById(R.id.tv_progress), "handler");
        assertFalse(dial.hasMessages(1)); // the dial's redraw loop ended with the screen
    }

    @Test
    public void providerHomeShowsItsUsersDevices() {
        MonitorActivity home = home(true, "13900000001", false).get();
        View c = card(home, "SN20160004");
        assertEquals("王五用户-SN20160004", text(c, R.id.tv_deviceName));
        assertEquals("南山区", text(c, R.id.tv_cityName));
        assertEquals("25℃-32℃", text(c, R.id.tv_temperature));
        c.findViewById(R.id.iv_left).performClick();
        c = card(home, "SN20160005");
        assertEquals("赵六用户-SN20160005", text(c, R.id.tv_deviceName));
        // a device reported as not running shows the fault and an empty power gauge
        assertEquals("设备连接异常", text(c, R.id.tv_device));
        assertEquals(0, (int) ReflectionHelpers.getField(c.findViewById(R.id.tv_progress), "currentProgress"));
    }

    @Test
    public void accountWithoutDevicesSeesTheDemoDevice() {
        for (String key : new String[] {"demo_device", "default_city_code"}) { // saved by the start screen
            SharedPrefUtils.saveString(key, server.state().setting.get(key).getAsString());
        }
        // This account has no devices, so the card shows the demo device saved under demo_device,
        // placed in the city from default_city_code. Its energy is read from SN20169999's
        // readings.
        MonitorActivity home = home(false, "13800000003", false).get();
        View c = card(home, "演示设备");
        assertEquals("北京市", text(c, R.id.tv_cityName));
        assertEquals(String.format(Locale.ROOT, "%.1f", energy("SN20169999", true)),
                ReflectionHelpers.getField(c.findViewById(R.id.tv_progress), "dayElecSum"));
        // With only the demo device, moving right just toasts that there are no more devices, and
        // tapping the name opens no details.
        c.findViewById(R.id.iv_right).performClick();
        assertEquals("无更多设备", ShadowToast.getTextOfLatestToast());
        c.findViewById(R.id.tv_deviceName).performClick();
        assertEquals("暂无设备详情!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deviceNameOpensTheDetailsOfOwnSharedAndProviderDevices() {
        // Each card's name opens a different details screen. Own device SN20160003 opens its
        // details with its ids, and shared SN20160002 opens the share details with the viewer's
        // mobile. A provider's SN20160004 opens the provider details with isMon "1".
        MonitorActivity home = home(false, "13800000002", false).get();
        View c = card(home, "SN20160003");
        c.findViewById(R.id.tv_deviceName).performClick();
        Intent i = open(U_MyDeviceDetailsActivity.class).getIntent();
        assertEquals("503", i.getStringExtra("deviceId"));
        assertEquals("SN20160003", i.getStringExtra("deviceNum"));
        assertEquals("603", i.getStringExtra("bindDeviceId"));
        assertEquals("2", i.getStringExtra("parentId"));
        assertEquals(1, i.getIntExtra("type", 0));

        c.findViewById(R.id.iv_right).performClick();
        card(home, "SN20160002").findViewById(R.id.tv_deviceName).performClick();
        i = open(U_ShareDeviceDetailsActivity.class).getIntent();
        assertEquals("701", i.getStringExtra("share_id"));
        assertEquals("602", i.getStringExtra("bindDeviceId"));
        assertEquals("13800000002", i.getStringExtra("mobile"));

        home = home(true, "13900000001", false).get();
        card(home, "SN20160004").findViewById(R.id.tv_deviceName).performClick();
        i = open(P_DeviceDetailsActivity.class).getIntent();
        assertEquals("504", i.getStringExtra("deviceId"));
        assertEquals("604", i.getStringExtra("bindDeviceId"));
        assertEquals("1", i.getStringExtra("isMon"));
    }

    @Test
    public void deviceAskedForAfterAChangeIsTheOneShown() {
        ActivityController<MonitorActivity> controller = home(false, "13800000001", false);
        card(controller.get(), "SN20160001");
        // the device list of My page opens the other device's details
        Intent details = new Intent(MyApplication.context, U_MyDeviceDetailsActivity.class)
                .putExtra("deviceId", "502").putExtra("deviceNum", "SN20160002").putExtra("isMon", "0")
                .putExtra("bindDeviceId", "602").putExtra("parentId", "1").putExtra("is_reviewed", "1");
        // Home is paused and stopped, as when another screen covers it.
        controller.pause().stop();
        U_MyDeviceDetailsActivity screen = Robolectric.buildActivity(U_MyDeviceDetailsActivity.class, details).setup().get();
        screen.findViewById(R.id.iv_monitoring).performClick();
        // After the wait on MyApplication.context.isAdd, the second binding on the server must be
        // the monitored one ("1").
        idleUntil(() -> MyApplication.context.isAdd);
        assertEquals("1", server.state().bindings.get(1).is_Mon);
        screen.findViewById(R.id.layout_info).performClick();
        // layout_info starts MonitorActivity again. The controller then receives that intent, and
        // the card shown must be the newly monitored device.
        Intent back = nextScreen();
        assertEquals(MonitorActivity.class.getName(), back.getComponent().getClassName());
        controller.newIntent(back).restart().start().resume(); // singleTask: the home screen comes back to the front
        card(controller.get(), "SN20160002");
    }
}
