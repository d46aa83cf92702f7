/*
 * Drives the settings screen and the screens it opens against a fake server, whose state each test
 * seeds or reads through server.state(). A test first stores remembered credentials and/or logs
 * in, then clicks views or sets text and waits with idleUntil or idleFor for the async replies. It
 * then checks both the screen and the server state: toggles, call and market intents, update
 * checks, cache size, password change, feedback and the paged help list. The small helpers read
 * which drawable a toggle shows, read a ShowInfoView row's content, and confirm the latest dialog.
 */
package com.brameria.hanergy.ui.my;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.hanergy.R;
import com.brameria.hanergy.ServerTest;
import com.brameria.hanergy.application.MyApplication;
import com.brameria.hanergy.bean.SystemPhoneResponse;
import com.brameria.hanergy.net.callback.ErrorCallBack;
import com.brameria.hanergy.net.request.LoginRequest;
import com.brameria.hanergy.service.CityService;
import com.brameria.hanergy.ui.login.LoginActivity;
import com.brameria.hanergy.ui.monitor.MonitorActivity;
import com.brameria.hanergy.ui.my.provider.UserListActivity;
import com.brameria.hanergy.utils.SharedPrefUtils;
import com.brameria.hanergy.utils.update.UpdateDialog;
import com.brameria.hanergy.widget.ShowInfoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

import cn.jpush.android.api.JPushInterface;
import standin.server.State;

public class SettingsTest extends ServerTest {

    /** Stores what the login screen stores for a remembered account. */
    private static void remember(int sort, String phone) {
        // Sort 1 writes the user keys (suffix _u) and any other sort writes the provider keys
        // (_p); the password is always "123456", so remembered logins in these tests can be
        // replayed.
        SharedPrefUtils.saveBoolean("isFirstLogin", true);
        SharedPrefUtils.saveBoolean("isRememberPwd", true);
        SharedPrefUtils.saveInt("login_sort", sort);
        SharedPrefUtils.saveString(sort == 1 ? "account_u" : "account_p", phone);
        SharedPrefUtils.saveString(sort == 1 ? "pwd_u" : "pwd_p", "123456");
    }

    private static void toast(String text) {
        // Only the latest toast is compared, so a later toast with other text hides an earlier
        // match and the wait keeps going.
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static int icon(Activity screen, int id) {
        // getCreatedFromResId gives the resource id the drawable was inflated from, so comparing
        // it with R.mipmap ids tells which on/off picture a switch shows.
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String row(Activity screen, int id) {
        return ((ShowInfoView) screen.findViewById(id)).getContent();
    }

    private static void confirm() {
        // Assumes the screen has just shown a dialog with a tv_confirm button; the ask-first rows
        // (grade, clear cache) need this before they act.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
    }

    private static SettingActivity settings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void userSettingsFromMenu() {
        // Remembering the login before exit lets the last step check that exit drops it, since
        // startApp then lands on LoginActivity again.
        remember(1, "13800000001");
        loginUser("13800000001");
        State.Account me = server.state().account(1, "13800000001");
        MonitorActivity home = Robolectric.buildActivity(MonitorActivity.class).setup().get();
        idleFor(500);
        ((ListView) home.findViewById(R.id.lv_menu)).getChildAt(4).findViewById(R.id.layout_item).performClick();
        idleFor(300);
        SettingActivity screen = open(SettingActivity.class);
        // The title back arrow opens the drawer, while system back closes it without finishing the
        // screen.
        assertTrue(drawerOpenAfter(screen, screen.findViewById(R.id.ll_back)::performClick));
        assertFalse(drawerOpenAfter(screen, () -> back(screen)));
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.iv_message).performClick();
        // The cached user info only flips once the server reply arrives, so the wait comes before
        // checking the server account and the JPush state.
        idleUntil(() -> "1".equals(MyApplication.getUserInfo().message_close));
        assertEquals("1", me.message_close);
        assertTrue(JPushInterface.isPushStopped(screen));
        assertEquals(R.mipmap.icon_button_off, icon(screen, R.id.iv_message));
        screen.findViewById(R.id.iv_message).performClick();
        idleUntil(() -> "0".equals(MyApplication.getUserInfo().message_close));
        assertEquals("0", me.message_close);
        assertFalse(JPushInterface.isPushStopped(screen));
        assertEquals(R.mipmap.icon_button_on, icon(screen, R.id.iv_message));

        // The row shows the server's number as is, while the call intent strips dashes, so a
        // number "400-1-2" would dial tel:40012.
        String phone = server.state().phone.get("phone").getAsString();
        idleUntil(() -> phone.equals(row(screen, R.id.layout_service)));
        screen.findViewById(R.id.layout_service).performClick();
        Intent call = nextScreen();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + phone.replace("-", ""), call.getDataString());

        screen.findViewById(R.id.layout_grade).performClick();
        confirm();
        assertEquals("market://details?id=com.brameria.hanergy", nextScreen().getDataString());

        // The server reports 1.1, newer than the installed 1.0, so clicking shows an UpdateDialog
        // rather than a toast.
        idleUntil(() -> "最新版本1.1".equals(row(screen, R.id.layout_update)));
        screen.findViewById(R.id.layout_update).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof UpdateDialog);

        screen.findViewById(R.id.bt_exit).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // After exit the app starts at LoginActivity even though the credentials were remembered.
        assertEquals(LoginActivity.class.getName(), startApp().getComponent().getClassName());
    }

    @Test
    public void theServicePhoneReplyCanBePassedOn() throws Exception {
        // reply.new Phone() makes Phone an inner class, so writing the reply also writes the outer
        // reference, and writeObject throws if either class is not Serializable.
        SystemPhoneResponse reply = new SystemPhoneResponse();
        reply.systemPhone = reply.new Phone();
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(reply);
    }

    @Test
    public void providerSwitchesHomeAndSeesNoNewerVersion() {
        remember(2, "13900000001");
        loginProvider("13900000001");
        // With the server behind, the row keeps showing the installed 1.0 and clicking only toasts
        // that the app is current.
        server.state().version.addProperty("version", "0.9.10"); // older than the installed 1.0
        SettingActivity screen = settings();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_setHome).getVisibility());
        screen.findViewById(R.id.iv_setHome).performClick();
        // The set-home switch stores userlist_home "1", which is why startApp at the end opens
        // UserListActivity instead of the home monitor.
        idleUntil(() -> "1".equals(MyApplication.getUserInfo().userlist_home));
        assertEquals(R.mipmap.icon_button_on, icon(screen, R.id.iv_setHome));
        screen.findViewById(R.id.iv_message).performClick();
        idleUntil(() -> "1".equals(MyApplication.getUserInfo().message_close));
        assertEquals("1", server.state().account(2, "13900000001").message_close);
        assertTrue(JPushInterface.isPushStopped(screen));

        idleUntil(() -> "最新版本1.0".equals(row(screen, R.id.layout_update)));
        screen.findViewById(R.id.layout_update).performClick();
        toast("已是最新版本");
        assertEquals(UserListActivity.class.getName(), startApp().getComponent().getClassName());
    }

    @Test
    public void clearCacheAsksEmptiesAndRegionsLoadAgain() throws Exception {
        CityService regions = Robolectric.buildService(CityService.class).create().startCommand(0, 1).get();
        idleUntil(() -> shadowOf(regions).isStoppedBySelf()); // the regions loaded and up to date
        // 2048 bytes written to the cache dir give the "2KB" row (2048 / 1024 = 2).
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "page.html"))) {
            out.write(new byte[2048]);
        }
        SettingActivity screen = settings();
        assertEquals("2KB", row(screen, R.id.layout_cache));
        screen.findViewById(R.id.layout_cache).performClick();
        confirm();
        // Confirming empties the cache dir entirely; idleFor then lets the size row recount to
        // "0B".
        assertEquals(0, cache.list().length);
        idleFor(1000);
        assertEquals("0B", row(screen, R.id.layout_cache));
        // The next launch starts CityService again, so clearing the cache also dropped the regions
        // the service had loaded.
        startApp();
        assertEquals(CityService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void changePasswordChecksThenTakesTheNewOneOnly() {
        loginUser("13800000001");
        settings().findViewById(R.id.lauoyt_changePwd).performClick();
        ChangePwdActivity screen = open(ChangePwdActivity.class);
        // Each row holds old password, new, repeat and the expected toast. They are ordered so
        // that each fails exactly one check: empty old, mismatch, a four-character new password,
        // and finally a wrong old one that passes the local checks and is refused by the server.
        String[][] tries = {{"", "", "", "请先输入旧密码"}, {"123456", "654321", "654320", "两次密码输入不一致，请重新输入"},
                {"123456", "6543", "6543", "密码格式输入不正确"}, {"111111", "654321", "654321", "原密码错误"}};
        for (String[] t : tries) {
            ((EditText) screen.findViewById(R.id.et_oldPwd)).setText(t[0]);
            ((EditText) screen.findViewById(R.id.et_pwd1)).setText(t[1]);
            ((EditText) screen.findViewById(R.id.et_pwd2)).setText(t[2]);
            screen.findViewById(R.id.bt_confirm).performClick();
            toast(t[3]);
            // No rejected try may touch the server password.
            assertEquals("123456", server.state().account(1, "13800000001").pwd);
        }
        ((EditText) screen.findViewById(R.id.et_oldPwd)).setText("123456");
        screen.findViewById(R.id.bt_confirm).performClick();
        toast("修改密码成功");
        assertTrue(screen.isFinishing());
        // Logs in once with the old and once with the new password; n copies i because the
        // anonymous callback can only capture effectively final locals.
        String[] pwds = {"123456", "654321"}, logins = new String[2];
        for (int i = 0; i < 2; i++) {
            int n = i;
            LoginRequest.u_login(null, "13800000001", pwds[i], new ErrorCallBack() {
                @Override
                public void onSuccess(String json) {
                    logins[n] = "登录成功";
                }

                @Override
                public void onError(String msg) {
                    logins[n] = msg;
                }
            });
        }
        idleUntil(() -> logins[0] != null && logins[1] != null);
        // The old password now fails and only the new one logs in.
        assertEquals(Arrays.asList("密码错误", "登录成功"), Arrays.asList(logins));
    }

    @Test
    public void feedbackStopsEmptyAndStoresText() {
        loginUser("13800000001");
        settings().findViewById(R.id.layout_feedback).performClick();
        FeedbackActivity screen = open(FeedbackActivity.class);
        // An empty submit is refused on the device, so no comment reaches the server.
        screen.findViewById(R.id.bt_submit).performClick();
        toast("请先输入反馈内容");
        int before = server.state().comments.size();
        ((EditText) screen.findViewById(R.id.et_feedback)).setText("希望增加月报");
        screen.findViewById(R.id.bt_submit).performClick();
        toast("提交成功");
        assertTrue(screen.isFinishing());
        assertEquals(before + 1, server.state().comments.size());
        // The new comment is appended at the end, at index equal to the count taken before.
        assertEquals("希望增加月报", server.state().comments.get(before).get("content").getAsString());
    }

    @Test
    public void usingHelpPagesByTenRefreshesAndGoesBack() {
        loginUser("13800000001");
        settings().findViewById(R.id.layout_usingHelp).performClick();
        UsinghelpActivity screen = open(UsinghelpActivity.class);
        ListView lv = (ListView) screen.findViewById(R.id.listView);
        // Position 0 is a header and position 11 the load-more footer, so 12 rows means a first
        // page of ten helps.
        idleUntil(() -> lv.getAdapter().getCount() == 12);
        TextView more = (TextView) ((ViewGroup) lv.getAdapter().getView(11, null, lv)).getChildAt(0);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        // Loading more grows the count to 15 and hides the footer text, because no further page is
        // left.
        idleUntil(() -> lv.getAdapter().getCount() == 15);
        assertEquals(View.GONE, more.getVisibility());

        // Changing the server's first help title lets the check below tell a real reload from a
        // cached list.
        server.state().helps.get(0).question_title = "新标题";
        long t = SystemClock.uptimeMillis();
        // The touch events drag down 400 px over 300 ms, a pull-to-refresh that reloads page one
        // only, so the count returns to 12 and row 1 shows the new title.
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 300, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 100, 500, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, 500, 0));
        idleUntil(() -> lv.getAdapter().getCount() == 12
                && "新标题".equals(((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_title)).getText().toString()));

        screen.findViewById(R.id.ll_back).performClick();
        assertTrue(screen.isFinishing());
    }
}
