/*
 * Tests the user's own page, the profile screen and the avatar flow against the test server, and
 * holds two helpers that StationsTest imports. turn drags any wheel picker by whole items, and
 * loadRegions runs the region service until it stops itself, so area pickers and region names have
 * data. Profile tests treat the phone row filling in as the sign that the profile has loaded. They
 * then drive rows through input dialogs and pickers and leave with the menu button. The avatar
 * test installs a media provider holding one picture, so the image grid offers exactly one choice.
 */
package com.brameria.hanergy.ui.my.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.hanergy.R;
import com.brameria.hanergy.application.MyApplication;
import com.brameria.hanergy.ServerTest;
import com.brameria.hanergy.image.ui.ImageGridActivity;
import com.brameria.hanergy.service.CityService;
import com.brameria.hanergy.ui.MenuFragment;
import com.brameria.hanergy.ui.monitor.MonitorActivity;
import com.brameria.hanergy.ui.my.SettingActivity;
import com.brameria.hanergy.widget.ShowInfoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import standin.server.State;

/** The user's page, the profile and the avatar. */
public class UserPageTest extends ServerTest {

    /**
     * Reads the content text of a ShowInfoView row, not its label.
     */
    static String content(Activity a, int id) {
        return ((ShowInfoView) a.findViewById(id)).getContent();
    }

    /** Types into the input dialog that a row opens and confirms it. */
    static void input(Activity a, int row, String text) {
        a.findViewById(row).performClick();
        // The row's click opens an input dialog, which is taken as the latest dialog shown.
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_content)).setText(text);
        d.findViewById(R.id.tv_confirm).performClick();
    }

    /** Drags a wheel (LoopView) by the given number of items, as a finger would. */
    public static void turn(View wheel, int items) {
        // One item is 36 dp high; at density 1 that is 36 px, so turning by 1 moves the finger
        // from y 300 to 264.
        int h = (int) (36 * wheel.getResources().getDisplayMetrics().density);
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        // Moving up brings later items into the centre; the move and the release share one end
        // point, so the drag covers exactly items times h.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 10, 300 - items * h, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, 300 - items * h, 0));
        // Gives the wheel half a second of clock time to settle before a confirm reads it.
        idleFor(500);
    }

    /** Whether the view shows the red picture; lets the clock run, as Picasso hands its results on after a delay. */
    static boolean showsRed(ImageView v) {
        // Each call advances the clock by 50 ms, so repeated checks inside idleUntil give the
        // image loader time to deliver.
        idleFor(50);
        // The test picture is 8 by 8 and fully opaque red; pixel 4,4 lies inside it, and a
        // placeholder or any non-bitmap drawable fails the check.
        return v.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) v.getDrawable()).getBitmap().getPixel(4, 4) == 0xFFFF0000;
    }

    public static void loadRegions() {
        // Creates the service and starts it with flags 0 and start id 1.
        CityService s = Robolectric.buildService(CityService.class).create().startCommand(0, 1).get();
        // The service stopping itself marks the end of its region load.
        idleUntil(() -> shadowOf(s).isStoppedBySelf());
    }

    @Test
    public void menuRowMyOpensMyPageAndItsRowsOpenTheirScreens() {
        loginUser("13800000001");
        MonitorActivity home = Robolectric.buildActivity(MonitorActivity.class).setup().get();
        ListView menu = (ListView) home.findViewById(R.id.lv_menu);
        // Row 3 of the side menu is taken here as the entry for this page; its layout_item child
        // carries the click.
        menu.getAdapter().getView(3, null, menu).findViewById(R.id.layout_item).performClick();
        idleFor(300);
        U_MyActivity my = open(U_MyActivity.class);
        // The nickname comes from the logged-in account.
        assertEquals("阳光小屋", ((TextView) my.findViewById(R.id.tv_name)).getText().toString());
        // On this page the back arrow opens the side drawer, and the system back key closes it
        // again.
        assertTrue(drawerOpenAfter(my, my.findViewById(R.id.tv_back)::performClick));
        assertFalse(drawerOpenAfter(my, () -> back(my)));

        // Rows and screens pair by index; both the avatar row and the personal row lead to the
        // profile screen.
        int[] rows = {R.id.layout_avater, R.id.layout_personal, R.id.layout_myStation, R.id.layout_shareStation,
                R.id.tv_menu};
        Class<?>[] screens = {U_UserInfoActivity.class, U_UserInfoActivity.class, MyStationActivity.class,
                ShareStationActivity.class, SettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            my.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), nextScreen().getComponent().getClassName());
        }
    }

    @Test
    public void profileShowsEditsAndSavesOnlyChanges() {
        loginUser("13800000001");
        loadRegions();
        // A live object in the server state, so after saving its fields show what the update
        // wrote.
        State.Account me = server.state().account(1, "13800000001");
        U_UserInfoActivity profile = Robolectric.buildActivity(U_UserInfoActivity.class).setup().get();
        idleUntil(() -> "13800000001".equals(content(profile, R.id.layout_phone)));
        assertEquals("阳光小屋", content(profile, R.id.layout_nickname));
        assertEquals("张三", content(profile, R.id.layout_realname));
        assertEquals("中关村大街1号", content(profile, R.id.layout_address));
        assertEquals("北京市北京市海淀区", content(profile, R.id.layout_region));
        // Leaving an unchanged profile finishes at once.
        profile.findViewById(R.id.tv_menu).performClick();
        assertTrue(profile.isFinishing());

        U_UserInfoActivity edit = Robolectric.buildActivity(U_UserInfoActivity.class).setup().get();
        idleUntil(() -> "13800000001".equals(content(edit, R.id.layout_phone)));
        // No change means no update is sent, so the account's update time stays null.
        assertNull("leaving without a change sent an update", me.update_time);
        // Fourteen characters are typed, and the saved nickname checked below keeps only the first
        // twelve.
        input(edit, R.id.layout_nickname, "一二三四五六七八九十甲乙丙丁");
        input(edit, R.id.layout_realname, "王小明");
        input(edit, R.id.layout_address, "天河北路100号");
        edit.findViewById(R.id.layout_region).performClick();
        android.app.Dialog region = ShadowDialog.getLatestDialog();
        // Province and district wheels each move one item while the city wheel is left alone,
        // giving the ids checked below.
        turn(((ViewGroup) region.findViewById(R.id.layout_province)).getChildAt(0), 1);
        turn(((ViewGroup) region.findViewById(R.id.layout_district)).getChildAt(0), 1);
        region.findViewById(R.id.tv_confirm).performClick();
        assertEquals("广东省广州市天河区", content(edit, R.id.layout_region));
        // Leaving with changes is expected to finish only once the update has gone through.
        edit.findViewById(R.id.tv_menu).performClick();
        idleUntil(edit::isFinishing);
        assertEquals("一二三四五六七八九十甲乙", me.nickname);
        assertEquals("王小明", me.realname);
        assertEquals("天河北路100号", me.address);
        assertEquals("440000/440100/440106", me.province_id + "/" + me.city_id + "/" + me.district_id);
    }

    @Test
    public void pickedAvatarIsUploadedAndShownEverywhere() throws Exception {
        loginUser("13800000001");
        // Writes an 8 by 8 opaque red PNG to the app's external files directory, so a real file
        // backs the picture row.
        File picture = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "red.png");
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(0xFFFF0000);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // One row describes the PNG: name, path, size in bytes, width and height, type and an
        // added time.
        MatrixCursor pictures = new MatrixCursor(new String[] {"_display_name", "_data", "_size", "width", "height",
                "mime_type", "date_added"});
        pictures.addRow(new Object[] {"red.png", picture.getPath(), picture.length(), 8, 8, "image/png", 1L});
        // Every MediaStore query now returns that one-row cursor whatever its uri, selection or
        // order; insert, update and delete change nothing.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return pictures; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });

        ActivityController<U_MyActivity> myPage = Robolectric.buildActivity(U_MyActivity.class).setup();
        myPage.get().findViewById(R.id.layout_avater).performClick();
        U_UserInfoActivity profile = open(U_UserInfoActivity.class);
        idleUntil(() -> "13800000001".equals(content(profile, R.id.layout_phone))); // the old avatar has been asked for
        profile.findViewById(R.id.layout_avater).performClick();
        Intent toGrid = nextScreen();
        ImageGridActivity grid = Robolectric.buildActivity(ImageGridActivity.class, toGrid).setup().get();
        GridView gv = (GridView) grid.findViewById(R.id.gv_images);
        assertEquals(1, gv.getAdapter().getCount());
        // Picking the only picture sets the grid's result, which is then handed to the profile by
        // hand as the answer to its request.
        gv.performItemClick(gv.getChildAt(0), 0, 0);
        shadowOf(profile).receiveResult(toGrid, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        State.Account me = server.state().account(1, "13800000001");
        idleUntil(() -> me.avatar != null && me.avatar.equals(MyApplication.getUserInfo().avatar)); // the app has the answer

        // Pauses and resumes the page so it can pick up the changed avatar.
        myPage.pause().resume();
        // The avatar shows in three places: the profile, this page, and the first fragment of this
        // page, the side menu.
        ImageView[] shown = {(ImageView) profile.findViewById(R.id.iv_avater),
                (ImageView) myPage.get().findViewById(R.id.iv_avater),
                (ImageView) ((MenuFragment) myPage.get().getSupportFragmentManager().getFragments().get(0)).getView()
                        .findViewById(R.id.iv_avater)};
        for (ImageView v : shown) {
            // showsRed advances the clock on each check, so a slow image load still gets to
            // finish.
            idleUntil(() -> showsRed(v));
        }
    }
}
