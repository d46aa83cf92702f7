/*
 * Robolectric tests of the home screen's share popup, side drawer menu and app update dialogs, for
 * user and provider accounts. MonitorTest.home logs in and opens the home screen. popupItem reads
 * from the latest PopupWindow, and screenAfterMenu clicks a view and returns the class of the next
 * started activity. Drawer slides need drawn frames, which frames supplies. The update tests set
 * the external storage state first. assertNoUpdateOnNextStart judges only the dialogs shown after
 * its own baseline count, so dialogs left over from earlier in a test are ignored.
 */
package com.brameria.hanergy.ui.monitor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brameria.hanergy.R;
import com.brameria.hanergy.ServerTest;
import com.brameria.hanergy.application.MyApplication;
import com.brameria.hanergy.ui.message.MessageActivity;
import com.brameria.hanergy.ui.my.SettingActivity;
import com.brameria.hanergy.ui.my.provider.P_MyActivity;
import com.brameria.hanergy.ui.my.provider.P_UserInfoActivity;
import com.brameria.hanergy.ui.my.user.U_MyActivity;
import com.brameria.hanergy.ui.my.user.U_UserInfoActivity;
import com.brameria.hanergy.ui.statistics.StatisticsActivity;
import com.brameria.hanergy.utils.update.DownloadDialog;
import com.brameria.hanergy.utils.update.UpdateDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import cn.sharesdk.framework.Platform;

public class MonitorMenuTest extends ServerTest {

    /**
     * Reads from the most recent PopupWindow the application has seen, so it must be called after
     * the popup opens.
     */
    private static View popupItem(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /**
     * Menu rows by position, as the assertions below show: 0 home, 1 statistics, 2 messages, 3 the
     * account's own page, 4 settings.
     */
    private static View menuRow(MonitorActivity home, int row) {
        ViewGroup list = (ViewGroup) home.findViewById(R.id.lv_menu);
        return list.getChildAt(row).findViewById(R.id.layout_item);
    }

    /** Draws a second of frames, as the display would (Robolectric draws nothing by itself): drawer slides run on them. */
    private static void frames(Activity screen) {
        // A 1×1 bitmap is enough as a draw target. Sixty draws, 16 ms apart, add up to about one
        // second of frames.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            screen.getWindow().getDecorView().draw(canvas);
            idleFor(16);
        }
    }

    /**
     * The 300 ms idle lets the click's work run before the next started activity is read.
     */
    private static String screenAfterMenu(View clicked) {
        clicked.performClick();
        idleFor(300);
        return nextScreen().getComponent().getClassName();
    }

    @Test
    public void shareMenuOpensStatisticsAndSharesAScreenshot() {
        MonitorActivity home = MonitorTest.home(false, "13800000001", false).get();
        MonitorTest.card(home, "SN20160001");
        home.findViewById(R.id.btn_share).performClick();
        popupItem(R.id.layout_statistics).performClick();
        Intent statistics = nextScreen();
        assertEquals(StatisticsActivity.class.getName(), statistics.getComponent().getClassName());
        // The statistics intent carries the shown card's device number and name.
        assertEquals("SN20160001", statistics.getStringExtra("device_num"));
        assertEquals("张三家屋顶电站", statistics.getStringExtra("name"));

        home.findViewById(R.id.btn_share).performClick();
        popupItem(R.id.layout_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_wechatmoments).performClick();
        idleUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        // Platform.lastShared and lastParams record the last share made. imagePath must point at a
        // non-empty screenshot file.
        assertEquals("WechatMoments", Platform.lastShared);
        File shot = new File((String) Platform.lastParams.get("imagePath"));
        assertTrue(shot.length() > 0);
    }

    @Test
    public void sideMenuOpensEachScreenAndShowsTheUnreadCount() {
        // One new unread message on top of the account's existing one makes the expected badge 2.
        server.state().message(server.state().account(1, "13800000001"), "3", "系统通知", "新消息");
        MonitorActivity home = MonitorTest.home(false, "13800000001", false).get();
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawerLayout);
        // The drawer is opened, closed with back, then opened again, so the menu rows are on
        // screen for the clicks that follow.
        assertTrue(drawerOpenAfter(home, home.findViewById(R.id.btn_menu)::performClick));
        assertFalse(drawerOpenAfter(home, () -> back(home)));
        assertTrue(drawerOpenAfter(home, home.findViewById(R.id.btn_menu)::performClick));
        TextView badge = (TextView) menuRow(home, 2).findViewById(R.id.tv_num);
        // The count arrives asynchronously, so the wait is for the badge to become visible.
        idleUntil(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString());

        assertEquals(StatisticsActivity.class.getName(), screenAfterMenu(menuRow(home, 1)));
        assertEquals(MessageActivity.class.getName(), screenAfterMenu(menuRow(home, 2)));
        assertEquals(U_MyActivity.class.getName(), screenAfterMenu(menuRow(home, 3)));
        assertEquals(SettingActivity.class.getName(), screenAfterMenu(menuRow(home, 4)));
        assertEquals(U_UserInfoActivity.class.getName(), screenAfterMenu(home.findViewById(R.id.iv_avater)));
        menuRow(home, 0).performClick();
        // Row 0 closes the drawer instead of starting a screen. The drawn frames let the close run
        // to its end, and home must stay open.
        frames(home);
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
        assertFalse(home.isFinishing());

        MonitorActivity providerHome = MonitorTest.home(true, "13900000001", false).get();
        assertEquals(P_MyActivity.class.getName(), screenAfterMenu(menuRow(providerHome, 3)));
        assertEquals(P_UserInfoActivity.class.getName(), screenAfterMenu(providerHome.findViewById(R.id.iv_avater)));
    }

    @Test
    public void newerVersionIsOfferedAndDownloaded() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // dialogAfter waits for an UpdateDialog while home opens with its version check on. The
        // offer's text must be the server's content field.
        Dialog offer = dialogAfter(UpdateDialog.class, () -> MonitorTest.home(false, "13800000001", true));
        assertEquals(server.state().version.get("content").getAsString(),
                ((TextView) offer.findViewById(R.id.tv_content)).getText().toString());
        offer.findViewById(R.id.tv_confirm).performClick();
        Dialog download = ShadowDialog.getLatestDialog();
        // Confirming downloads at once: the dialog reaches 100% and an ACTION_VIEW install intent
        // is started. The file that intent points at must equal the server's app-1.1.apk bytes
        // decoded from Base64.
        Intent install = nextScreen();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("100%", ((TextView) download.findViewById(R.id.tv_progress)).getText().toString());
        assertEquals(100, ((ProgressBar) download.findViewById(R.id.dialog_pb)).getProgress());
        assertArrayEquals(Base64.getDecoder().decode(server.state().files.get("app-1.1.apk")),
                Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void withoutStorageTheDownloadDialogCloses() {
        // With storage unmounted, the download dialog still appears, then closes within 100 ms.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        dialogAfter(UpdateDialog.class, () -> MonitorTest.home(false, "13800000001", true))
                .findViewById(R.id.tv_confirm).performClick();
        Dialog download = ShadowDialog.getLatestDialog();
        assertTrue(download instanceof DownloadDialog);
        idleFor(100);
        assertFalse(download.isShowing());
    }

    @Test
    public void declinedOrNoNewerVersionIsNotOfferedAndAForcedOneDownloadsAtOnce() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // After the offer is cancelled, the same version is not offered on the next start.
        dialogAfter(UpdateDialog.class, () -> MonitorTest.home(false, "13800000001", true))
                .findViewById(R.id.tv_cancel).performClick();
        assertNoUpdateOnNextStart();

        // Versions 1.0 and 0.9.10 count as not newer and raise no dialog.
        server.state().version.addProperty("version", "1.0");
        assertNoUpdateOnNextStart();
        server.state().version.addProperty("version", "0.9.10");
        assertNoUpdateOnNextStart();

        server.state().version.addProperty("version", "1.2");
        // type "1" marks 1.2 as forced: the DownloadDialog opens without an offer, and the install
        // intent follows.
        server.state().version.addProperty("type", "1");
        dialogAfter(DownloadDialog.class, () -> MonitorTest.home(false, "13800000001", true));
        assertEquals(Intent.ACTION_VIEW, nextScreen().getAction());
    }

    /**
     * Counts the dialogs already shown, opens home with the check on, and waits for
     * MyApplication.isCheckVersion to fall back to false. It then checks only the dialogs shown
     * since then: none may be an UpdateDialog or a DownloadDialog.
     */
    private static void assertNoUpdateOnNextStart() {
        int offers = ShadowDialog.getShownDialogs().size();
        MonitorTest.home(false, "13800000001", true);
        idleUntil(() -> !MyApplication.isCheckVersion);
        for (Dialog d : ShadowDialog.getShownDialogs().subList(offers, ShadowDialog.getShownDialogs().size())) {
            assertFalse(d instanceof UpdateDialog || d instanceof DownloadDialog);
        }
    }
}
