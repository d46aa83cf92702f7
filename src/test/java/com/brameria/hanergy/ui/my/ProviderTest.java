/*
 * Robolectric tests of the provider-side screens, run against ServerTest's server, preceded by
 * static helpers that other tests in the package also import. The helpers read views and info
 * rows, wait for pictures, type into input dialogs, drag address wheels and pull lists, and
 * register a media store holding one picture. They also pass a finished screen's result to its
 * parent and look up a device's binding in server state. The tests cover the provider page,
 * profile editing with an avatar upload, and the user list with paging, search, edit and delete.
 * They also cover adding a user and binding a device, a user's device list, and device details
 * with monitoring and unbinding. The last two cover the user list as the start screen and refusals
 * for another provider's users. Each test asserts both what the screens show and the resulting
 * server state.
 */
package com.brameria.hanergy.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.hanergy.R;
import com.brameria.hanergy.ServerTest;
import com.brameria.hanergy.bean.PUserBean;
import com.brameria.hanergy.database.AddreassHelper;
import com.brameria.hanergy.dialog.AddDeviceDialog;
import com.brameria.hanergy.dialog.ProductTypeDialog;
import com.brameria.hanergy.dialog.UnbindDialog;
import com.brameria.hanergy.image.ui.ImageGridActivity;
import com.brameria.hanergy.service.CityService;
import com.brameria.hanergy.ui.login.BindingDeviceActivity;
import com.brameria.hanergy.ui.monitor.MonitorActivity;
import com.brameria.hanergy.ui.monitor.MonitorFragment;
import com.brameria.hanergy.ui.my.provider.EditUserActivity;
import com.brameria.hanergy.ui.my.provider.P_AddUserActivity;
import com.brameria.hanergy.ui.my.provider.P_DeviceDetailsActivity;
import com.brameria.hanergy.ui.my.provider.P_DeviceListActivity;
import com.brameria.hanergy.ui.my.provider.P_MyActivity;
import com.brameria.hanergy.ui.my.provider.P_UserInfoActivity;
import com.brameria.hanergy.ui.my.provider.UserListActivity;
import com.brameria.hanergy.utils.SharedPrefUtils;
import com.brameria.hanergy.widget.ShowInfoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import standin.server.State;

/** A provider's page, profile, users and their devices. */
public class ProviderTest extends ServerTest {

    /**
     * Throws a ClassCastException if the view with that id is not a TextView.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Width of the picture the image view shows: 48 for the default icons, the picture's own once loaded. */
    static int shownWidth(Activity a, int id) {
        Drawable d = ((ImageView) a.findViewById(id)).getDrawable();
        // A drawable that is not a BitmapDrawable, including a null one, counts as width 0, so the
        // wait below keeps going.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : 0;
    }

    /** Waits until the image view shows a loaded picture of that width (the picture loader posts with delays). */
    static void idleUntilShown(Activity a, int id, int width) {
        // Each check advances the clock by 100 ms first. The loader's delayed posts only run when
        // time moves, so a plain idle could wait forever.
        idleUntil(() -> {
            idleFor(100);
            return shownWidth(a, id) == width;
        });
    }

    /** Types the text into the input dialog that the row opens and confirms it. */
    static void input(Activity a, int row, String text) {
        a.findViewById(row).performClick();
        // This relies on the click opening its dialog synchronously, so that the latest dialog is
        // the one for this row.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_content)).setText(text);
        d.findViewById(R.id.tv_confirm).performClick();
    }

    /** Drags a wheel of the open address dialog up by one item and lets it settle. */
    static void turnWheel(int layout) {
        View wheel = ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(layout)).getChildAt(0);
        // One item is taken as 36 dp, converted to pixels. With a density of 1.5, for example, the
        // drag is 54 px.
        float step = 36 * wheel.getResources().getDisplayMetrics().density;
        // This is a slow drag, down then up by one step over 2 s, so the wheel moves by a single
        // item instead of flinging.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 100, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, 50, 100 - step, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 50, 100 - step, 0));
        idleFor(500);
    }

    /** The device's media store (a stand-in for the device) holding one picture of 20 x 10 pixels. */
    static void pictureOnDevice() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // A real 20 x 10 PNG is written to the cache directory so that the image loader has a file
        // it can decode.
        ImageIO.write(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB), "png", file);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] columns, String s, String[] a, String o) {
                // The cursor takes the caller's projection but fills the values in a fixed order:
                // name, path, size, width, height, MIME type, then 1L. The projection must
                // therefore list exactly seven columns in that order, or MatrixCursor.addRow
                // throws.
                MatrixCursor c = new MatrixCursor(columns);
                c.addRow(new Object[] { file.getName(), file.getPath(), file.length(), 20, 10, "image/png", 1L });
                return c;
            }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
    }

    static String content(Activity a, int row) {
        return ((ShowInfoView) a.findViewById(row)).getContent();
    }

    /** Data rows of an XListView (it adds a header and a footer row). */
    static int rows(ListView lv) {
        // An empty list gives 0, since the header and footer are always counted.
        return lv.getAdapter().getCount() - 2;
    }

    /** Data row i as the list renders it. */
    static View row(ListView lv, int i) {
        // Position i + 1 skips the header. A new view is rendered with no convertView, so changes
        // to it do not reach the row on screen.
        return lv.getAdapter().getView(i + 1, null, lv);
    }

    static String rowText(ListView lv, int i, int id) {
        return ((TextView) row(lv, i).findViewById(id)).getText().toString();
    }

    /** Drags the list down (to its top, then its header out) and lets go. */
    static void pullDown(ListView lv) {
        // The list is pressed at y 100 and moved four times by 200 px each, to 300, 500, 700 and
        // 900, then released at 900. This is an 800 px pull over 250 ms.
        lv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int i = 1; i <= 4; i++) {
            lv.onTouchEvent(MotionEvent.obtain(0, 50 * i, MotionEvent.ACTION_MOVE, 100, 100 + 200 * i, 0));
        }
        lv.onTouchEvent(MotionEvent.obtain(0, 250, MotionEvent.ACTION_UP, 100, 900, 0));
    }

    /** Hands the finished screen's result to the screen that started it, as the system does. */
    static void returnResult(Activity parent, Activity child) {
        // Failing here means the child has not finished, so there is no result to hand over yet.
        assertTrue(child.isFinishing());
        // The child's intent identifies the pending request, so the parent's onActivityResult
        // receives the child's result code and data.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static State.Binding binding(State st, String deviceNum) {
        // The device is found by number and then its first binding is looked up. This returns null
        // once the device is unbound, which the tests wait on.
        String id = st.deviceByNum(deviceNum).device_id;
        return st.bindings.stream().filter(b -> b.device_id.equals(id)).findFirst().orElse(null);
    }

    /** The devices of provider 201's user 302, opened as the user list's row opens them. */
    static P_DeviceListActivity devicesOf302() {
        loginProvider("13900000001");
        // The extra "key" carries the user id, the same value the user list's row puts there.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), P_DeviceListActivity.class).putExtra("key", "302");
        P_DeviceListActivity list = Robolectric.buildActivity(P_DeviceListActivity.class, intent).setup().get();
        // Only one data row is expected, SN20160005, which the callers then use.
        idleUntil(() -> rows((ListView) list.findViewById(R.id.lv_device)) == 1);
        return list;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void menuMyOpensProviderPageWhoseRowsOpenProfileAndUsers() {
        // Setting an avatar on the account lets the page load a picture, which the test expects to
        // be 8 wide.
        server.state().account(2, "13900000001").avatar = "device.png";
        loginProvider("13900000001");
        MonitorActivity home = Robolectric.buildActivity(MonitorActivity.class).setup().get();
        ListView menu = (ListView) home.findViewById(R.id.lv_menu);
        // The fourth menu row opens the provider's own page. The 300 ms idle lets the menu's click
        // handling run before the page is looked for.
        menu.getChildAt(3).findViewById(R.id.layout_item).performClick();
        idleFor(300);
        P_MyActivity my = open(P_MyActivity.class);
        assertEquals("阳光运维", text(my, R.id.tv_name));
        idleUntilShown(my, R.id.iv_avater, 8);
        my.findViewById(R.id.layout_info).performClick();
        // nextScreen only reads the next started intent, so each row's target is checked without
        // opening it.
        assertEquals(P_UserInfoActivity.class.getName(), nextScreen().getComponent().getClassName());
        my.findViewById(R.id.layout_avater).performClick();
        assertEquals(P_UserInfoActivity.class.getName(), nextScreen().getComponent().getClassName());
        my.findViewById(R.id.layout_device).performClick();
        assertEquals(UserListActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void profileShowsServerDataSavesEditsAndUploadsAvatar() throws Exception {
        pictureOnDevice();
        loginProvider("13900000001");
        // The region service fills AddreassHelper in the background. The wait for 3 provinces
        // makes sure the region wheels have data.
        Robolectric.buildService(CityService.class).create().startCommand(0, 1);
        idleUntil(() -> AddreassHelper.getInstance().getProvinceList().size() == 3);
        P_UserInfoActivity info = Robolectric.buildActivity(P_UserInfoActivity.class).setup().get();
        idleUntil(() -> content(info, R.id.layout_phone).equals("13900000001"));
        // The fields are joined into one string, so a mismatch shows every field at once.
        assertEquals("D1001 阳光运维 王经理 建国路9号 北京市北京市朝阳区", content(info, R.id.layout_providerName) + " "
                + content(info, R.id.layout_nickname) + " " + content(info, R.id.layout_realname) + " "
                + content(info, R.id.layout_address) + " " + content(info, R.id.layout_region));

        info.findViewById(R.id.layout_avater).performClick();
        Intent pick = nextScreen();
        ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, pick).setup().get();
        ((GridView) grid.findViewById(R.id.gv_images)).performItemClick(null, 0, 0);
        returnResult(info, grid);
        // A width of 20 means the picked picture is now shown. The server must also store a file
        // under the account's new avatar name.
        idleUntilShown(info, R.id.iv_avater, 20);
        State.Account a = server.state().account(2, "13900000001");
        assertTrue(server.state().files.containsKey(a.avatar));

        input(info, R.id.layout_nickname, "光伏小王");
        input(info, R.id.layout_realname, "王二");
        input(info, R.id.layout_address, "天河路1号");
        info.findViewById(R.id.layout_region).performClick();
        // Turning the province wheel one item moves from the first province to the next.
        // Confirming then gives its first city and district, shown as 广东省广州市越秀区 and saved as
        // 440000, 440100 and 440104.
        turnWheel(R.id.layout_province);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals("广东省广州市越秀区", content(info, R.id.layout_region));
        info.findViewById(R.id.menu).performClick();
        idleUntil(info::isFinishing);
        // The account object was fetched before saving. These fields can only match if the server
        // updated that same object when the menu saved.
        assertEquals("光伏小王 王二 天河路1号 440000 440100 440104", a.nickname + " " + a.realname + " " + a.address
                + " " + a.province_id + " " + a.city_id + " " + a.district_id);
    }

    @Test
    public void usersPagedSearchedEditedDeletedAndRowOpensDevices() {
        // Ten users are added to provider 201 on top of the two it already has, making 12. The
        // first load shows 10 of them, so a page holds 10.
        for (int i = 0; i < 10; i++) {
            State.ProviderUser u = new State.ProviderUser();
            u.provider_user_id = server.state().nextId();
            u.provider_id = "201";
            u.realname = "用户" + i;
            u.mobile = "1360000000" + i;
            server.state().providerUsers.add(u);
        }
        loginProvider("13900000001");
        UserListActivity list = Robolectric.buildActivity(UserListActivity.class).setup().get();
        ListView lv = (ListView) list.findViewById(R.id.lv_user);
        idleUntil(() -> rows(lv) == 10);
        assertEquals("王五", rowText(lv, 0, R.id.tv_name));
        // The last adapter position is the footer, and its first child is the view that loads
        // more.
        View more = ((ViewGroup) lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv)).getChildAt(0);
        offline(more::performClick); // a failed load asks for the same page again
        // The retry loads the last 2 users. The footer then hides itself, because nothing more is
        // left.
        more.performClick();
        idleUntil(() -> rows(lv) == 12);
        assertEquals(View.GONE, more.getVisibility());
        // A pull refresh goes back to the first page of 10.
        pullDown(lv);
        idleUntil(() -> rows(lv) == 10);

        EditText search = (EditText) list.findViewById(R.id.et_search);
        search.setText("13700000002");
        // Searching by mobile narrows the list to one user, 赵六, whose row opens the devices of
        // user 302.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> rows(lv) == 1);
        assertEquals("赵六", rowText(lv, 0, R.id.tv_name));
        lv.performItemClick(null, 1, 0);
        Intent devices = nextScreen();
        assertEquals(P_DeviceListActivity.class.getName(), devices.getComponent().getClassName());
        assertEquals("302", devices.getStringExtra("key"));

        row(lv, 0).findViewById(R.id.tv_edit).performClick();
        EditUserActivity edit = open(EditUserActivity.class);
        assertEquals("赵六 13700000002 8 西溪路200号 工业", text(edit, R.id.et_name) + " " + text(edit, R.id.et_mobile) + " "
                + text(edit, R.id.et_power) + " " + text(edit, R.id.et_address) + " " + text(edit, R.id.tv_typeName));
        type(edit, R.id.et_name, "赵七");
        edit.findViewById(R.id.layout_menu_right).performClick();
        idleUntil(edit::isFinishing);
        // The edit screen's result makes the list reload, and the row shows the new name. That
        // user is the second entry in the server's list.
        returnResult(list, edit);
        idleUntil(() -> rowText(lv, 0, R.id.tv_name).equals("赵七"));
        assertEquals("赵七", server.state().providerUsers.get(1).realname);

        row(lv, 0).findViewById(R.id.tv_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // The search still filters by this user's mobile, so after the delete the list is empty.
        idleUntil(() -> rows(lv) == 0);
        assertTrue(server.state().providerUsers.stream().noneMatch(u -> u.provider_user_id.equals("302")));
    }

    @Test
    public void addUserFromBindingGuideChecksFieldsCreatesUserAndBindsDevice() {
        loginProvider("13900000002");
        // The binding guide's menu opens the add-user screen.
        Robolectric.buildActivity(BindingDeviceActivity.class).setup().get().findViewById(R.id.tv_menu).performClick();
        P_AddUserActivity add = open(P_AddUserActivity.class);
        // The add screen starts the region service itself, and the test runs that exact started
        // intent.
        Robolectric.buildService(CityService.class, shadowOf(add).getNextStartedService()).create().startCommand(0, 1);
        idleUntil(() -> AddreassHelper.getInstance().getProvinceList().size() == 3);
        // Both dialogs are confirmed without turning anything, so the first type and the first
        // region are taken, as the user's saved fields show.
        dialogAfter(ProductTypeDialog.class, add.findViewById(R.id.layout_type)::performClick)
                .findViewById(R.id.tv_confirm).performClick();
        add.findViewById(R.id.layout_area).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // Ten digits is a bad mobile number. The name is checked first, though, so the first toast
        // asks for the name.
        type(add, R.id.et_mobile, "1370000009");
        type(add, R.id.et_power, "6");
        type(add, R.id.et_address, "朝阳路8号");
        add.findViewById(R.id.layout_menu_right).performClick();
        assertEquals("请先输入用户姓名", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_name, "孙八");
        add.findViewById(R.id.layout_menu_right).performClick();
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        // After idling, the server still holds only 2 users, so neither refused save sent a
        // request.
        idleFor(200);
        assertEquals(2, server.state().providerUsers.size());

        type(add, R.id.et_mobile, "13700000009");
        // With a valid mobile, saving creates the user and then offers the bind-device dialog.
        Dialog bind = dialogAfter(AddDeviceDialog.class, add.findViewById(R.id.layout_menu_right)::performClick);
        assertEquals(3, server.state().providerUsers.size());
        State.ProviderUser u = server.state().providerUsers.get(2);
        assertEquals("202 孙八 13700000009 6 家庭 110000 110100 110105 朝阳路8号", u.provider_id + " " + u.realname + " "
                + u.mobile + " " + u.power + " " + u.type_name + " " + u.province_id + " " + u.city_id + " "
                + u.district_id + " " + u.address);
        bind.findViewById(R.id.bt_edit).performClick();
        AddDeviceActivity device = open(AddDeviceActivity.class);
        // The test waits for regList to fill before typing the number, so that the form has loaded
        // what it needs.
        idleUntil(() -> !device.regList.isEmpty());
        type(device, R.id.et_number, "SN20160006");
        device.findViewById(R.id.bt_confirm).performClick();
        idleUntil(() -> binding(server.state(), "SN20160006") != null);
        State.Binding b = binding(server.state(), "SN20160006");
        // The binding is of kind 2, under provider 202, with the new user as its parent. After
        // binding, the app goes to the home screen.
        assertEquals("2 202 " + u.provider_user_id, b.sort + " " + b.uid + " " + b.parentId);
        assertEquals(MonitorActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void userDevicesListAndAddByNumber() {
        P_DeviceListActivity list = devicesOf302();
        ListView lv = (ListView) list.findViewById(R.id.lv_device);
        assertEquals("SN20160005 8kW三相并网逆变器", rowText(lv, 0, R.id.tv_name) + " " + rowText(lv, 0, R.id.tv_deviceAcount));
        list.findViewById(R.id.iv_menu).performClick();
        // The menu's dialog offers manual entry through bt_edit.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_edit).performClick();
        AddDeviceActivity add = open(AddDeviceActivity.class);
        idleUntil(() -> !add.regList.isEmpty());
        type(add, R.id.et_number, "SN20160006");
        add.findViewById(R.id.bt_confirm).performClick();
        idleUntil(add::isFinishing);
        State.Binding b = binding(server.state(), "SN20160006");
        // Adding from user 302's list binds the device under provider 201, with 302 as its parent.
        assertEquals("2 201 302", b.sort + " " + b.uid + " " + b.parentId);
        returnResult(list, add);
        // The result handed back makes the list reload, and the new device becomes the second row.
        idleUntil(() -> rows(lv) == 2);
        assertEquals("SN20160006", rowText(lv, 1, R.id.tv_name));
    }

    @Test
    public void deviceDetailsShowEnergyMonitorForHomeAndUnbindWithReason() {
        // This preference names the picture that the details screen shows as the station image,
        // which is 8 wide.
        SharedPrefUtils.saveString("device_img", "device.png");
        P_DeviceListActivity list = devicesOf302();
        ((ListView) list.findViewById(R.id.lv_device)).performItemClick(null, 1, 0);
        P_DeviceDetailsActivity details = open(P_DeviceDetailsActivity.class);
        // Every power sample of every reading is summed, then divided by 1000 and rounded half up.
        // A total of 12,600 gives 12.6, which rounds to 13.
        double wh = 0;
        for (State.Reading r : server.state().readings.get("SN20160005")) {
            for (float p : r.power) {
                wh += p;
            }
        }
        long kwh = Math.round(wh / 1000);
        idleUntil(() -> text(details, R.id.tv_power).equals("累计发电" + kwh + "度"));
        assertEquals("8kW三相并网逆变器", text(details, R.id.tv_deviceDescribe));
        idleUntilShown(details, R.id.iv_station, 8);

        // Monitoring marks this device. The server must set is_Mon to 1 for SN20160005 and leave
        // the user's other device at 0.
        details.findViewById(R.id.iv_monitoring).performClick();
        idleUntil(() -> details.findViewById(R.id.tv_status).getVisibility() == View.VISIBLE);
        assertEquals("1 0", binding(server.state(), "SN20160005").is_Mon + " " + binding(server.state(), "SN20160004").is_Mon);
        MonitorActivity home = Robolectric.buildActivity(MonitorActivity.class).setup().get();
        // The home screen must then show a visible monitor fragment whose device name ends with
        // this number.
        idleUntil(() -> home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MonitorFragment
                && f.isAdded() && !f.isHidden() && text(f.getView(), R.id.tv_deviceName).endsWith("SN20160005")));

        Dialog unbind = dialogAfter(UnbindDialog.class, details.findViewById(R.id.iv_menu)::performClick);
        ListView reasons = (ListView) unbind.findViewById(R.id.lv_reason);
        // Child 1 of the reasons list picks the second reason before confirming.
        reasons.getChildAt(1).findViewById(R.id.layout_unbind).performClick();
        unbind.findViewById(R.id.tv_confirm).performClick();
        idleUntil(() -> shadowOf(details).getResultCode() == Activity.RESULT_OK); // the home screen opened above already closed it
        // After unbinding, the binding is gone and the newest message says the device was removed.
        assertNull(binding(server.state(), "SN20160005"));
        assertTrue(server.state().messages.get(server.state().messages.size() - 1).message_content.contains("设备已拆除"));
        // The list reloads on the result and shows no devices.
        returnResult(list, details);
        idleUntil(() -> rows((ListView) list.findViewById(R.id.lv_device)) == 0);
    }

    @Test
    public void userListAsHomeOpensAtStartAndBackGoesToProviderPage() {
        // The account is set to open the user list at start. The saved preferences make startApp
        // log in automatically as this provider.
        server.state().account(2, "13900000001").userlist_home = "1";
        SharedPrefUtils.saveBoolean("isFirstLogin", true);
        SharedPrefUtils.saveBoolean("isRememberPwd", true);
        SharedPrefUtils.saveInt("login_sort", 2);
        SharedPrefUtils.saveString("account_p", "13900000001");
        SharedPrefUtils.saveString("pwd_p", "123456");
        Intent start = startApp();
        assertEquals(UserListActivity.class.getName(), start.getComponent().getClassName());
        UserListActivity home = Robolectric.buildActivity(UserListActivity.class, start).setup().get();
        // Going back from the user list opens the provider page instead of leaving the app.
        home.findViewById(R.id.back).performClick();
        assertEquals(P_MyActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void anotherProvidersUsersAndDevicesAreRefused() {
        loginProvider("13900000002");
        UserListActivity users = Robolectric.buildActivity(UserListActivity.class).setup().get();
        // Provider 202 has no users, so after idling the list is still empty.
        idleFor(500);
        assertEquals(0, rows((ListView) users.findViewById(R.id.lv_user)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), P_DeviceListActivity.class).putExtra("key", "301");
        // User 301 belongs to another provider, so opening its devices must end in the "user does
        // not exist" toast.
        Robolectric.buildActivity(P_DeviceListActivity.class, intent).setup();
        idleUntil(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));

        // This bean describes user 301 as if it were being edited by provider 202.
        PUserBean other = new PUserBean();
        other.provider_user_id = "301";
        other.realname = "改名";
        other.mobile = "13700000001";
        other.power = "1";
        other.province_id = "440000";
        other.city_id = "440300";
        other.address = "别处";
        intent = new Intent(RuntimeEnvironment.getApplication(), EditUserActivity.class).putExtra("key", other);
        EditUserActivity edit = Robolectric.buildActivity(EditUserActivity.class, intent).setup().get();
        // The toasts are cleared, so that the wait below sees a new refusal and not the earlier
        // toast with the same text.
        ShadowToast.reset();
        edit.findViewById(R.id.layout_menu_right).performClick();
        idleUntil(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The refused edit leaves the server's first user unchanged, and the screen stays open.
        assertEquals("王五", server.state().providerUsers.get(0).realname);
        assertFalse(edit.isFinishing());
    }
}
