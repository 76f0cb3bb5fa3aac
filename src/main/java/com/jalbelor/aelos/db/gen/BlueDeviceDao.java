/*
 * Maps BlueDevice objects to rows of the BLUE_DEVICE table for greenDAO. It creates and drops the
 * table, binds the entity's fields to statement parameters 1 to 3 for writes, and reads them back
 * from cursor columns at offset, offset + 1 and offset + 2. The id column is the SQLite row id, so
 * an entity saved with a null id gets its key from updateKeyAfterInsert. Both bindValues overloads
 * and both readEntity overloads must keep the same column order as Properties and createTable.
 */
package com.jalbelor.aelos.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.jalbelor.aelos.db.entity.BlueDevice;

/** 
 * DAO for table "BLUE_DEVICE".
*/
public class BlueDeviceDao extends AbstractDao<BlueDevice, Long> {

    public static final String TABLENAME = "BLUE_DEVICE";

    /**
     * Properties of entity BlueDevice.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals 0 to 2 match the cursor offsets used by readKey and readEntity, and the
         * bind positions are these ordinals plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Address = new Property(2, String.class, "address", false, "ADDRESS");
    }


    public BlueDeviceDao(DaoConfig config) {
        super(config);
    }
    
    public BlueDeviceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, calling this on a database that already holds the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BLUE_DEVICE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"ADDRESS\" TEXT);"); // 2: address
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BLUE_DEVICE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BlueDevice entity) {
        // Clearing first means a field left null stays unbound and is stored as NULL, instead of
        // keeping a value bound for a previous entity on the reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving the id unbound when null lets SQLite choose the row id, because "_id" is
        // declared INTEGER PRIMARY KEY.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(3, address);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BlueDevice entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(3, address);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset + 0, the same column readEntity uses for the id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BlueDevice readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull so a NULL name or address comes back as null rather
        // than an empty or zero value.
        BlueDevice entity = new BlueDevice( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // address
        );
        return entity;
    }
     
    /**
     * Fills an existing object in place, in the same column order as the constructor-based
     * readEntity above.
     */
    @Override
    public void readEntity(Cursor cursor, BlueDevice entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAddress(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /**
     * Writes the row id SQLite assigned back into the entity, so a later update or delete of the
     * same object finds its row.
     */
    @Override
    protected final Long updateKeyAfterInsert(BlueDevice entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BlueDevice entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BlueDevice entity) {
        // An entity whose id is still null counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO refresh and update objects it has already loaded.
        return true;
    }
    
}
