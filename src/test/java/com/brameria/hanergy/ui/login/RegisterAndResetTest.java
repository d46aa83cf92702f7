/*
 * Walks the register, agreement and forgot-password flows against the test server. The helpers
 * type into fields, click, wait for a toast, and read the captcha the server issued for a phone
 * through server.lastCaptcha. finishRegister hands RegisterActivity's result back to the login
 * screen so that it fills the matching tab's form. reset goes from the login tab through
 * FindPwdActivity and SetPwdActivity, then proves that only the new password logs in.
 */
package com.brameria.hanergy.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brameria.hanergy.R;
import com.brameria.hanergy.ServerTest;
import com.brameria.hanergy.ui.AgreementActivity;
import com.brameria.hanergy.ui.monitor.MonitorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Register (user, provider), the agreement, resetting a forgotten password. */
public class RegisterAndResetTest extends ServerTest {

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Waits until the latest toast has exactly this text; the captcha and reset steps use it as
     * the sign that the request has come back.
     */
    private static void waitToast(String text) {
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The shown login form (UserLoginFragment or ProviderLoginFragment) of the login screen. */
    private static View form(LoginActivity login, Class<? extends Fragment> tab) {
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return f.getView();
            }
        }
        // Failing with the tab's simple name says which fragment was missing, instead of letting a
        // null view fail later.
        throw new AssertionError("no " + tab.getSimpleName());
    }

    private static String text(View form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    /** Opens the register screen from the login screen's menu button. */
    private static RegisterActivity register(LoginActivity login) {
        click(login, R.id.menu);
        return open(RegisterActivity.class);
    }

    /** Sends the register screen's captcha for its phone and waits for the server's code. */
    private String captcha(Activity screen, String phone, String toast) {
        type(screen, R.id.et_mobile, phone);
        click(screen, R.id.bt_captcha);
        waitToast(toast);
        // Gives null when the server issued no code for the phone, which the refused captcha
        // requests below expect.
        return server.lastCaptcha(phone);
    }

    /** Registers, then hands the register screen's result back to the login screen, as the system does. */
    private static void finishRegister(LoginActivity login, RegisterActivity reg) {
        click(reg, R.id.bt_register);
        idleUntil(reg::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
        // The result recorded on reg is fed to the login screen as the answer to a
        // RegisterActivity request; this is what fills the login form the tests read next.
        shadowOf(login).receiveResult(new Intent(login, RegisterActivity.class), Activity.RESULT_OK,
                shadowOf(reg).getResultIntent());
    }

    @Test
    public void userRegistersWithCaptchaThenLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        RegisterActivity reg = register(login);
        // The phone of an already registered account is refused, so the server has no code for it.
        assertNull(captcha(reg, "13800000001", "该手机号已注册"));
        String code = captcha(reg, "13800000009", "验证码已发送，请注意查收");
        Button send = (Button) reg.findViewById(R.id.bt_captcha);
        assertTrue(send.getText().toString().endsWith("秒"));
        assertFalse(send.isClickable());
        // Idling 61000 outruns the send button's countdown. Before it, the button's text ends with
        // the countdown suffix and the button is not clickable; after it, the original text and
        // clickability are back.
        idleFor(61000);
        assertEquals("发送验证码", send.getText().toString());
        assertTrue(send.isClickable());

        type(reg, R.id.et_captcha, code);
        type(reg, R.id.et_pwd, "abc123");
        click(reg, R.id.bt_register);
        // With the agreement unchecked, registering is refused by a toast. Ticking the box and
        // switching to a badly formed number then gets the format toast.
        assertEquals("请先阅读用户协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) reg.findViewById(R.id.cb_agreement)).setChecked(true);
        type(reg, R.id.et_mobile, "12800000009");
        click(reg, R.id.bt_register);
        assertEquals("手机号码输入格式错误", ShadowToast.getTextOfLatestToast());
        // After a short idle the server still has no account and the same captcha, which shows
        // that both refusals stopped before any register request.
        idleFor(500);
        assertNull(server.state().account(1, "13800000009"));
        assertEquals(code, server.lastCaptcha("13800000009"));

        type(reg, R.id.et_mobile, "13800000009");
        finishRegister(login, reg);
        // The stored password proves that the registration went through with the typed values.
        assertEquals("abc123", server.state().account(1, "13800000009").pwd);
        View form = form(login, UserLoginFragment.class);
        assertEquals("13800000009", text(form, R.id.et_phone));
        assertEquals("abc123", text(form, R.id.et_pwd));
        form.findViewById(R.id.bt_login).performClick();
        assertEquals(BindingDeviceActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void providerRegistersWithDealerCodeThenLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        RegisterActivity reg = register(login);
        // The dealer code and dealer password rows stay hidden until the provider type is chosen.
        assertEquals(View.GONE, reg.findViewById(R.id.layout_providerCode).getVisibility());
        click(reg, R.id.bt_provider);
        assertEquals(View.VISIBLE, reg.findViewById(R.id.layout_providerCode).getVisibility());
        assertEquals(View.VISIBLE, reg.findViewById(R.id.layout_providerPwd).getVisibility());
        type(reg, R.id.et_providerCode, "D1001");
        type(reg, R.id.et_providerPwd, "666666");
        // A wrong dealer password makes the captcha request fail, so the dealer check happens when
        // the code is requested.
        assertNull(captcha(reg, "13900000009", "经销商编号或密码错误"));

        type(reg, R.id.et_providerPwd, "888888");
        type(reg, R.id.et_captcha, captcha(reg, "13900000009", "验证码已发送，请注意查收"));
        type(reg, R.id.et_pwd, "abc123");
        ((CheckBox) reg.findViewById(R.id.cb_agreement)).setChecked(true);
        finishRegister(login, reg);
        assertEquals("D1001", server.state().account(2, "13900000009").provider_code);
        // A provider registration also switches the login screen to its provider tab, as well as
        // filling that tab's form.
        assertTrue(((RadioButton) login.findViewById(R.id.bt_provider)).isChecked());
        View form = form(login, ProviderLoginFragment.class);
        assertEquals("13900000009", text(form, R.id.et_phone));
        assertEquals("abc123", text(form, R.id.et_pwd));
        form.findViewById(R.id.bt_login).performClick();
        assertEquals(BindingDeviceActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void agreementLinkShowsTheTextAndBackReturns() {
        RegisterActivity reg = register(Robolectric.buildActivity(LoginActivity.class).setup().get());
        click(reg, R.id.tv_agreement);
        AgreementActivity agreement = open(AgreementActivity.class);
        assertEquals(reg.getString(R.string.agreement_text),
                ((TextView) agreement.findViewById(R.id.tv_agreement)).getText().toString());
        click(agreement, R.id.back);
        assertTrue(agreement.isFinishing());
        // Back on the agreement finishes only that screen; the register screen beneath it stays
        // open.
        assertFalse(reg.isFinishing());
    }

    /** Forgot password on the login tab, captcha, code, two equal new passwords; the old login then fails. */
    private void reset(boolean provider, String phone, boolean tryWrongCode) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, provider ? R.id.bt_provider : R.id.bt_user);
        View form = form(login, provider ? ProviderLoginFragment.class : UserLoginFragment.class);
        form.findViewById(R.id.tv_forget).performClick();
        FindPwdActivity find = open(FindPwdActivity.class);
        if (provider) {
            click(find, R.id.bt_provider);
        }
        String code = captcha(find, phone, "发送成功");
        if (tryWrongCode) {
            // Appending a digit makes the code wrong; no next screen may start and FindPwdActivity
            // must stay open.
            type(find, R.id.et_captcha, code + "1");
            click(find, R.id.bt_next);
            waitToast("验证码错误");
            assertFalse(find.isFinishing());
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
        type(find, R.id.et_captcha, code);
        click(find, R.id.bt_next);
        SetPwdActivity set = open(SetPwdActivity.class);
        assertTrue(find.isFinishing());
        type(set, R.id.et_pwd1, "654321");
        type(set, R.id.et_pwd2, "654321");
        click(set, R.id.bt_confirm);
        waitToast("密码修改成功");
        assertTrue(set.isFinishing());

        ((EditText) form.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) form.findViewById(R.id.et_pwd)).setText("123456");
        form.findViewById(R.id.bt_login).performClick();
        // The old password is now refused with the wrong-password toast, and the new one takes the
        // account to MonitorActivity.
        waitToast("密码错误");
        ((EditText) form.findViewById(R.id.et_pwd)).setText("654321");
        form.findViewById(R.id.bt_login).performClick();
        assertEquals(MonitorActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void resetForgottenPasswordAsUserAndProvider() {
        reset(false, "13800000001", true);
        reset(true, "13900000001", false);
    }
}
