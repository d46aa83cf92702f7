/*
 * Drives a logged-in user's station screens against the test server. The list activity loads
 * stations page by page, and the add and edit activities are filled through text fields and
 * through wheel and date picker dialogs. Each save is checked twice: once in the server's state,
 * and again in the list's rows after the list is handed an OK result. rows and row read the list
 * through the wrapped adapter of its header adapter, so header and footer views are left out.
 * Tests that fill the area picker call loadRegions first so the picker has region data.
 */
package com.brameria.hanergy.ui.my.user;

import static com.brameria.hanergy.ui.my.user.UserPageTest.loadRegions;
import static com.brameria.hanergy.ui.my.user.UserPageTest.turn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.hanergy.R;
import com.brameria.hanergy.dialog.AddDeviceDialog;
import com.brameria.hanergy.ServerTest;
import com.brameria.hanergy.bean.DeviceBean;
import com.brameria.hanergy.bean.StationBean;
import com.brameria.hanergy.ui.login.BindingDeviceActivity;
import com.brameria.hanergy.ui.monitor.MonitorActivity;
import com.brameria.hanergy.ui.my.AddDeviceActivity;
import com.brameria.hanergy.ui.my.ScanningActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.server.State;

/** My stations, adding, editing and deleting one, and the binding guide's next step. */
public class StationsTest extends ServerTest {

    /**
     * Throws ClassCastException if the id names a view that is not a TextView.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.lv_station);
    }

    /** The station rows as the user sees them: "name power type". */
    static List<String> rows(Activity a) {
        ListView lv = list(a);
        // Unwrapping the header adapter leaves only station rows, so index 0 is the first station
        // and the load-more footer is not counted.
        ListAdapter stations = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < stations.getCount(); i++) {
            // Each row is built fresh with no convertView, so its text reflects the adapter's
            // current data even when the row is not on screen.
            View row = stations.getView(i, null, lv);
            // Name, power and type are joined with single spaces, as in the expected row "阳台电站 6千瓦
            // 商业".
            rows.add(((TextView) row.findViewById(R.id.tv_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_power)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_typeNmae)).getText());
        }
        return rows;
    }

    static View row(Activity a, int i) {
        ListView lv = list(a);
        // Returns a detached copy of the row; the edit and delete tests click icons on this copy
        // rather than on a row laid out in the ListView.
        return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getView(i, null, lv);
    }

    static Dialog picker(Activity a, int row) {
        // Clicks the row that opens a picker and returns the Dialog that dialogAfter reports for
        // that click.
        return dialogAfter(Dialog.class, a.findViewById(row)::performClick);
    }

    /** Fills the add-station form; the pickers: Beijing's first district, the second type and direction, a date. */
    static void fill(Activity a, String name, String power, String angle) {
        ((EditText) a.findViewById(R.id.et_name)).setText(name);
        ((EditText) a.findViewById(R.id.et_address)).setText("长安街1号");
        ((EditText) a.findViewById(R.id.et_power)).setText(power);
        ((EditText) a.findViewById(R.id.et_angle)).setText(angle);
        // The area picker is confirmed without turning, so its first entries are taken; the add
        // test expects these to give the ids 110000/110100/110105.
        picker(a, R.id.layout_area).findViewById(R.id.tv_confirm).performClick();
        // Type and direction wheels are each dragged by one item, from the first entry to the
        // second.
        for (int row : new int[] {R.id.layout_type, R.id.layout_direction}) {
            Dialog d = picker(a, row);
            // Child 0 of the orientation layout is the wheel that turn drags.
            turn(((ViewGroup) d.findViewById(R.id.layout_orientation)).getChildAt(0), 1);
            d.findViewById(R.id.tv_confirm).performClick();
        }
        // DatePicker months count from zero, so the 4 passed below appears as 05 in the saved
        // parallel time.
        Dialog date = picker(a, R.id.layout_parallelTime);
        ((DatePicker) date.findViewById(R.id.datePicker)).updateDate(2016, 4, 20);
        date.findViewById(R.id.tv_confirm).performClick();
    }

    static MyStationActivity myStations(int expectedRows) {
        MyStationActivity list = Robolectric.buildActivity(MyStationActivity.class).setup().get();
        // Waits for the exact row count, so the test only proceeds if the first page holds exactly
        // expectedRows stations.
        idleUntil(() -> rows(list).size() == expectedRows);
        return list;
    }

    @Test
    public void aStationWithItsDevicesCanBePassedOn() throws Exception {
        // The test has no assertion and passes only if writeObject throws nothing.
        StationBean station = new StationBean();
        station.deviceList = new ArrayList<>();
        station.deviceList.add(new DeviceBean());
        // ObjectOutputStream throws NotSerializableException if the station, its device list or
        // any object they reference cannot be serialized; the bytes are discarded.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(station);
    }

    @Test
    public void addStationIsCheckedThenCreatedAndListed() {
        loginUser("13800000001");
        loadRegions();
        // This account starts with one station, and the server holds two in all, so the station
        // added here becomes index 2.
        MyStationActivity list = myStations(1);
        list.findViewById(R.id.menu).performClick();
        Intent toAdd = nextScreen();
        AddStationActivity add = Robolectric.buildActivity(AddStationActivity.class, toAdd).setup().get();
        // Starts with three bad fields: an empty name, a non-numeric power and an angle above 90.
        fill(add, "", "abc", "95");
        String[] messages = {"请输入电站名称", "系统功率输入不正确", "安装角度限制为最多90°"};
        int[] fields = {R.id.et_name, R.id.et_power, R.id.et_angle};
        String[] fixes = {"阳台电站", "6", "25"};
        // Each save reports only the first failing field, in the order name, power, angle; the
        // loop fixes that field and saves again, so the messages must arrive in this order.
        for (int i = 0; i < messages.length; i++) {
            add.findViewById(R.id.bt_save).performClick();
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
            // A failed check keeps the form open.
            assertFalse(add.isFinishing());
            ((EditText) add.findViewById(fields[i])).setText(fixes[i]);
        }
        assertEquals(2, server.state().stations.size());
        add.findViewById(R.id.bt_save).performClick();
        // With every field valid, the activity finishes once the server has taken the new station.
        idleUntil(add::isFinishing);
        State.Station s = server.state().stations.get(2);
        // The typed values combine with the picker choices from fill: the second type, the second
        // direction, the chosen date, and the first district of the first city with its city code.
        assertEquals("101 阳台电站 6 商业 正南 25 2016-05-20 长安街1号 110000/110100/110105 101010300",
                s.userid + " " + s.name + " " + s.power + " " + s.type_name + " " + s.direction + " " + s.angle + " "
                        + s.parallel_time + " " + s.address + " " + s.province_id + "/" + s.city_id + "/"
                        + s.district_id + " " + s.city_code);
        // Hands the add screen's OK result back to the list, which reloads; without it the new row
        // would not be fetched.
        shadowOf(list).receiveResult(toAdd, Activity.RESULT_OK, null);
        idleUntil(() -> rows(list).size() == 2);
        // Power is shown with the 千瓦 unit, so the stored 6 reads "6千瓦".
        assertEquals("阳台电站 6千瓦 商业", rows(list).get(1));
    }

    @Test
    public void editIconOpensTheStationFilledInAndSavesTheChange() {
        loginUser("13800000001");
        loadRegions();
        MyStationActivity list = myStations(1);
        // The edit icon on the first row opens the edit screen for that station.
        row(list, 0).findViewById(R.id.iv_edit).performClick();
        Intent toEdit = nextScreen();
        EditStationActivity edit = Robolectric.buildActivity(EditStationActivity.class, toEdit).setup().get();
        // The form comes prefilled from the station, with the region ids turned into province,
        // city and district names joined without spaces.
        assertEquals("张三家屋顶电站 北京市北京市海淀区 中关村大街1号 8 家庭 正南 2016-05-01 30",
                text(edit, R.id.et_name) + " " + text(edit, R.id.tv_area) + " " + text(edit, R.id.et_address) + " "
                        + text(edit, R.id.et_power) + " " + text(edit, R.id.tv_typeName) + " "
                        + text(edit, R.id.tv_direction) + " " + text(edit, R.id.tv_parallelTime) + " "
                        + text(edit, R.id.et_angle));
        ((EditText) edit.findViewById(R.id.et_name)).setText("屋顶二号");
        ((EditText) edit.findViewById(R.id.et_power)).setText("9");
        edit.findViewById(R.id.bt_save).performClick();
        idleUntil(edit::isFinishing);
        State.Station s = server.state().stations.get(0);
        // Only name and power were changed; type, angle and district 110108 keep their stored
        // values.
        assertEquals("屋顶二号 9 家庭 30 110108", s.name + " " + s.power + " " + s.type_name + " " + s.angle + " "
                + s.district_id);
        shadowOf(list).receiveResult(toEdit, Activity.RESULT_OK, null);
        // The row count stays 1, so the wait is on the exact text of row 0.
        idleUntil(() -> rows(list).get(0).equals("屋顶二号 9千瓦 家庭"));
    }

    @Test
    public void deleteIconAsksThenTheStationIsGone() {
        loginUser("13800000001");
        MyStationActivity list = myStations(1);
        row(list, 0).findViewById(R.id.iv_del).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // The delete icon opens a confirmation dialog; nothing is removed before confirm, as the
        // unchanged count of two shows.
        assertEquals("是否删除", ((TextView) ask.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(2, server.state().stations.size());
        ask.findViewById(R.id.tv_confirm).performClick();
        idleUntil(() -> rows(list).isEmpty());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // After confirm the server keeps no station with userid 101.
        assertTrue(server.state().stations.stream().noneMatch(s -> "101".equals(s.userid)));
    }

    @Test
    public void listPagesByTenLoadsMoreRefreshesAndOpensDevices() {
        loginUser("13800000001");
        // Adds 11 stations with ids 90 to 910 for user 101, giving 12 with the existing one: a
        // full first page of 10 and a second page of 2.
        for (int i = 0; i < 11; i++) {
            State.Station s = new State.Station();
            s.station_id = "9" + i;
            s.userid = "101";
            s.name = "电站" + i;
            server.state().stations.add(s);
        }
        MyStationActivity list = myStations(10);
        ListView lv = list(list);
        // The footer is the last item of the header adapter, and its first child is the load-more
        // label; the same view object is checked again after loading.
        TextView more = (TextView) ((ViewGroup) lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv))
                .getChildAt(0);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        // Loading more appends the two remaining rows, and with nothing left the label is hidden.
        idleUntil(() -> rows(list).size() == 12);
        assertEquals(View.GONE, more.getVisibility());

        // Renames the first station on the server only, so seeing the new name in row 0 proves the
        // list was fetched again.
        server.state().stations.get(0).name = "改名电站";
        long t = SystemClock.uptimeMillis();
        // A 400 px downward drag over 300 ms is the pull-to-refresh gesture; refresh returns to
        // page one, so the count drops back to 10.
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 300, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 100, 500, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, 500, 0));
        idleUntil(() -> rows(list).size() == 10 && rows(list).get(0).startsWith("改名电站"));

        // Position 2 counts the list's header and lands on the second station, the first one
        // added, whose id is 90.
        lv.performItemClick(row(list, 1), 2, 2);
        Intent devices = nextScreen();
        assertEquals(U_MyDeviceListActivity.class.getName(), devices.getComponent().getClassName());
        assertEquals("90", devices.getStringExtra("stationId"));
    }

    @Test
    public void afterAddingAStationFromTheBindingGuideTheDialogLeadsOn() {
        // This account starts in the binding guide, and its new stations carry userid 103.
        loginUser("13800000003");
        loadRegions();
        BindingDeviceActivity guide = Robolectric.buildActivity(BindingDeviceActivity.class).setup().get();
        // Choices and screens pair by index: edit leads to device adding, scan to the scanner,
        // cancel to the monitor home.
        int[] choices = {R.id.bt_edit, R.id.bt_scan, R.id.bt_cancel};
        Class<?>[] next = {AddDeviceActivity.class, ScanningActivity.class, MonitorActivity.class};
        for (int i = 0; i < choices.length; i++) {
            guide.findViewById(R.id.tv_menu).performClick();
            AddStationActivity add = open(AddStationActivity.class);
            // The angle is left empty and saving still succeeds here.
            fill(add, "新电站" + i, "5", "");
            // Saving from the guide shows AddDeviceDialog instead of finishing at once; each pass
            // presses one of its buttons.
            dialogAfter(AddDeviceDialog.class, add.findViewById(R.id.bt_save)::performClick).findViewById(choices[i]).performClick();
            Intent intent = nextScreen();
            assertEquals(next[i].getName(), intent.getComponent().getClassName());
            assertTrue(add.isFinishing());
            // The station saved in this pass is the last one in the server list.
            State.Station s = server.state().stations.get(server.state().stations.size() - 1);
            assertEquals("103 新电站" + i, s.userid + " " + s.name);
            // Only the add-device and scan screens are checked for sort "1", type 1 and the new
            // station's id as parentId.
            if (i < 2) {
                assertEquals("1 1 " + s.station_id, intent.getStringExtra("sort") + " "
                        + intent.getIntExtra("type", 0) + " " + intent.getStringExtra("parentId"));
            }
        }
        // After the three passes the guide itself is finishing.
        assertTrue(guide.isFinishing());
    }
}
