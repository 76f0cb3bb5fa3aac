/*
 * Opens the app's SQLite database and gives typed reads and writes over its action catalogue, key
 * bindings and custom actions. onCreate makes the three tables and fills t_action from the bundled
 * JSON, so the catalogue exists before any query runs. Key bindings and actions are linked only by
 * equal titlestream values. Custom actions also live in t_action, told apart by the type 自定义, and
 * every list read orders by id so rows come back in insertion order.
 */
package com.jalbelor.aelos.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalbelor.aelos.R;
import com.jalbelor.aelos.bean.CustomAction;
import com.jalbelor.aelos.bean.KeySetting;
import com.jalbelor.aelos.bean.SettingTypeData;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 数据库：t_device（连接过的设备）、t_key_setting（按键与动作）、t_action（动作目录）。
 * The action catalogue is loaded from assets/actions.json when the database is created.
 */
public class DbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "aelos.db";
    private static final int DB_VERSION = 1;
    private static final String CATALOGUE = "actions.json";
    /**
     * The type value that marks a t_action row as a custom action; insertCustomAction writes it
     * and findCustomActions matches it.
     */
    private static final String TYPE_CUSTOM = "自定义";

    private final Context context;

    public DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    /**
     * SQLiteOpenHelper runs this once, inside a transaction, the first time the database is
     * opened. If it throws, nothing is committed and creation is tried again on the next open.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE t_device (_id INTEGER PRIMARY KEY AUTOINCREMENT, deviceName TEXT, deviceAddress TEXT, connectedTimes TEXT)");
        db.execSQL("CREATE TABLE t_key_setting (id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT, titlestream TEXT, title TEXT)");
        db.execSQL("CREATE TABLE t_action (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, titlestream TEXT, filestream TEXT, type TEXT, music TEXT)");
        // Each catalogue entry's fields are the t_action columns.
        try (Reader reader = new InputStreamReader(context.getAssets().open(CATALOGUE), "UTF-8")) {
            JsonArray actions = new Gson().fromJson(reader, JsonArray.class);
            for (JsonElement action : actions) {
                ContentValues values = new ContentValues();
                for (Map.Entry<String, JsonElement> field : ((JsonObject) action).entrySet()) {
                    // Every value is read as a string, so numbers are stored as their text. A
                    // nested object or null value throws here. A key that is not a t_action column
                    // makes insert fail and return -1 for that entry.
                    values.put(field.getKey(), field.getValue().getAsString());
                }
                db.insert("t_action", null, values);
            }
        } catch (IOException e) {
            // Rethrowing ends creation, so no database is left with tables but without its
            // catalogue.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 所有已设置的按键，按插入顺序
     */
    public List<KeySetting> findTitleStreamByKeySetting() {
        List<KeySetting> list = new ArrayList<>();
        // The SELECT's column order matches the KeySetting constructor's arguments: id, key,
        // title, titlestream.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT id, key, title, titlestream FROM t_key_setting ORDER BY id", null);
        while (cursor.moveToNext()) {
            list.add(new KeySetting(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
        }
        cursor.close();
        return list;
    }

    /**
     * Each call adds a new row; one key can hold several actions, which the key readers return in
     * id order.
     */
    public void insertKeySetting(String key, String titlestream, String title) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("titlestream", titlestream);
        values.put("title", title);
        getWritableDatabase().insert("t_key_setting", null, values);
    }

    /**
     * Removes every binding of every key at once.
     */
    public void clearKeySetting() {
        getWritableDatabase().delete("t_key_setting", null, null);
    }

    /**
     * 按键绑定的动作名称，以逗号分隔；没有绑定时返回 not_setting 字符串
     */
    public String findTitleStrByKey(String key) {
        StringBuilder titles = new StringBuilder();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT title FROM t_key_setting WHERE key = ? ORDER BY id", new String[]{key});
        while (cursor.moveToNext()) {
            if (titles.length() > 0) {
                titles.append(",");
            }
            titles.append(cursor.getString(0));
        }
        cursor.close();
        // Two bindings titled A and then B give A,B; a key with no bindings gives the not_setting
        // string, never an empty one.
        return titles.length() > 0 ? titles.toString() : context.getString(R.string.not_setting);
    }

    /**
     * 按键绑定的动作的音乐（没有音乐的动作不计）
     */
    public List<String> findKeySettingMusic(String key) {
        List<String> musics = new ArrayList<>();
        // Joins on titlestream, so a binding whose action is missing from t_action yields nothing,
        // and an action stored twice yields its music twice. A NULL music also fails the != ''
        // test and is skipped.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT a.music FROM t_key_setting k JOIN t_action a ON a.titlestream = k.titlestream"
                + " WHERE k.key = ? AND a.music != '' ORDER BY k.id", new String[]{key});
        while (cursor.moveToNext()) {
            musics.add(cursor.getString(0));
        }
        cursor.close();
        return musics;
    }

    /**
     * 某一类别的全部动作
     */
    public List<SettingTypeData> findSettingTypeDataByType(String type) {
        List<SettingTypeData> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery("SELECT id, title, titlestream, filestream, type FROM t_action WHERE type = ? ORDER BY id", new String[]{type});
        while (cursor.moveToNext()) {
            SettingTypeData data = new SettingTypeData();
            // id is read as text for this bean, while findCustomActions reads it as an int.
            data.id = cursor.getString(0);
            data.title = cursor.getString(1);
            data.titlestream = cursor.getString(2);
            data.filestream = cursor.getString(3);
            data.type = cursor.getString(4);
            list.add(data);
        }
        cursor.close();
        return list;
    }

    /**
     * 动作名称；目录中没有该动作时返回 null
     */
    public String findTitleByTitleStream(String titlestream) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT title FROM t_action WHERE titlestream = ?", new String[]{titlestream});
        // When several rows share the titlestream, the first one SQLite returns is used.
        String title = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return title;
    }

    /**
     * 保存一个自定义动作，返回新行的 id
     */
    public int insertCustomAction(CustomAction action) {
        ContentValues values = new ContentValues();
        values.put("title", action.title);
        values.put("titlestream", action.titlestream);
        // action.filestream is not read; the column always starts empty.
        values.put("filestream", "");
        values.put("type", TYPE_CUSTOM);
        // Returns -1 if the insert fails. The type set above is what puts the row into
        // findCustomActions.
        return (int) getWritableDatabase().insert("t_action", null, values);
    }

    public List<CustomAction> findCustomActions() {
        List<CustomAction> list = new ArrayList<>();
        // Id order puts newly added actions last, which is the order the custom action list shows.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT id, title, titlestream, filestream, type FROM t_action WHERE type = ? ORDER BY id", new String[]{TYPE_CUSTOM});
        while (cursor.moveToNext()) {
            CustomAction action = new CustomAction();
            action.id = cursor.getInt(0);
            action.title = cursor.getString(1);
            action.titlestream = cursor.getString(2);
            action.filestream = cursor.getString(3);
            action.type = cursor.getString(4);
            list.add(action);
        }
        cursor.close();
        return list;
    }

    public void deleteCustomAction(int id) {
        // Removes the one t_action row. t_key_setting rows with the same titlestream are left as
        // they are, and findTitleByTitleStream then returns null for them.
        getWritableDatabase().delete("t_action", "id = ?", new String[]{String.valueOf(id)});
    }
}
