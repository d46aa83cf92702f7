/*
 * Logs in accounts that have nothing bound and checks the binding guide they land on. loginToGuide
 * picks the login tab, fills that tab's fragment form and opens BindingDeviceActivity. assertOpens
 * then clicks one guide button and checks the next started screen. The provider case sets
 * userlist_home first, which changes where its confirm button leads.
 */
package com.brameria.hanergy.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.brameria.hanergy.R;
import com.brameria.hanergy.ServerTest;
import com.brameria.hanergy.ui.monitor.MonitorActivity;
import com.brameria.hanergy.ui.my.provider.P_AddUserActivity;
import com.brameria.hanergy.ui.my.provider.P_UserInfoActivity;
import com.brameria.hanergy.ui.my.provider.UserListActivity;
import com.brameria.hanergy.ui.my.user.AddStationActivity;
import com.brameria.hanergy.ui.my.user.U_UserInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** An account with nothing bound lands on the binding guide; its buttons. */
public class BindingGuideTest extends ServerTest {

    /** Logs in on the login screen's tab and opens the screen the app goes to. */
    private static BindingDeviceActivity loginToGuide(boolean provider, String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(provider ? R.id.bt_provider : R.id.bt_user).performClick();
        View form = null;
        // Looks for the fragment of the chosen tab's class; if none is found, form stays null and
        // the lookups below throw.
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if ((provider ? ProviderLoginFragment.class : UserLoginFragment.class).isInstance(f)) {
                form = f.getView();
            }
        }
        ((EditText) form.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) form.findViewById(R.id.et_pwd)).setText("123456");
        form.findViewById(R.id.bt_login).performClick();
        return open(BindingDeviceActivity.class);
    }

    private static void assertOpens(BindingDeviceActivity guide, int button, Class<?> screen) {
        guide.findViewById(button).performClick();
        Intent next = nextScreen();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Only the tv_menu button's intent is checked for key 1; the other buttons need only the
        // right target screen.
        if (button == R.id.tv_menu) {
            assertEquals(1, next.getIntExtra("key", 0));
        }
    }

    @Test
    public void userGuideOpensAddStationProfileAndHome() {
        BindingDeviceActivity guide = loginToGuide(false, "13800000003");
        assertOpens(guide, R.id.tv_menu, AddStationActivity.class);
        assertOpens(guide, R.id.img_back, U_UserInfoActivity.class);
        assertOpens(guide, R.id.bt_confirm, MonitorActivity.class);
        // The confirm button, clicked last, also finishes the guide.
        assertTrue(guide.isFinishing());
    }

    @Test
    public void providerGuideOpensAddUserProfileAndUserListHome() {
        // Setting userlist_home to "1" before login is why bt_confirm is expected to open
        // UserListActivity instead of the monitor screen.
        server.state().account(2, "13900000002").userlist_home = "1";
        BindingDeviceActivity guide = loginToGuide(true, "13900000002");
        assertOpens(guide, R.id.tv_menu, P_AddUserActivity.class);
        assertOpens(guide, R.id.img_back, P_UserInfoActivity.class);
        assertOpens(guide, R.id.bt_confirm, UserListActivity.class);
        assertTrue(guide.isFinishing());
    }
}
