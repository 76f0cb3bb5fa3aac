/*
 * Builds a greenDAO session that owns one DAO, for BlueDevice entities, from a shared map of
 * per-DAO configs. Registering that DAO lets the generic session calls route BlueDevice objects to
 * it, and clear empties its cached identity scope.
 */
package com.jalbelor.aelos.db.gen;

import com.jalbelor.aelos.db.entity.BlueDevice;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig blueDeviceDaoConfig;
    private final BlueDeviceDao blueDeviceDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning gives this session its own config, so the identity scope set up next is not
        // shared with other sessions built from the same map.
        blueDeviceDaoConfig = daoConfigMap.get(BlueDeviceDao.class).clone();
        blueDeviceDaoConfig.initIdentityScope(type);

        blueDeviceDao = new BlueDeviceDao(blueDeviceDaoConfig, this);

        registerDao(BlueDevice.class, blueDeviceDao);
    }

    public void clear() {
        blueDeviceDaoConfig.getIdentityScope().clear();
    }

    public BlueDeviceDao getBlueDeviceDao() {
        return blueDeviceDao;
    }

}
