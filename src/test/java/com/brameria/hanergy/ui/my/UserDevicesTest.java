/*
 * Tests a user's own device screens: the station device list paged by ten, adding a device by
 * typed number or by a scanned QR code, server refusals, the details screen, making a device the
 * monitored home device, and unbinding. openDeviceList reaches the list through the station list
 * after a user login, and the tests seed or inspect the fake server state, finding a device's
 * binding by its number. The list helpers count data rows net of header and footer, and render row
 * text through the adapter's getView so hidden rows can be read. returnResult hands a finished
 * child's result to its parent, which the test must do by hand before the parent can react.
 */
package com.brameria.hanergy.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.support.v4.app.Fragment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.hanergy.R;
import com.brameria.hanergy.ServerTest;
import com.brameria.hanergy.bean.DeviceBean;
import com.brameria.hanergy.dialog.UnbindDialog;
import com.brameria.hanergy.ui.adapter.U_DeviceListAdapter;
import com.brameria.hanergy.ui.monitor.MonitorActivity;
import com.brameria.hanergy.ui.monitor.MonitorFragment;
import com.brameria.hanergy.ui.my.user.MyStationActivity;
import com.brameria.hanergy.ui.my.user.U_MyDeviceDetailsActivity;
import com.brameria.hanergy.ui.my.user.U_MyDeviceListActivity;
import com.brameria.hanergy.widget.ShowInfoView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.server.State;

/** A user's own devices: the station's device list, adding by number and by scan. */
public class UserDevicesTest extends ServerTest {

    /** Logs user 101 in and opens his first station's device list from the station list. */
    static U_MyDeviceListActivity openDeviceList() {
        loginUser("13800000001");
        MyStationActivity stations = Robolectric.buildActivity(MyStationActivity.class).setup().get();
        ListView lv = (ListView) stations.findViewById(R.id.lv_station);
        // More than two adapter rows must be present before position 1 is clicked.
        idleUntil(() -> lv.getAdapter().getCount() > 2);
        lv.performItemClick(null, 1, 0);
        U_MyDeviceListActivity list = open(U_MyDeviceListActivity.class);
        // The device list loads after the screen opens, so the test waits for at least one data
        // row before returning it.
        idleUntil(() -> rows(list) > 0);
        return list;
    }

    static ListView listView(Activity a) {
        return (ListView) a.findViewById(R.id.lv_device);
    }

    /** Data rows shown (the list has a header and a footer row). */
    static int rows(Activity a) {
        // For example an adapter count of 12 means 10 data rows.
        return listView(a).getAdapter().getCount() - 2;
    }

    /** The text of view id in data row i (after any header rows), rendered as the list renders it. */
    static String text(ListView lv, int i, int id) {
        // Adding the header count turns a data index into an adapter position; a null convertView
        // makes getView build a fresh row each time.
        return ((TextView) lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv).findViewById(id)).getText().toString();
    }

    static String column(Activity a, int id) {
        // Joins each row's text with ';', e.g. "SN20160001;SN20160002;", so callers can test
        // membership with contains.
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < rows(a); i++) {
            b.append(text(listView(a), i, id)).append(';');
        }
        return b.toString();
    }

    /** Hands the finished child's result back to the parent, as the system does. */
    static void returnResult(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        // The child's own intent stands for the request, and its result code and intent are fed to
        // the parent's onActivityResult.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private AddDeviceActivity openAddByNumber(U_MyDeviceListActivity list) {
        // The title bar button opens a chooser dialog whose bt_edit button leads to entry by
        // number.
        list.findViewById(R.id.titlebar_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_edit).performClick();
        AddDeviceActivity add = open(AddDeviceActivity.class);
        // Waits until regList is filled before any number is typed.
        idleUntil(() -> !add.regList.isEmpty());
        return add;
    }

    private State.Binding binding(String deviceNum) {
        State.Device d = server.state().deviceByNum(deviceNum);
        // Returns the first binding for the device with that number, or null once it is unbound.
        return server.state().bindings.stream().filter(b -> b.device_id.equals(d.device_id)).findFirst().orElse(null);
    }

    @Test
    public void stationDevicesTenPerPageWithOwnerAndReviewStateAndRowOpensDetails() {
        State st = server.state();
        // Adds 11 devices, SN30000010 to SN30000020, bound to user 101 under station 1; only the
        // last (i == 10) is left unreviewed. With the two seeded devices that makes 13, so page
        // one shows 10 and page two 3.
        for (int i = 0; i < 11; i++) {
            State.Device d = new State.Device();
            d.device_id = st.nextId();
            d.device_num = "SN" + (30000010 + i);
            st.devices.add(d);
            State.Binding b = new State.Binding();
            b.id = st.nextId();
            b.device_id = d.device_id;
            b.sort = "1";
            b.uid = "101";
            b.parentId = "1";
            b.is_reviewed = i == 10 ? "0" : "1";
            b.is_Mon = "0";
            st.bindings.add(b);
        }
        U_MyDeviceListActivity list = openDeviceList();
        assertEquals(10, rows(list));
        assertEquals("SN20160001", text(listView(list), 0, R.id.tv_name));
        assertEquals("设备归属：13800000001", text(listView(list), 0, R.id.tv_belong));
        assertEquals("监控中", text(listView(list), 0, R.id.tv_isMon));

        ListView lv = listView(list);
        ViewGroup footer = (ViewGroup) lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
        offline(footer.getChildAt(0)::performClick); // a failed load asks for the same page again
        footer.getChildAt(0).performClick();
        idleUntil(() -> rows(list) == 13);
        // Data row 12 is SN30000020, the unreviewed binding, which shows as under review instead
        // of monitoring.
        assertEquals("SN30000020", text(lv, 12, R.id.tv_name));
        assertEquals("审核中", text(lv, 12, R.id.tv_isMon));

        // Position 2 is data row 1 behind the header, the second seeded device, so the intent
        // carries its number and binding id.
        lv.performItemClick(null, 2, 0);
        Intent details = nextScreen();
        assertEquals("com.brameria.hanergy.ui.my.user.U_MyDeviceDetailsActivity", details.getComponent().getClassName());
        assertEquals("SN20160002", details.getStringExtra("deviceNum"));
        assertEquals("602", details.getStringExtra("bindDeviceId"));
    }

    @Test
    public void addByNumberChecksPatternThenBindsAndListShowsIt() {
        U_MyDeviceListActivity list = openDeviceList();
        AddDeviceActivity add = openAddByNumber(list);
        ((EditText) add.findViewById(R.id.et_number)).setText("12345");
        // "12345" fails the local pattern, so the toast is already there with no server round trip
        // and the screen stays open.
        add.findViewById(R.id.bt_confirm).performClick();
        assertEquals("设备编码无法识别，请确认后重新输入或联系客服!", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        ((EditText) add.findViewById(R.id.et_number)).setText("SN20160006");
        add.findViewById(R.id.bt_confirm).performClick();
        // A matching number is bound to station 1 and is reviewed at once.
        idleUntil(add::isFinishing);
        State.Binding b = binding("SN20160006");
        assertEquals("1", b.parentId);
        assertEquals("1", b.is_reviewed);

        returnResult(list, add);
        // The result makes the list show a dialog; its bt_finish reloads the list, which grows
        // from two rows to three.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_finish).performClick();
        idleUntil(() -> rows(list) == 3);
        assertTrue(column(list, R.id.tv_name).contains("SN20160006"));
    }

    @Test
    public void scanFromAddScreenDecodesCameraFrameAndBindsToTheStation() throws Exception {
        U_MyDeviceListActivity list = openDeviceList();
        // The add screen's menu button opens the scanner.
        openAddByNumber(list).findViewById(R.id.menu).performClick();
        ScanningActivity scan = open(ScanningActivity.class);
        idleUntil(() -> !scan.regList.isEmpty());
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) scan.findViewById(R.id.sv_preview))
                .getFakeSurfaceHolder();
        // Calling surfaceCreated on every registered callback lets the scan screen open its camera
        // preview.
        for (SurfaceHolder.Callback c : holder.getCallbacks()) {
            c.surfaceCreated(holder);
        }
        // The camera is read by reflection from the scan screen's "camera" field to learn the
        // preview size.
        Camera camera = ReflectionHelpers.getField(scan, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix qr = new QRCodeWriter().encode("SN20160006", BarcodeFormat.QR_CODE, size.height, size.height);
        // A preview frame holds width*height luma bytes followed by half as many chroma bytes. It
        // is filled white, and the QR code is drawn as a height-by-height square into the top-left
        // of the luma plane, with dark modules 0. For a 640×480 preview that is 460800 bytes, with
        // the code in columns 0–479.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 255);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.height; x++) {
                frame[y * size.width + x] = qr.get(x, y) ? 0 : (byte) 255;
            }
        }
        // Hands the frame to the scan screen's preview callback as a camera would; decoding it
        // binds the number and finishes the screen.
        shadowOf(camera).invokePreviewCallback(frame);
        idleUntil(scan::isFinishing);
        assertEquals("1", binding("SN20160006").parentId);
    }

    @Test
    public void serverRefusesBoundOrUnknownNumbersAndHeldDeviceSaysItIsUnderReview() {
        U_MyDeviceListActivity list = openDeviceList();
        AddDeviceActivity add = openAddByNumber(list);
        EditText number = (EditText) add.findViewById(R.id.et_number);
        // SN20160003 is already bound and SN20169998 does not exist; both are refused by the
        // server, so the add screen stays open.
        number.setText("SN20160003");
        add.findViewById(R.id.bt_confirm).performClick();
        idleUntil(() -> "该设备已被绑定".equals(ShadowToast.getTextOfLatestToast()));
        number.setText("SN20169998");
        add.findViewById(R.id.bt_confirm).performClick();
        idleUntil(() -> "设备编号不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());

        // This number is accepted but held for review, with is_reviewed "0".
        number.setText("0A1B2C3D4E5F");
        add.findViewById(R.id.bt_confirm).performClick();
        idleUntil(add::isFinishing);
        assertEquals("0", binding("0A1B2C3D4E5F").is_reviewed);
        returnResult(list, add);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_finish).performClick();
        idleUntil(() -> rows(list) == 3);
        assertEquals("0A1B2C3D4E5F", text(listView(list), 2, R.id.tv_name));
        assertEquals("审核中", text(listView(list), 2, R.id.tv_isMon));

        // Position 3 is data row 2, the held device.
        listView(list).performItemClick(null, 3, 0);
        U_MyDeviceDetailsActivity details = open(U_MyDeviceDetailsActivity.class);
        // The power line is hidden for an unreviewed device, and the info row shows a dialog
        // instead of opening a screen.
        assertEquals(View.GONE, details.findViewById(R.id.tv_power).getVisibility());
        details.findViewById(R.id.layout_info).performClick();
        assertEquals("后台审核中,无法监控！",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        assertEquals(null, shadowOf(details).getNextStartedActivity());
    }

    /** The device number shown in the home screen's visible page. */
    static String homeDevice(MonitorActivity home) {
        // The one-element array lets the lambda store the text, since captured locals must be
        // effectively final.
        String[] shown = {""};
        idleUntil(() -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof MonitorFragment && f.isVisible()) {
                    shown[0] = ((TextView) f.getView().findViewById(R.id.tv_deviceName)).getText().toString();
                }
            }
            // Only the visible MonitorFragment counts, and only once its name holds a '-'; the
            // text after the last '-' is the device number.
            return shown[0].contains("-");
        });
        return shown[0].substring(shown[0].lastIndexOf('-') + 1);
    }

    @Test
    public void detailsShowTheDeviceInfoRowOpensHomeOnItAndMonitorMakesItTheHomeDevice() {
        U_MyDeviceListActivity list = openDeviceList();
        listView(list).performItemClick(null, 2, 0);
        U_MyDeviceDetailsActivity details = open(U_MyDeviceDetailsActivity.class);
        TextView power = (TextView) details.findViewById(R.id.tv_power);
        // The power text holds "~" until the data arrives.
        idleUntil(() -> !power.getText().toString().contains("~"));
        // Expects the sum of every stored power value divided by 1000, rounded half up: values
        // 1500 and 2600 give 4.1, shown as "累计发电4度".
        double kwh = 0;
        for (State.Reading r : server.state().readings.get("SN20160002")) {
            for (float p : r.power) {
                kwh += p / 1000.0;
            }
        }
        assertEquals("累计发电" + Math.round(kwh) + "度", power.getText().toString());
        assertEquals("SN20160002", ((TextView) details.findViewById(R.id.tv_deviceName)).getText().toString());
        assertEquals("3kW单相并网逆变器", ((TextView) details.findViewById(R.id.tv_deviceDescribe)).getText().toString());
        assertEquals("13800000001", ((ShowInfoView) details.findViewById(R.id.layout_affiliation)).getContent());

        Intent toDetails = details.getIntent();
        // The info row opens the home screen on this device but leaves the monitored device
        // unchanged, as is_Mon stays on SN20160001.
        details.findViewById(R.id.layout_info).performClick();
        assertEquals("SN20160002", homeDevice(open(MonitorActivity.class)));
        assertEquals("1", binding("SN20160001").is_Mon);

        // A new details screen is built from the saved intent, since the first one led away to the
        // home screen.
        details = Robolectric.buildActivity(U_MyDeviceDetailsActivity.class, toDetails).setup().get();
        View status = details.findViewById(R.id.tv_status);
        // The monitoring switch moves is_Mon from SN20160001 to SN20160002, and a freshly built
        // home screen then shows SN20160002.
        details.findViewById(R.id.iv_monitoring).performClick();
        idleUntil(() -> status.getVisibility() == View.VISIBLE);
        assertEquals("1", binding("SN20160002").is_Mon);
        assertEquals("0", binding("SN20160001").is_Mon);
        assertEquals("SN20160002", homeDevice(Robolectric.buildActivity(MonitorActivity.class).setup().get()));
    }

    @Test
    public void unbindOffersTheServerReasonsAndTheListLosesTheDevice() {
        U_MyDeviceListActivity list = openDeviceList();
        listView(list).performItemClick(null, 2, 0);
        U_MyDeviceDetailsActivity details = open(U_MyDeviceDetailsActivity.class);
        // dialogAfter returns the UnbindDialog shown by the menu click.
        Dialog dialog = dialogAfter(UnbindDialog.class, details.findViewById(R.id.tv_menu)::performClick);
        ListView reasons = (ListView) dialog.findViewById(R.id.lv_reason);
        // The dialog lists one row per reason stored on the server.
        assertEquals(server.state().reasons.size(), reasons.getAdapter().getCount());
        assertEquals("绑定错误", text(reasons, 2, R.id.tv_reason));
        dialog.findViewById(R.id.tv_confirm).performClick();
        // Confirming with no reason selected only toasts and leaves the binding in place.
        assertEquals("请先选择解绑原因", ShadowToast.getTextOfLatestToast());

        reasons.getChildAt(2).performClick();
        dialog.findViewById(R.id.tv_confirm).performClick();
        idleUntil(details::isFinishing);
        // Unbinding deletes the binding and sends a message naming the chosen reason.
        assertEquals(null, binding("SN20160002"));
        assertTrue(server.state().messages.stream().anyMatch(m -> m.message_content.contains("原因：绑定错误")));
        returnResult(list, details);
        // After the result the list reloads to the one device left.
        idleUntil(() -> rows(list) == 1);
        assertEquals("SN20160001", text(listView(list), 0, R.id.tv_name));
    }

    @Test
    public void recycledRowShowsNoOwnerForADeviceWithoutOne() {
        // The unowned bean keeps a null mobile.
        DeviceBean owned = new DeviceBean(), unowned = new DeviceBean();
        owned.mobile = "13800000001";
        ListView lv = new ListView(Robolectric.buildActivity(Activity.class).setup().get());
        U_DeviceListAdapter adapter = new U_DeviceListAdapter(lv.getContext(), java.util.Arrays.asList(owned, unowned));
        View row = adapter.getView(0, null, lv);
        TextView belong = (TextView) row.findViewById(R.id.tv_belong);
        assertEquals("设备归属：13800000001", belong.getText().toString());
        // Passing the first row back as convertView reuses its views; for the unowned bean the
        // owner text must end empty instead of keeping the previous owner's number.
        adapter.getView(1, row, lv);
        assertEquals("", belong.getText().toString());
    }
}
