/*
 * Robolectric tests of the user-side sharing screens, run against the test server that ServerTest
 * provides. The first test registers PhoneContacts as the contacts provider. It then walks from
 * the device list through device details into the contact picker, checks the sorted names and the
 * letter side bar, and picks a contact with a number. It checks the share on screen and in server
 * state, then deletes it. The second test logs in as a receiving user and walks stations, devices,
 * details and removal, passing each finished screen's result back up with returnResult. The third
 * test renders adapter rows with recycled views.
 */
package com.brameria.hanergy.ui.my;

import static com.brameria.hanergy.ui.my.UserDevicesTest.listView;
import static com.brameria.hanergy.ui.my.UserDevicesTest.returnResult;
import static com.brameria.hanergy.ui.my.UserDevicesTest.rows;
import static com.brameria.hanergy.ui.my.UserDevicesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.hanergy.R;
import com.brameria.hanergy.ServerTest;
import com.brameria.hanergy.bean.DeviceBean;
import com.brameria.hanergy.bean.StationBean;
import com.brameria.hanergy.ui.adapter.ShareStationAdapter;
import com.brameria.hanergy.ui.adapter.U_ShareDeviceListAdapter;
import com.brameria.hanergy.ui.my.user.ShareStationActivity;
import com.brameria.hanergy.ui.my.user.U_AddUserActivity;
import com.brameria.hanergy.ui.my.user.U_MyActivity;
import com.brameria.hanergy.ui.my.user.U_MyDeviceDetailsActivity;
import com.brameria.hanergy.ui.my.user.U_MyDeviceListActivity;
import com.brameria.hanergy.ui.my.user.U_ShareDeviceDetailsActivity;
import com.brameria.hanergy.ui.my.user.U_ShareDeviceListActivity;
import com.brameria.hanergy.widget.ShowInfoView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Sharing a user's device: with a phone contact, and what others share with me. */
public class DeviceSharingTest extends ServerTest {

    /** The phone's contacts app (a device stand-in), in the order it stores them: name and number or none. */
    public static class PhoneContacts extends ContentProvider {
        /**
         * The row index is the contact _ID that query reports. Entry 1 has no number, so its
         * HAS_PHONE_NUMBER is 0 and a phone lookup for it finds nothing. The last entry has a null
         * name. Entry 0's number has spaces, and the test later expects it to be shown as
         * "13800000003". There are 16 entries, which is the count the picker must reach.
         */
        static final String[][] PEOPLE = {{"王五", "138 0000 0003"}, {"阿明", null}, {"张三", "13800000001"},
                {"丁丁", "13700000004"}, {"123客服", "95555"}, {"白雪", "13700000002"}, {"刘洋", "13700000010"},
                {"陈晨", "13700000003"}, {"方芳", "13700000005"}, {"高山", "13700000006"}, {"黄河", "13700000007"},
                {"金星", "13700000008"}, {"孔明", "13700000009"}, {"马力", "13700000011"}, {"牛牛", "13700000012"},
                {null, "13700000013"}};

        /**
         * Any URI under Phone.CONTENT_URI is a number lookup and returns only the NUMBER column.
         * Every other URI gets the whole contact list. The projection, args and order are ignored,
         * so any sorting the test sees is done by the picker itself.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (uri.toString().startsWith(Phone.CONTENT_URI.toString())) {
                MatrixCursor c = new MatrixCursor(new String[] {Phone.NUMBER});
                for (int i = 0; i < PEOPLE.length; i++) {
                    // A number is returned only when the selection is exactly "contact_id = i" in
                    // this spacing and the entry has a number. Any other selection, or contact 1,
                    // yields an empty cursor.
                    if (selection.equals(Phone.CONTACT_ID + " = " + i) && PEOPLE[i][1] != null) {
                        c.addRow(new Object[] {PEOPLE[i][1]});
                    }
                }
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[] {Contacts._ID, Contacts.DISPLAY_NAME, Contacts.HAS_PHONE_NUMBER});
            for (int i = 0; i < PEOPLE.length; i++) {
                // HAS_PHONE_NUMBER is 1 exactly when the entry's number is non-null.
                c.addRow(new Object[] {i, PEOPLE[i][0], PEOPLE[i][1] == null ? 0 : 1});
            }
            return c;
        }

        /**
         * Returning true marks the provider as loaded. The write methods below do nothing, because
         * the picker only reads.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void shareWithAPickedContactShowsTheUserAndRemovingTakesItBack() {
        // The provider must be registered before the picker opens, so that the picker's contact
        // load reads these rows.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        U_MyDeviceListActivity list = UserDevicesTest.openDeviceList();
        listView(list).performItemClick(null, 1, 0);
        U_MyDeviceDetailsActivity details = open(U_MyDeviceDetailsActivity.class);
        details.findViewById(R.id.tv_addUser).performClick();
        U_AddUserActivity pick = open(U_AddUserActivity.class);
        ListView contacts = (ListView) pick.findViewById(R.id.lv_contacts);
        // Contacts load asynchronously, so the test waits until all 16 entries are listed,
        // including the one with no number and the one with no name.
        idleUntil(() -> contacts.getAdapter().getCount() == PhoneContacts.PEOPLE.length);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < contacts.getAdapter().getCount(); i++) {
            names.add(text(contacts, i, R.id.tv_name));
        }
        // The names come back ordered by the initial letter of their pinyin from A to Z. The name
        // starting with a digit follows them, and the null name comes last, shown as an empty
        // string.
        assertEquals("[阿明, 白雪, 陈晨, 丁丁, 方芳, 高山, 黄河, 金星, 孔明, 刘洋, 马力, 牛牛, 王五, 张三, 123客服, ]",
                names.toString());

        View bar = pick.findViewById(R.id.sidrbar);
        // The bar has 27 equal slots. The sixth slot's centre lies at 5.5/27 of the height, so
        // touching there should scroll to the first F name, 方芳, at position 4 (阿明 0, 白雪 1, 陈晨 2,
        // 丁丁 3).
        float fY = bar.getHeight() * 5.5f / 27; // "F", the sixth of A-Z and #
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, fY, 0));
        idleFor(100);
        assertEquals(4, contacts.getFirstVisiblePosition());

        contacts.setSelection(0);
        idleFor(100);
        // After setSelection(0), child 0 is 阿明. Its click must leave the box unchecked, because it
        // has no number.
        contacts.getChildAt(0).performClick(); // 阿明 has no number
        idleFor(100);
        assertFalse(((CheckBox) contacts.getChildAt(0).findViewById(R.id.cb_check)).isChecked());
        contacts.setSelection(12);
        idleFor(100);
        // 王五 is at position 12 in the sorted list. getChildAt counts only the visible children, so
        // the first visible position is subtracted.
        View wangWu = contacts.getChildAt(12 - contacts.getFirstVisiblePosition());
        wangWu.performClick();
        idleFor(100);
        // The child is looked up again after idling, because the click can rebind the visible
        // rows.
        assertTrue(((CheckBox) contacts.getChildAt(12 - contacts.getFirstVisiblePosition())
                .findViewById(R.id.cb_check)).isChecked());
        // tv_menu confirms the pick and finishes the picker. returnResult then hands the chosen
        // contacts to the details screen.
        pick.findViewById(R.id.tv_menu).performClick();
        returnResult(details, pick);

        ListView users = (ListView) details.findViewById(R.id.lv_user);
        idleUntil(() -> users.getAdapter().getCount() == 1);
        // The number is shown with its spaces removed: "138 0000 0003" becomes "13800000003".
        assertEquals("13800000003", text(users, 0, R.id.tv_mobile));
        assertEquals("王五", text(users, 0, R.id.tv_name));
        assertTrue(server.state().shares.stream().anyMatch(s -> s.device_id.equals("501") && s.user_id.equals("103")));

        // A fresh row is rendered from the adapter, and its delete button is clicked. The list
        // must shrink to 0, and the server must hold no share of device 501.
        users.getAdapter().getView(0, null, users).findViewById(R.id.tv_del).performClick();
        idleUntil(() -> users.getAdapter().getCount() == 0);
        assertTrue(server.state().shares.stream().noneMatch(s -> s.device_id.equals("501")));
    }

    @Test
    public void sharedWithMeShowsStationsDevicesDetailsAndRemoveGivesTheShareBack() {
        // This user has three stations shared with it, as the wait below expects.
        loginUser("13800000002");
        Robolectric.buildActivity(U_MyActivity.class).setup().get().findViewById(R.id.layout_shareStation).performClick();
        ShareStationActivity stations = open(ShareStationActivity.class);
        ListView lv = (ListView) stations.findViewById(R.id.lv_station);
        idleUntil(() -> lv.getAdapter().getCount() == 3);
        assertEquals("张三家屋顶电站", text(lv, 0, R.id.tv_name));

        lv.performItemClick(null, 1, 0);
        U_ShareDeviceListActivity devices = open(U_ShareDeviceListActivity.class);
        idleUntil(() -> rows(devices) == 1);
        // The refresh runs with the server unreachable. The header must still collapse afterwards,
        // which is checked by its height being 0.
        offline(() -> ProviderTest.pullDown(listView(devices))); // a failed refresh closes the pull header
        // Adapter position 0 is the list's pull header wrapper, and its first child is the part
        // whose height the pull changes.
        View header = ((ViewGroup) listView(devices).getAdapter().getView(0, null, listView(devices))).getChildAt(0);
        assertEquals(0, header.getLayoutParams().height);
        assertEquals("SN20160002", text(listView(devices), 0, R.id.tv_name));
        assertEquals("设备归属：13800000001", text(listView(devices), 0, R.id.tv_belong));

        listView(devices).performItemClick(null, 1, 0);
        U_ShareDeviceDetailsActivity details = open(U_ShareDeviceDetailsActivity.class);
        TextView describe = (TextView) details.findViewById(R.id.tv_deviceDescribe);
        // The details load from the server, so the test waits for the description before checking
        // the other fields.
        idleUntil(() -> "3kW单相并网逆变器".equals(describe.getText().toString()));
        assertEquals("SN20160002", ((TextView) details.findViewById(R.id.tv_deviceName)).getText().toString());
        // Only the format is checked, because the kWh figure depends on the server's readings.
        assertTrue(((TextView) details.findViewById(R.id.tv_power)).getText().toString().matches("累计发电\\d+度"));
        assertEquals("13800000001", ((ShowInfoView) details.findViewById(R.id.layout_deviceUser)).getContent());

        // The title-bar action removes the share. The screen finishes only after the server has
        // done so, and then the owner, user 101, gets a message naming the device.
        details.findViewById(R.id.titlebar_right).performClick();
        idleUntil(details::isFinishing);
        assertTrue(server.state().shares.isEmpty());
        assertTrue(server.state().messages.stream().anyMatch(m -> "101".equals(m.user_id)
                && m.message_content.contains("不再接收您分享的设备SN20160002")));
        // Handing the details result to the device list makes that list finish too. Handing the
        // list's result to the stations screen reloads it, and 2 stations remain.
        returnResult(devices, details);
        assertTrue(devices.isFinishing());
        returnResult(stations, devices);
        idleUntil(() -> lv.getAdapter().getCount() == 2);
    }

    @Test
    public void recycledSharedRowsShowNoOtherOwnerOrPower() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ListView lv = new ListView(screen);
        DeviceBean owned = new DeviceBean(), unowned = new DeviceBean();
        owned.mobile = "13800000001";
        U_ShareDeviceListAdapter devices = new U_ShareDeviceListAdapter(screen, Arrays.asList(owned, unowned));
        View row = devices.getView(0, null, lv);
        assertEquals("设备归属：13800000001", label(row, R.id.tv_belong));
        // getView(1, row, lv) reuses the row that was rendered for the owned device.
        assertEquals("", label(devices.getView(1, row, lv), R.id.tv_belong));

        StationBean rated = new StationBean(), unrated = new StationBean();
        rated.power = "8";
        ShareStationAdapter stations = new ShareStationAdapter(screen, Arrays.asList(rated, unrated));
        row = stations.getView(0, null, lv);
        // A station's power is shown with the unit appended, so "8" becomes "8千瓦".
        assertEquals("8千瓦", label(row, R.id.tv_power));
        assertEquals("", label(stations.getView(1, row, lv), R.id.tv_power));
    }

    private static String label(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
