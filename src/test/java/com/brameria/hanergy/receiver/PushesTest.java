/*
 * Drives push handling by delivering JPush broadcasts straight into the app and then checking the
 * open screen. Received pushes of type 4 and 5 raise a dialog whose button leads to login. Types 1
 * and 2 make the open list screen reload, and each test first changes the server's state so that
 * the reload shows as a change in row count. Opened notifications start LoginActivity for types 4
 * and 5 and MessageActivity for the other type tried.
 */
package com.brameria.hanergy.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.hanergy.R;
import com.brameria.hanergy.ServerTest;
import com.brameria.hanergy.ui.login.LoginActivity;
import com.brameria.hanergy.ui.message.MessageActivity;
import com.brameria.hanergy.ui.my.provider.P_DeviceListActivity;
import com.brameria.hanergy.ui.my.user.U_MyDeviceListActivity;
import com.brameria.hanergy.ui.my.user.ShareStationActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;

public class PushesTest extends ServerTest {

    /** The seed accounts take pushes (message_close "0"), so the push is on, as the login screens leave it. */
    @Before
    public void pushOn() {
        JPushInterface.resumePush(RuntimeEnvironment.getApplication());
    }

    /**
     * Hands the action and JSON to JPushInterface.deliver, then idles for 100 so that whatever the
     * delivery queued has run before the caller looks at dialogs or started screens.
     */
    static void push(String action, String json) {
        JPushInterface.deliver(RuntimeEnvironment.getApplication(), action, json);
        idleFor(100);
    }

    /**
     * Counts data rows only, because a ListView's adapter count includes header and footer views.
     * A list with one header and two items reports 3 from the adapter and 2 here.
     */
    static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void accountDeletedAndPasswordChangedShowTheDialogWhoseButtonLeadsToLogin() {
        loginUser("13800000001");
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class).setup().get();
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":\"4\",\"uid\":\"101\"}");
        Dialog deleted = ShadowDialog.getLatestDialog();
        assertEquals("您的账号已被删除,请重新登录", ((TextView) deleted.findViewById(R.id.tv_content)).getText().toString());
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":\"5\",\"uid\":\"101\"}");
        Dialog changed = ShadowDialog.getLatestDialog();
        assertEquals("您的账号密码已修改,请重新登录", ((TextView) changed.findViewById(R.id.tv_content)).getText().toString());
        // The button clicked is on the dialog from the second push; it must start LoginActivity
        // and also finish the message screen.
        changed.findViewById(R.id.bt_finish).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void deviceReviewPushReloadsTheSharedStationList() {
        loginUser("13800000002");
        ShareStationActivity screen = Robolectric.buildActivity(ShareStationActivity.class).setup().get();
        ListView lv = (ListView) screen.findViewById(R.id.lv_station);
        // Waits for the first load to show one row before clearing the shares, so the later drop
        // to zero can only come from the reload the push causes.
        idleUntil(() -> rows(lv) == 1);
        server.state().shares.clear();
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":\"1\",\"stasus\":\"1\",\"uid\":\"102\"}");
        idleUntil(() -> rows(lv) == 0);
    }

    @Test
    public void deviceReviewPushReloadsTheProvidersDeviceList() {
        loginProvider("13900000001");
        P_DeviceListActivity screen = Robolectric.buildActivity(P_DeviceListActivity.class,
                new Intent().putExtra("key", "301")).setup().get();
        ListView lv = (ListView) screen.findViewById(R.id.lv_device);
        idleUntil(() -> rows(lv) == 1);
        // Removing binding 604 on the server stays invisible until the list reloads, and the type
        // 1 push is what must set off that reload.
        server.state().bindings.removeIf(b -> b.id.equals("604"));
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":\"1\",\"stasus\":\"2\",\"uid\":\"201\"}");
        idleUntil(() -> rows(lv) == 0);
    }

    @Test
    public void devicePushReloadsTheUsersDeviceList() {
        loginUser("13800000001");
        U_MyDeviceListActivity screen = Robolectric.buildActivity(U_MyDeviceListActivity.class,
                new Intent().putExtra("stationId", "1")).setup().get();
        ListView lv = (ListView) screen.findViewById(R.id.lv_device);
        idleUntil(() -> rows(lv) == 2);
        // Same pattern for the user's device list: two rows drop to one after binding 602 is
        // removed and a type 2 push arrives.
        server.state().bindings.removeIf(b -> b.id.equals("602"));
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":\"2\",\"uid\":\"101\"}");
        idleUntil(() -> rows(lv) == 1);
    }

    @Test
    public void openedNotificationLeadsToLoginForAccountPushesElseToMessages() {
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"4\"}");
        Intent login = nextScreen();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Starting an activity from outside an activity context needs FLAG_ACTIVITY_NEW_TASK, so
        // the flag is checked on the login intent.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"5\"}");
        assertEquals(LoginActivity.class.getName(), nextScreen().getComponent().getClassName());
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"2\"}");
        assertEquals(MessageActivity.class.getName(), nextScreen().getComponent().getClassName());
    }
}
