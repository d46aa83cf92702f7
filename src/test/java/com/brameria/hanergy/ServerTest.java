package com.brameria.hanergy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;

import com.brameria.hanergy.application.MyApplication;
import com.brameria.hanergy.bean.UserInfo;
import com.brameria.hanergy.dialog.LoadingDialog;
import com.brameria.hanergy.net.JsonHelper;
import com.brameria.hanergy.net.callback.ErrorCallBack;
import com.brameria.hanergy.net.request.LoginRequest;
import com.brameria.hanergy.net.response.LoginResponse;
import com.brameria.hanergy.utils.SharedPrefUtils;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/** Base of the tests that talk to the server stand-in: a fresh server per test, the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected StandInServer server;

    @Before
    public void startServer() throws ReflectiveOperationException {
        // SharedPrefUtils keeps the first test's preferences in a static field: start each test with the fresh app's.
        java.lang.reflect.Field prefs = SharedPrefUtils.class.getDeclaredField("sharedPreferences");
        prefs.setAccessible(true);
        prefs.set(null, null);
        // Port 0 picks a free port, so tests never share one.
        server = StandInServer.start(0);
        // offline and answering repoint this property within a test; each test starts back on its
        // own server.
        System.setProperty("server.address", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs the user in by the app's own request and stores what UserLoginFragment stores on success. */
    public static void loginUser(String phone) {
        login(1, phone);
    }

    /** Logs the provider in by the app's own request and stores what ProviderLoginFragment stores on success. */
    public static void loginProvider(String mobile) {
        login(2, mobile);
    }

    private static void login(int sort, String phone) {
        // An array, because the callback can only assign through a final reference.
        boolean[] done = new boolean[1];
        ErrorCallBack callBack = new ErrorCallBack() {
            @Override
            public void onSuccess(String json) {
                LoginResponse r = JsonHelper.jsonToObject(json, LoginResponse.class);
                // sort 1 is a user, 2 a provider; their records name the phone and id fields
                // differently.
                UserInfo info = sort == 1 ? r.user : r.provider;
                MyApplication.setIdentity(sort);
                MyApplication.setToken(r.token);
                MyApplication.setMobile(sort == 1 ? info.phone : info.mobile);
                MyApplication.setUserInfo(info);
                SharedPrefUtils.saveString(sort == 1 ? "u_id" : "p_id", sort == 1 ? info.id : info.provider_id);
                done[0] = true;
            }
        };
        if (sort == 1) {
            LoginRequest.u_login(null, phone, "123456", callBack);
        } else {
            LoginRequest.p_login(null, phone, "123456", callBack);
        }
        // Only onSuccess sets done: a failed login ends in the 10 s timeout.
        idleUntil(() -> done[0]);
    }

    /** Runs the main looper until the condition holds (requests answer on background threads). */
    public static void idleUntil(BooleanSupplier condition) {
        // Real time, not looper time: requests finish on other threads.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Runs what those threads have posted to the main looper; the sleep gives them time.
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
        // Moves the looper's clock forward, so posts delayed within that time run at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the app as the launcher does, once the system settings have come in, and returns the screen it goes to. */
    public static Intent startApp() {
        // Cleared so the wait below sees the splash's own write, not a stored value.
        SharedPrefUtils.saveString("demo_device", null);
        Robolectric.buildActivity(com.brameria.hanergy.ui.login.SplashActivity.class).setup();
        idleUntil(() -> SharedPrefUtils.readString("demo_device") != null);
        // Lets posts due in the next 600 ms run before looking for the next screen.
        idleFor(600);
        return nextScreen();
    }

    /**
     * Runs the action on a screen with a side menu, then the frames that slide the menu, and tells whether it ends open.
     * The layout's background is cleared first: the drawer's state, not the layout's look, decides.
     */
    public static boolean drawerOpenAfter(Activity screen, Runnable action) {
        DrawerLayout drawer = (DrawerLayout) screen.findViewById(R.id.drawerLayout);
        drawer.setBackground(null);
        action.run();
        // Ten 50 ms frames, 500 ms of looper time; computeScroll steps the drawer's slide,
        // normally driven by drawing.
        for (int f = 0; f < 10; f++) {
            idleFor(50);
            drawer.computeScroll();
        }
        return drawer.isDrawerOpen(Gravity.LEFT);
    }

    /** Runs the action with the server out of reach, waits for the app to tell of the failed request, and reconnects. */
    public void offline(Runnable action) {
        // Port 1 on the local machine, where no server is run, so requests fail.
        System.setProperty("server.address", "http://127.0.0.1:1");
        action.run();
        // Reconnects only after the failure toast; a different outcome times out after 10 s.
        idleUntil(() -> "当前网络不稳定，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        System.setProperty("server.address", server.baseUrl());
    }

    /** Starts a server that gives these answers in turn (the last one from then on), counting them in served[0], and points the app at it. */
    public static HttpServer answering(int[] served, String... answers) throws IOException {
        HttpServer odd = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        odd.createContext("/", x -> {
            // served[0] counts and picks: with answers a, b the calls get a, b, b, b.
            byte[] body = answers[Math.min(served[0]++, answers.length - 1)].getBytes(StandardCharsets.UTF_8);
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        odd.start();
        // The caller stops the returned server; the next test's startServer repoints the app.
        System.setProperty("server.address", "http://127.0.0.1:" + odd.getAddress().getPort());
        return odd;
    }

    /** Runs the action and waits for a dialog of this type that it brings up; a request's loading dialog may show after it. */
    public static <T extends Dialog> T dialogAfter(Class<T> type, Runnable action) {
        // Dialogs shown before the action are never picked.
        int before = ShadowDialog.getShownDialogs().size();
        action.run();
        Dialog[] found = new Dialog[1];
        idleUntil(() -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            // Newest first, stopping at the first match; a loading dialog shown after the wanted
            // one is skipped over.
            for (int i = shown.size() - 1; i >= before && found[0] == null; i--) {
                found[0] = type.isInstance(shown.get(i)) && !(shown.get(i) instanceof LoadingDialog) ? shown.get(i) : null;
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** Presses the back key once on the screen; the app-wide two-press exit window it opens is closed again. */
    public static void back(Activity screen) {
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        try {
            java.lang.reflect.Field armed = MyBaseActivity.class.getDeclaredField("isExit");
            armed.setAccessible(true);
            // isExit is static, so it would carry the armed state into the next press, even in
            // another test.
            armed.set(null, false);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the next screen that the app starts and returns the intent that starts it. */
    public static Intent nextScreen() {
        Intent[] next = new Intent[1];
        // getNextStartedActivity takes the intent off the queue, so each is returned once.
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
