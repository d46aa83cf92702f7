package com.brameria.hanergy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/** Base of the tests that talk to the server stand-in: a fresh server per test, the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected StandInServer server;

    @Before
    public void startServer() throws ReflectiveOperationException {
        // SharedPrefUtils keeps the first test's preferences in a static field: start each test with the fresh app's.
        java.lang.reflect.Field prefs = com.brameria.hanergy.utils.SharedPrefUtils.class.getDeclaredField("sharedPreferences");
        prefs.setAccessible(true);
        prefs.set(null, null);
        server = StandInServer.start(0);
        System.setProperty("hanergy.server", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs the user in by the app's own request and stores what UserLoginFragment stores on success. */
    public static void loginUser(String phone) {
        boolean[] done = new boolean[1];
        com.brameria.hanergy.net.request.LoginRequest.u_login(null, phone, "123456",
                new com.brameria.hanergy.net.callback.ErrorCallBack() {
                    @Override
                    public void onSuccess(String json) {
                        com.brameria.hanergy.net.response.LoginResponse r = com.brameria.hanergy.net.JsonHelper
                                .jsonToObject(json, com.brameria.hanergy.net.response.LoginResponse.class);
                        com.brameria.hanergy.application.MyApplication.setIdentity(1);
                        com.brameria.hanergy.application.MyApplication.setToken(r.token);
                        com.brameria.hanergy.application.MyApplication.setMobile(r.user.phone);
                        com.brameria.hanergy.application.MyApplication.setUserInfo(r.user);
                        com.brameria.hanergy.utils.SharedPrefUtils.saveString("u_id", r.user.id);
                        done[0] = true;
                    }
                });
        idleUntil(() -> done[0]);
    }

    /** Logs the provider in by the app's own request and stores what ProviderLoginFragment stores on success. */
    public static void loginProvider(String mobile) {
        boolean[] done = new boolean[1];
        com.brameria.hanergy.net.request.LoginRequest.p_login(null, mobile, "123456",
                new com.brameria.hanergy.net.callback.ErrorCallBack() {
                    @Override
                    public void onSuccess(String json) {
                        com.brameria.hanergy.net.response.LoginResponse r = com.brameria.hanergy.net.JsonHelper
                                .jsonToObject(json, com.brameria.hanergy.net.response.LoginResponse.class);
                        com.brameria.hanergy.application.MyApplication.setIdentity(2);
                        com.brameria.hanergy.application.MyApplication.setToken(r.token);
                        com.brameria.hanergy.application.MyApplication.setMobile(r.provider.mobile);
                        com.brameria.hanergy.application.MyApplication.setUserInfo(r.provider);
                        com.brameria.hanergy.utils.SharedPrefUtils.saveString("p_id", r.provider.provider_id);
                        done[0] = true;
                    }
                });
        idleUntil(() -> done[0]);
    }

    /** Runs the main looper until the condition holds (requests answer on background threads). */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs what the main looper has due within the given time (delayed posts, animations). */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for the next screen that the app starts and returns the intent that starts it. */
    public static Intent nextScreen() {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for the next screen, checks its class, and opens it as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Class<T> screen) {
        Intent intent = nextScreen();
        org.junit.Assert.assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
