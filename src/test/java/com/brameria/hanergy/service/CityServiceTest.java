/*
 * Runs CityService once and checks that the regions it downloads land in the address table as a
 * province, city and district hierarchy. The stored db_version is set first, and the service is
 * idled until it stops itself. The test then reads back through AddreassHelper and checks that the
 * logged request carried that version.
 */
package com.brameria.hanergy.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.brameria.hanergy.ServerTest;
import com.brameria.hanergy.application.MyApplication;
import com.brameria.hanergy.database.AddreassHelper;
import com.brameria.hanergy.database.table.Table_Address;
import com.brameria.hanergy.utils.SharedPrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

public class CityServiceTest extends ServerTest {

    @Test
    public void downloadsRegionsIntoTheTable() {
        SharedPrefUtils.saveString("db_version", "2");
        CityService service = Robolectric.buildService(CityService.class,
                new Intent(MyApplication.context, CityService.class)).create().startCommand(0, 1).get();
        // The table is read only after the service has stopped itself, so the download and the
        // inserts must be finished by then.
        idleUntil(() -> shadowOf(service).isStoppedBySelf());

        List<Table_Address> provinces = AddreassHelper.getInstance().getProvinceList();
        Table_Address beijing = null;
        // Scans all provinces for region id 110000; if none matches, beijing stays null and the
        // next assertion throws.
        for (Table_Address p : provinces) {
            if ("110000".equals(p.f_regionid)) {
                beijing = p;
            }
        }
        assertEquals("北京市", beijing.f_localname);
        List<Table_Address> cities = AddreassHelper.getInstance().getCityList("110000");
        assertEquals(1, cities.size());
        List<Table_Address> districts = AddreassHelper.getInstance().getCountyList(cities.get(0).f_regionid);
        assertEquals(2, districts.size());
        // The expected string shows that getAddreass joins province, city and district names with
        // no separator.
        assertEquals("北京市北京市朝阳区", AddreassHelper.getInstance().getAddreass("110000", "110100", "110105"));
        // the stored version went with the request under its own name
        assertTrue(ShadowLog.getLogsForTag("hanergy").stream().anyMatch(l -> l.msg.endsWith("{\"version\":\"2\"}")));
    }
}
