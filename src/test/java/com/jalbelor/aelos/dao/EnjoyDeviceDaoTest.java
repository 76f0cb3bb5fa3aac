/*
 * Runs EnjoyDeviceDao against the application's database: two inserts, a rename, a lookup by
 * address, and deletes whose returned row counts show which calls matched.
 */
package com.jalbelor.aelos.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalbelor.aelos.bean.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EnjoyDeviceDaoTest {

    private static DeviceInfo device(String name, String address, String time) {
        DeviceInfo info = new DeviceInfo();
        info.setDeviceName(name);
        info.setDeviceAddress(address);
        info.setDeviceCurrentTime(time);
        return info;
    }

    @Test
    public void insertUpdateDeleteAndQuery() {
        EnjoyDeviceDao dao = new EnjoyDeviceDao(RuntimeEnvironment.getApplication());
        DeviceInfo first = device("Robot A", "00:11:22:33:44:01", "1700000000000");
        // insertDevice returns a positive row id on success.
        assertTrue(dao.insertDevice(first) > 0);
        assertTrue(dao.insertDevice(device("Robot B", "00:11:22:33:44:02", "1700000000001")) > 0);

        // matched by its current name; the new name is stored, address and time kept
        assertEquals(1, dao.updateDevice(first, "Living room"));
        // quertDeviceAll takes an address and returns only the matching rows, while queryDeviceAll
        // below returns every row.
        List<DeviceInfo> found = dao.quertDeviceAll("00:11:22:33:44:01");
        assertEquals(1, found.size());
        assertEquals("Living room", found.get(0).getDeviceName());
        assertEquals("1700000000000", found.get(0).getDeviceCurrentTime());
        // A second rename through the same object matches no row and returns 0.
        assertEquals(0, dao.updateDevice(first, "Kitchen"));

        assertEquals(1, dao.deleteDevice("00:11:22:33:44:02"));
        // Deleting an address that is already gone is not an error; it reports 0 rows.
        assertEquals(0, dao.deleteDevice("00:11:22:33:44:02"));
        List<DeviceInfo> all = dao.queryDeviceAll();
        assertEquals(1, all.size());
        assertEquals("00:11:22:33:44:01", all.get(0).getDeviceAddress());
    }
}
