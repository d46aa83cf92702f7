/*
 * Covers screens that no other flow reaches, plus two widgets. Activity_e0 through Activity_e9,
 * PerfectUserInfoActivity and the two side-menu screens are opened and closed by their own
 * buttons. AddressActivity is filled through its input dialogs and region picker and must return
 * the composed address as its result, and AddressDialog is checked on a province with no cities.
 * MsgDetailsActivity must show the passed message and mark it read, and BarChartPanel must draw
 * each bar's top at the height of its value's label.
 */
package com.brameria.hanergy.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brameria.hanergy.R;
import com.brameria.hanergy.ServerTest;
import com.brameria.hanergy.activitys.Activity_e0;
import com.brameria.hanergy.application.MyApplication;
import com.brameria.hanergy.dialog.AddressDialog;
import com.brameria.hanergy.ui.community.CommunityActivity;
import com.brameria.hanergy.ui.message.MsgDetailsActivity;
import com.brameria.hanergy.ui.my.AddressActivity;
import com.brameria.hanergy.ui.my.ScanningActivity;
import com.brameria.hanergy.ui.my.provider.PerfectUserInfoActivity;
import com.brameria.hanergy.ui.my.user.UserPageTest;
import com.brameria.hanergy.ui.store.StoreActivity;
import com.brameria.hanergy.widget.chart.BarChartPanel;
import com.brameria.hanergy.widget.chart.DataSeries;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.server.State;

public class UnlinkedScreensTest extends ServerTest {

    @SuppressWarnings("unchecked")
    private static Activity start(String name, Intent intent) throws Exception {
        return Robolectric.buildActivity((Class<Activity>) Class.forName(name), intent).setup().get();
    }

    /**
     * Clicking the row shows an input dialog, the text goes into its et_content field, and
     * tv_confirm commits it. The dialog is looked up again before the confirm click.
     */
    private static void input(Activity screen, int row, String text) {
        screen.findViewById(row).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_content)).setText(text);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void unlinkedScreensOpenAndTheirBackButtonsCloseThem() throws Exception {
        for (int i = 0; i <= 9; i++) {
            // Builds each class name by replacing e0 in Activity_e0's full name, so i = 3 gives
            // Activity_e3 in the same package.
            Activity screen = start(Activity_e0.class.getName().replace("e0", "e" + i), null);
            screen.findViewById(R.id.ll_back).performClick();
            assertTrue(screen.isFinishing());
        }
        Activity perfect = start(PerfectUserInfoActivity.class.getName(), null);
        perfect.findViewById(R.id.menu).performClick();
        // On this screen the menu button starts ScanningActivity instead of closing the screen.
        assertEquals(ScanningActivity.class.getName(), nextScreen().getComponent().getClassName());
        perfect.findViewById(R.id.back).performClick();
        assertTrue(perfect.isFinishing());

        // the community and store screens carry the side menu: their left title button opens it
        int[] left = {R.id.img_back, R.id.title_left};
        Class<?>[] menus = {CommunityActivity.class, StoreActivity.class};
        for (int i = 0; i < 2; i++) {
            Activity screen = start(menus[i].getName(), null);
            assertTrue(drawerOpenAfter(screen, screen.findViewById(left[i])::performClick));
        }
    }

    @Test
    public void addressScreenReturnsTheAddressItComposes() throws Exception {
        AddressActivity screen = (AddressActivity) start(AddressActivity.class.getName(), null);
        input(screen, R.id.layout_street, "中关村大街");
        // The padded input and the unpadded expected result show that the address text is trimmed
        // before the street and address are joined.
        input(screen, R.id.layout_address, " 1号院2号楼 ");
        screen.findViewById(R.id.menu).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("中关村大街1号院2号楼", shadowOf(screen).getResultIntent().getStringExtra("addreasee"));

        UserPageTest.loadRegions();
        screen = (AddressActivity) start(AddressActivity.class.getName(), null);
        screen.findViewById(R.id.layout_district).performClick();
        Dialog region = ShadowDialog.getLatestDialog();
        // Turns the province and city wheels one step each from their first entries; the expected
        // string below shows where that lands with the loaded regions.
        UserPageTest.turn(((ViewGroup) region.findViewById(R.id.layout_province)).getChildAt(0), 1);
        UserPageTest.turn(((ViewGroup) region.findViewById(R.id.layout_city)).getChildAt(0), 1);
        region.findViewById(R.id.tv_confirm).performClick();
        input(screen, R.id.layout_street, "科技南十二路");
        input(screen, R.id.layout_address, "创维大厦A座17楼");
        screen.findViewById(R.id.menu).performClick();
        assertEquals("广东省深圳市南山区科技南十二路创维大厦A座17楼", shadowOf(screen).getResultIntent().getStringExtra("addreasee"));

        screen = (AddressActivity) start(AddressActivity.class.getName(), null);
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void regionDialogOnAProvinceWithoutCitiesReturnsNoOtherProvincesCity() throws Exception {
        com.google.gson.JsonObject island = new com.google.gson.JsonObject();
        island.addProperty("f_regionid", "710000");
        island.addProperty("f_pregionid", "0");
        island.addProperty("f_regiongrade", "1");
        island.addProperty("f_localname", "台湾省");
        server.state().regions.add(0, island); // the first province, so the dialog opens on it
        UserPageTest.loadRegions();
        List<String> picked = new ArrayList<>();
        Activity screen = start(AddressActivity.class.getName(), null);
        // The callback records each name it receives, so an empty list after confirm means the
        // dialog passed nothing on.
        AddressDialog region = new AddressDialog(screen, (name, p, c, d, code) -> picked.add(name));
        region.show();
        region.findViewById(R.id.tv_confirm).performClick();
        assertEquals("[]", picked.toString());

        region = new AddressDialog(screen, (name, p, c, d, code) -> picked.add(name));
        region.show();
        View provinces = ((ViewGroup) region.findViewById(R.id.layout_province)).getChildAt(0);
        UserPageTest.turn(provinces, 1); // 北京市
        // Turning to the next province and back must still confirm nothing, so no city from the
        // other province carries over.
        UserPageTest.turn(provinces, -1); // back to 台湾省
        region.findViewById(R.id.tv_confirm).performClick();
        assertEquals("[]", picked.toString());
        region = new AddressDialog(screen, (name, p, c, d, code) -> picked.add(name));
        region.show();
        provinces = ((ViewGroup) region.findViewById(R.id.layout_province)).getChildAt(0);
        UserPageTest.turn(provinces, 2); // 广东省
        // Two steps on is a province with cities, so its city wheel must show again and confirm
        // gives province, city and district in one string.
        assertEquals(View.VISIBLE, ((ViewGroup) region.findViewById(R.id.layout_city)).getChildAt(0).getVisibility());
        region.findViewById(R.id.tv_confirm).performClick();
        assertEquals("[广东省广州市越秀区]", picked.toString());
    }

    @Test
    public void messageDetailsShowsTheMessageAndMarksItRead() throws Exception {
        loginUser("13800000001");
        // Message 801 starts unread. The detail screen gets its id, content and time as extras and
        // must set is_read to "1" on its own after opening.
        State.Message m = server.state().messages.stream().filter(x -> x.id.equals("801")).findFirst().get();
        assertEquals("0", m.is_read);
        Intent intent = new Intent(MyApplication.context, MsgDetailsActivity.class).putExtra("id", m.id)
                .putExtra("content", m.message_content).putExtra("time", m.add_time);
        Activity screen = start(MsgDetailsActivity.class.getName(), intent);
        assertEquals(m.message_content, ((TextView) screen.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(m.add_time, ((TextView) screen.findViewById(R.id.tv_time)).getText().toString());
        idleUntil(() -> "1".equals(m.is_read));
        screen.findViewById(R.id.title_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void barChartDrawsEachBarToItsValueOnTheYAxis() {
        BarChartPanel chart = new BarChartPanel(MyApplication.context, null);
        chart.setSeries(new DataSeries(new String[] {"1", "2", "3"}, Arrays.asList(8f, 24f, 40f)));
        Map<String, Float> ticks = new HashMap<>();
        List<RectF> bars = new ArrayList<>();
        // This Canvas records instead of drawing: each label's text maps to its y, and each rect
        // is copied so that later changes to the passed object cannot alter what was recorded.
        chart.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                ticks.put(text, y);
            }

            @Override
            public void drawRect(RectF rect, Paint paint) {
                bars.add(new RectF(rect));
            }
        });
        assertEquals(3, bars.size());
        // Each bar's top must equal the y where its value's label was drawn, within 0.01; for
        // example, the 8f bar matches the "8.0" label.
        assertEquals(ticks.get("8.0"), bars.get(0).top, 0.01);
        assertEquals(ticks.get("24.0"), bars.get(1).top, 0.01);
        assertEquals(ticks.get("40.0"), bars.get(2).top, 0.01);
    }
}
