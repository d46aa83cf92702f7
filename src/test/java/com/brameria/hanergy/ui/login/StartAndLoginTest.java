/*
 * Robolectric tests of the start flow and both login tabs, each run against the server state
 * inherited from ServerTest. Tests prepare a case by writing preferences with SharedPrefUtils or
 * by changing server.state(), and then act on a real activity. They then read the next started
 * activity or service, the saved preferences, toasts, and MyApplication's token and identity. The
 * login helper fills and submits the form and returns at once, so callers wait on a toast or read
 * nextScreen to see the outcome.
 */
package com.brameria.hanergy.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brameria.hanergy.R;
import com.brameria.hanergy.ServerTest;
import com.brameria.hanergy.application.MyApplication;
import com.brameria.hanergy.database.AddreassHelper;
import com.brameria.hanergy.service.CityService;
import com.brameria.hanergy.ui.monitor.MonitorActivity;
import com.brameria.hanergy.ui.my.provider.UserListActivity;
import com.brameria.hanergy.utils.SharedPrefUtils;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

public class StartAndLoginTest extends ServerTest {

    /**
     * Builds a fresh LoginActivity on every call, so repeated logins in one test never reuse a
     * filled form. For a provider login it taps bt_provider and idles 100 ms, so the provider
     * fragment is attached before the search below. The form is the view of the fragment whose
     * simple class name matches the tab. If several match, the last one wins; if none is attached,
     * form stays null and the field lookups throw NullPointerException.
     */
    private static LoginActivity login(boolean provider, String phone, String pwd) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        if (provider) {
            login.findViewById(R.id.bt_provider).performClick();
            idleFor(100);
        }
        Activity screen = login;
        String tab = provider ? "ProviderLoginFragment" : "UserLoginFragment";
        android.view.View form = null;
        // The support library's fragment list can hold null entries, hence the null check before
        // reading the class.
        for (android.support.v4.app.Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (f != null && f.getClass().getSimpleName().equals(tab)) {
                form = f.getView();
            }
        }
        ((EditText) form.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) form.findViewById(R.id.et_pwd)).setText(pwd);
        form.findViewById(R.id.bt_login).performClick();
        return login;
    }

    @Test
    public void firstStartLoadsSettingsFetchesRegionsAndShowsIntro() {
        // Dropping the region table first leaves no stored regions, the state in which this test
        // expects the start to launch CityService.
        AddreassHelper.getInstance().dropTable();
        Intent next = startApp();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(server.state().setting.get("demo_device").getAsString(), SharedPrefUtils.readString("demo_device"));
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CityService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void introLastPageOpensLoginAndNextStartSkipsIt() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.viewpager);
        // The intro has three pages, and index 2 is the last. The 500 ms idle lets the pager
        // settle, and getChildAt(2) relies on all three page views being its children in page
        // order.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        idleFor(500);
        pager.getChildAt(2).findViewById(R.id.iv_splash).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreen().getComponent().getClassName());
        // A second start now goes straight to LoginActivity, so reaching the login from the intro
        // is remembered.
        assertEquals(LoginActivity.class.getName(), startApp().getComponent().getClassName());
    }

    @Test
    public void titleBarStartsBelowTheStatusBarTint() {
        SharedPrefUtils.saveBoolean("isFirstLogin", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, startApp()).setup().get();
        ViewGroup decor = (ViewGroup) login.getWindow().getDecorView();
        // The status-bar tint is taken to be the last view added to the decor. The back button's
        // top, in window coordinates, must sit at or below the tint's bottom, and a tint of zero
        // height fails the check.
        View tint = decor.getChildAt(decor.getChildCount() - 1);
        int[] title = new int[2];
        login.findViewById(R.id.back).getLocationInWindow(title);
        assertTrue(tint.getHeight() > 0 && title[1] >= tint.getBottom());
    }

    @Test
    public void userLoginWrongThenRightPassword() throws IOException {
        LoginActivity screen = login(false, "13800000001", "bad");
        idleUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        // Robolectric's getNextStartedActivity pops its queue, so null here means the failed login
        // started no screen at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        login(false, "13800000001", "123456");
        assertEquals(MonitorActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertEquals("13800000001", SharedPrefUtils.readString("account_u"));
        assertEquals("123456", SharedPrefUtils.readString("pwd_u"));
        // login_sort records which tab logged in: 1 for the user tab here, 2 for the provider tab
        // in the next test.
        assertEquals(1, SharedPrefUtils.readInt("login_sort"));
        assertTrue(MyApplication.getToken().length() > 0);

        login(false, "13800000003", "123456");
        // This account has no devices in the server state, and its login leads to the binding
        // guide instead of home.
        assertEquals(BindingDeviceActivity.class.getName(), nextScreen().getComponent().getClassName());
        loginWithoutProfileRecord(false);
    }

    @Test
    public void providerLoginGoesHomeUserListOrBindingGuide() throws IOException {
        login(true, "13900000001", "123456");
        assertEquals(MonitorActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertEquals(2, SharedPrefUtils.readInt("login_sort"));

        // Setting userlist_home to "1" on the provider account changes the destination of its next
        // login from home to the user list.
        server.state().account(2, "13900000001").userlist_home = "1";
        login(true, "13900000001", "123456");
        assertEquals(UserListActivity.class.getName(), nextScreen().getComponent().getClassName());

        login(true, "13900000002", "123456");
        assertEquals(BindingDeviceActivity.class.getName(), nextScreen().getComponent().getClassName());
        loginWithoutProfileRecord(true);
    }

    /** A login answer that carries no user or provider record still leads to the home screen. */
    private static void loginWithoutProfileRecord(boolean provider) throws IOException {
        // The answer carries errCode 0, a token and a timestamp, but no user or provider object.
        // The int[1] is passed as the served counter and is not read here.
        HttpServer bare = answering(new int[1], "{\"errCode\":0,\"data\":{\"token\":\"t\",\"timestamp\":0}}");
        try {
            login(provider, "13800000001", "123456");
            assertEquals(MonitorActivity.class.getName(), nextScreen().getComponent().getClassName());
        } finally {
            // Stopping in finally shuts this extra server down even when the assertion fails.
            bare.stop(0);
        }
    }

    @Test
    public void rememberedAccountsLogInAtStart() {
        SharedPrefUtils.saveBoolean("isFirstLogin", true);
        // With isRememberPwd on, login_sort picks which saved pair the start logs in with:
        // account_u/pwd_u or account_p/pwd_p. MyApplication's identity follows that choice.
        SharedPrefUtils.saveBoolean("isRememberPwd", true);
        SharedPrefUtils.saveInt("login_sort", 1);
        SharedPrefUtils.saveString("account_u", "13800000001");
        SharedPrefUtils.saveString("pwd_u", "123456");
        assertEquals(MonitorActivity.class.getName(), startApp().getComponent().getClassName());
        assertEquals(1, MyApplication.getIdentity());

        SharedPrefUtils.saveInt("login_sort", 2);
        SharedPrefUtils.saveString("account_p", "13900000001");
        SharedPrefUtils.saveString("pwd_p", "123456");
        assertEquals(MonitorActivity.class.getName(), startApp().getComponent().getClassName());
        assertEquals(2, MyApplication.getIdentity());

        // Changing only the saved provider password makes the automatic login fail, so the start
        // falls back to LoginActivity.
        SharedPrefUtils.saveString("pwd_p", "changed");
        assertEquals(LoginActivity.class.getName(), startApp().getComponent().getClassName());
    }

    @Test
    public void backOnLoginAsksThenClosesEveryScreen() {
        // A second screen is opened first, so the test can show that confirming the exit finishes
        // other activities too, not just the login.
        Activity other = Robolectric.buildActivity(BindingDeviceActivity.class).setup().get();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The key event is passed as null, so this path of onKeyDown must not read it. The first
        // back only opens the confirm dialog.
        login.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertFalse(login.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertTrue(login.isFinishing());
        assertTrue(other.isFinishing());
    }
}
