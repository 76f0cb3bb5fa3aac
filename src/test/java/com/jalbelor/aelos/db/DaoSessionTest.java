/*
 * Builds a greenDAO DaoSession by hand over an in-memory SQLite database and checks its session
 * identity scope. Two sessions share one database and config map. Within a session, load() returns
 * the very object that was inserted, while another session builds a new object from the row.
 * clear() empties the first session's cache.
 */
package com.jalbelor.aelos.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.database.sqlite.SQLiteDatabase;

import com.jalbelor.aelos.db.entity.BlueDevice;
import com.jalbelor.aelos.db.gen.BlueDeviceDao;
import com.jalbelor.aelos.db.gen.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DaoSessionTest {

    @Test
    public void storesARobotAndLoadsItBackPerSession() {
        // Passing null to SQLiteDatabase.create gives a database held only in memory, so nothing
        // persists between runs.
        Database db = new StandardDatabase(SQLiteDatabase.create(null));
        // The table must exist before any DAO call; false creates it without IF NOT EXISTS.
        BlueDeviceDao.createTable(db, false);
        Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> configs = new HashMap<>();
        configs.put(BlueDeviceDao.class, new DaoConfig(db, BlueDeviceDao.class));
        DaoSession session = new DaoSession(db, IdentityScopeType.Session, configs);
        DaoSession other = new DaoSession(db, IdentityScopeType.Session, configs);

        BlueDevice robot = new BlueDevice(null, "Robot", "00:11:22:33:44:55");
        long id = session.getBlueDeviceDao().insert(robot);
        // insert returns the new row id, and the session scope caches the inserted object under
        // it.
        assertSame(robot, session.getBlueDeviceDao().load(id));

        // the other session has its own cache, so it reads the row afresh
        BlueDevice loaded = other.getBlueDeviceDao().load(id);
        assertNotSame(robot, loaded);
        assertEquals("Robot", loaded.getName());
        assertEquals("00:11:22:33:44:55", loaded.getAddress());
        assertEquals(1, other.getBlueDeviceDao().queryBuilder()
                .where(BlueDeviceDao.Properties.Address.eq("00:11:22:33:44:55")).count());

        session.clear();
        // After clear() the cached object is gone, so load reads the row again and returns a new
        // object.
        assertNotSame(robot, session.getBlueDeviceDao().load(id));
    }
}
