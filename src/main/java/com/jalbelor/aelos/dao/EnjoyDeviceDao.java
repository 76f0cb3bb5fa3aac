/*
 * Reads and writes device rows in the t_device table, with columns deviceName, deviceAddress and
 * connectedTimes, through a DbHelper. Each method opens its own database handle, runs one insert,
 * delete, update or query, and closes the handle before it returns, so no connection is kept
 * between calls. Delete and lookup match rows by deviceAddress, but update matches them by the
 * stored deviceName. Query results are mapped row by row into new DeviceInfo objects.
 */
package com.jalbelor.aelos.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.jalbelor.aelos.bean.DeviceInfo;
import com.jalbelor.aelos.db.DbHelper;

import java.util.ArrayList;
import java.util.List;

public class EnjoyDeviceDao {
    private final Context context;
    private final DbHelper helper;

    public EnjoyDeviceDao(Context context) {
        this.context = context;
        // One helper per DAO instance; every method asks it for a database and closes that
        // database afterwards.
        helper = new DbHelper(context);
    }

    /**
     * 增加设备
     *
     * @param deviceInfo 设备信息
     * @return 插入一条新数据的主键
     */
    public long insertDevice(DeviceInfo deviceInfo) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("deviceName", deviceInfo.getDeviceName());
        values.put("deviceAddress", deviceInfo.getDeviceAddress());
        // connectedTimes is filled from getDeviceCurrentTime and read back as a string by the
        // queries.
        values.put("connectedTimes", deviceInfo.getDeviceCurrentTime());
        // SQLite's insert returns the new row id, or -1 on failure, and that value is passed back
        // unchanged.
        long value = db.insert("t_device", null, values);
        db.close();
        return value;
    }

    /**
     * 删除设备
     *
     * @param address 设备地址
     * @return 删除的行数
     */
    public long deleteDevice(String address) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String whereClause = "deviceAddress=?";
        String[] whereArgs = {address};
        // Deletes every row with this address, so duplicates all go; returns 0 when nothing
        // matches.
        int number = db.delete("t_device", whereClause, whereArgs);
        db.close();
        return number;
    }

    /**
     * 修改设备
     *
     * @param deviceInfo 设备信息
     * @param name 设备名称
     * @return 修改的行数
     */
    public long updateDevice(DeviceInfo deviceInfo, String name) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // The new name replaces deviceName, while address and connectedTimes are rewritten from
        // deviceInfo.
        values.put("deviceName", name);
        values.put("deviceAddress", deviceInfo.getDeviceAddress());
        values.put("connectedTimes", deviceInfo.getDeviceCurrentTime());
        Log.d("ILOVEYOU", "updateDevice values: " + values.toString());
        // Rows are found by deviceInfo's current name, so it must still hold the old name; every
        // row with that name is updated.
        String whereClause = "deviceName=?";
        String[] whereArgs = {deviceInfo.getDeviceName()};
        int number = db.update("t_device", values, whereClause, whereArgs);
        db.close();
        return number;
    }

    /**
     * 查询所有设备信息
     * @return 设备集合
     * */
    public List<DeviceInfo> queryDeviceAll() {
        SQLiteDatabase db = helper.getReadableDatabase();
        String[] columns = {"deviceName", "deviceAddress", "connectedTimes"};
        // No selection and no orderBy, so every row comes back in no guaranteed order.
        Cursor cursor = db.query("t_device", columns, null, null, null, null, null);
        List<DeviceInfo> list = new ArrayList<>();
        // An empty table simply yields an empty list.
        while (cursor != null && cursor.moveToNext()) {
            DeviceInfo info = new DeviceInfo();
            String name = cursor.getString(cursor.getColumnIndexOrThrow("deviceName"));
            String ads = cursor.getString(cursor.getColumnIndexOrThrow("deviceAddress"));
            String times = cursor.getString(cursor.getColumnIndexOrThrow("connectedTimes"));
            info.setDeviceName(name);
            info.setDeviceAddress(ads);
            info.setDeviceCurrentTime(times);
            list.add(info);
        }
        // The cursor is closed before the database it came from.
        if (cursor != null) {
            cursor.close();
            db.close();
        }
        return list;
    }

    /**
     * 根据设备地址获取设备
     * @param address 设备地址
     * */
    public List<DeviceInfo> quertDeviceAll(String address) {
        // Same mapping as queryDeviceAll, but limited to rows whose deviceAddress equals address;
        // every match is returned.
        SQLiteDatabase db = helper.getReadableDatabase();
        String[] columns = {"deviceName", "deviceAddress", "connectedTimes"};
        String selection = "deviceAddress=?";
        String[] selectionArgs = {address};
        // The eight-argument overload passes a null limit, so all matching rows are returned.
        Cursor cursor = db.query("t_device", columns, selection, selectionArgs, null, null, null, null);
        List<DeviceInfo> list = new ArrayList<>();
        while (cursor != null && cursor.moveToNext()) {
            DeviceInfo info = new DeviceInfo();
            String name = cursor.getString(cursor.getColumnIndexOrThrow("deviceName"));
            String ads = cursor.getString(cursor.getColumnIndexOrThrow("deviceAddress"));
            String times = cursor.getString(cursor.getColumnIndexOrThrow("connectedTimes"));
            info.setDeviceName(name);
            info.setDeviceAddress(ads);
            info.setDeviceCurrentTime(times);
            list.add(info);
        }
        if (cursor != null) {
            cursor.close();
            db.close();
        }
        return list;
    }

}
