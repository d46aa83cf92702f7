/*
 * Robolectric tests of the message screens. They cover the overview reached from the home side
 * menu, and the per-kind lists with paging, pull-to-refresh, read marking and deletion. They also
 * cover the unread badge on the menu's message row. Each test logs in a user, adds messages
 * through server.state(), builds a screen, and waits with idleUntil for the lists to load before
 * checking rows against the server's message records. The static helpers read laid-out rows, count
 * adapter rows without header and footer, find menu rows, and send a pull gesture.
 */
package com.brameria.hanergy.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.hanergy.R;
import com.brameria.hanergy.ServerTest;
import com.brameria.hanergy.ui.monitor.MonitorActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import cn.jpush.android.api.JPushInterface;
import standin.server.State;

public class MessagesTest extends ServerTest {

    /**
     * row is an index among laid-out child views, not an adapter position. In the kind lists,
     * child 0 is the header, so the first message is row 1.
     */
    static String text(ListView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** The message rows a list holds (its adapter's rows, without the header and footer). */
    static int count(ListView list) {
        // For example, an adapter of 12 entries with one header and one footer holds 10 messages.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Rows of lv_menu are read as laid-out children; position 2 is the message row that carries
     * the badge.
     */
    static View menuRow(Activity screen, int position) {
        return ((ListView) screen.findViewById(R.id.lv_menu)).getChildAt(position).findViewById(R.id.layout_item);
    }

    static TextView badge(Activity screen) {
        return (TextView) menuRow(screen, 2).findViewById(R.id.tv_num);
    }

    /**
     * Returns null when no message in the server state has this id.
     */
    State.Message message(String id) {
        return server.state().messages.stream().filter(m -> m.id.equals(id)).findFirst().orElse(null);
    }

    /** A finger pulling the list down by dy pixels and letting go. */
    static void pull(ListView list, float dy) {
        // The three events share one down time t and are 50 ms apart, starting at (100, 200) and
        // ending dy pixels lower. They go straight to the list's onTouchEvent, so no parent can
        // intercept them.
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200 + dy, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 200 + dy, 0));
    }

    @Test
    public void overviewFromMenuShowsNewestOfEachKindAndOpensItsList() {
        loginUser("13800000001");
        // A kind "2" message is added, and the account's existing messages supply the other kinds.
        // The overview must then list system, check and share in that order, matching the screens
        // in lists below.
        server.state().message(server.state().account(1, "13800000001"), "2", "审核通知", "新的审核结果");
        MonitorActivity home = Robolectric.buildActivity(MonitorActivity.class).setup().get();
        // The idle lets the home screen finish its own loading before the menu row is tapped.
        idleFor(500);
        menuRow(home, 2).performClick();
        idleFor(300);
        MessageActivity overview = open(MessageActivity.class);
        ListView lv = (ListView) overview.findViewById(R.id.lv_message);
        idleUntil(() -> lv.getChildCount() == 3);
        assertEquals("系统消息", text(lv, 0, R.id.tv_title));
        assertEquals(message("801").message_content, text(lv, 0, R.id.tv_content));
        assertEquals("新的审核结果", text(lv, 1, R.id.tv_content));
        assertEquals(message("803").message_content, text(lv, 2, R.id.tv_content));
        Class<?>[] lists = {SystemMessageActivity.class, CheckMessageActivity.class, ShareMessageActivity.class};
        for (int i = 0; i < 3; i++) {
            lv.getChildAt(i).performClick();
            assertEquals(lists[i].getName(), nextScreen().getComponent().getClassName());
        }
    }

    @Test
    public void pushesBringTheMenuBadgeToTheServersUnreadCount() {
        loginUser("13800000001");
        MonitorActivity home = Robolectric.buildActivity(MonitorActivity.class).setup().get();
        // The badge starts at 1, the account's one unread message before any push.
        idleUntil(() -> "1".equals(badge(home).getText().toString()));
        State.Account user = server.state().account(1, "13800000001");
        JPushInterface.resumePush(home);
        // Each round adds the unread message on the server before delivering its push. Once the
        // app has reacted, the server's unread count is 1 + 2 = 3, and the badge must reach it.
        for (int i = 0; i < 2; i++) {
            server.state().message(user, "3", "系统通知", "新消息" + i);
            JPushInterface.deliver(home, JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":\"3\",\"uid\":\"101\"}");
        }
        idleUntil(() -> "3".equals(badge(home).getText().toString()));
    }

    @Test
    public void kindListPagesByTenLoadsMoreAndRefreshesOnPull() {
        loginUser("13800000001");
        State.Account user = server.state().account(1, "13800000001");
        // Eleven share messages plus the account's existing one make 12. The first page shows 10,
        // and load-more then adds the remaining 2 and hides its button.
        for (int i = 1; i <= 11; i++) {
            server.state().message(user, "1", "分享通知", "分享" + i);
        }
        new android.app.Instrumentation().setInTouchMode(true); // a finger on the screen, as on a phone
        ShareMessageActivity screen = Robolectric.buildActivity(ShareMessageActivity.class).setup().get();
        ListView lv = (ListView) screen.findViewById(R.id.listView);
        idleUntil(() -> count(lv) == 10);
        // The load-more button is the first child of the footer, which sits at the adapter's last
        // position.
        View more = ((ViewGroup) lv.getAdapter().getView(lv.getCount() - 1, null, lv)).getChildAt(0);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        idleUntil(() -> count(lv) == 12);
        assertEquals(View.GONE, more.getVisibility());

        server.state().message(user, "1", "分享通知", "刚刚的分享");
        // After a new message arrives, a 400-pixel pull reloads from page one. That gives 10 rows
        // again, with the new message first at row 1, just below the header.
        pull(lv, 400);
        idleUntil(() -> count(lv) == 10 && text(lv, 1, R.id.tv_content).equals("刚刚的分享"));
    }

    @Test
    public void tapMarksReadBadgeFollowsAndLongPressDeletes() {
        loginUser("13800000001");
        // fresh is a second unread system message besides 801. So the badge shows 2 and the system
        // list holds 2 rows, with the newer one on top.
        State.Message fresh = server.state().message(server.state().account(1, "13800000001"), "3", "系统通知", "新通知");
        ActivityController<MessageActivity> overview = Robolectric.buildActivity(MessageActivity.class).setup();
        idleUntil(() -> "2".equals(badge(overview.get()).getText().toString()));
        ListView rows = (ListView) overview.get().findViewById(R.id.lv_message);
        idleUntil(() -> rows.getChildCount() == 3);
        rows.getChildAt(0).performClick();
        // Pausing the overview here and resuming it at the end replays leaving it and coming back,
        // after which the badge must drop to 1.
        overview.pause();
        SystemMessageActivity screen = open(SystemMessageActivity.class);
        ListView lv = (ListView) screen.findViewById(R.id.listView);
        idleUntil(() -> count(lv) == 2);
        View row = lv.getChildAt(1);
        // An unread row is drawn in a colour other than white; reading it turns the row white.
        assertNotEquals(Color.WHITE, ((ColorDrawable) row.getBackground()).getColor());

        row.performClick();
        idleUntil(() -> "1".equals(fresh.is_read)
                && ((ColorDrawable) lv.getChildAt(1).getBackground()).getColor() == Color.WHITE);
        // Only the tapped message is marked read; 801 stays unread.
        assertEquals("0", message("801").is_read);

        lv.getChildAt(1).performLongClick();
        // The long press opens a dialog whose tv_del deletes the message. The row must then leave
        // the list, and the message must leave the server state.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_del).performClick();
        idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && count(lv) == 1);
        assertFalse(server.state().messages.contains(fresh));

        screen.findViewById(R.id.title_back).performClick();
        assertTrue(screen.isFinishing());
        overview.resume();
        idleUntil(() -> "1".equals(badge(overview.get()).getText().toString()));
    }

    @Test
    public void menuButtonOpensTheDrawerAndBackClosesIt() {
        loginUser("13800000001");
        MessageActivity overview = Robolectric.buildActivity(MessageActivity.class).setup().get();
        assertTrue(drawerOpenAfter(overview, overview.findViewById(R.id.title_back)::performClick));
        assertFalse(drawerOpenAfter(overview, () -> back(overview)));
    }

    @Test
    public void kindListKeepsItsRowsWhenAnAnswerLacksItsPageOrRows() throws IOException {
        loginUser("13800000001");
        ShareMessageActivity screen = Robolectric.buildActivity(ShareMessageActivity.class).setup().get();
        ListView lv = (ListView) screen.findViewById(R.id.listView);
        idleUntil(() -> count(lv) == 1);
        // The account starts with one share message. Each answer lacks part of a page: it has no
        // data, an empty data object, or a pageModel with no rows.
        String[] answers = {"{\"errCode\":0}", "{\"errCode\":0,\"data\":{}}",
                "{\"errCode\":0,\"data\":{\"pageModel\":{\"currentPage\":1,\"totalPage\":1}}}"};
        int[] served = {0};
        HttpServer odd = answering(served, answers);
        try {
            // The header is adapter position 0. Its first child is the view whose layout height is
            // back at 0 once a refresh has ended.
            TextView header = (TextView) ((ViewGroup) lv.getAdapter().getView(0, null, lv)).getChildAt(0);
            for (int i = 1; i <= answers.length; i++) {
                pull(lv, 400);
                // pulls copies i because the lambda needs an effectively final value.
                int pulls = i;
                idleUntil(() -> served[0] == pulls && header.getLayoutParams().height == 0);
                assertEquals(1, count(lv));
            }
        } finally {
            odd.stop(0);
        }
    }
}
