/*
 * Orders the key configuration's action grid and filters the titlestreams a key may keep when
 * saved.
 */
package com.jalbelor.aelos.util;

import com.jalbelor.aelos.bean.SettingTypeData;
import com.jalbelor.aelos.db.DbHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * List steps of the key configuration.
 */
public class ListUtil {

    /**
     * Orders the grid by state: assigned actions (isFlag 2) first, then those on the robot (1),
     * then the rest (0); the catalogue order is kept within each state.
     */
    public static void listSort(List<SettingTypeData> list) {
        Collections.sort(list, new Comparator<SettingTypeData>() {
            @Override
            public int compare(SettingTypeData a, SettingTypeData b) {
                // Subtracting a from b sorts higher isFlag values first; Collections.sort is
                // stable, so equal states keep their list order.
                return b.isFlag - a.isFlag;
            }
        });
    }

    /**
     * The titlestreams of a key that can stay bound when saving: each one once, in order, if the
     * robot's directory reply holds its file name and the catalogue still knows it.
     */
    public static List<String> saveListSort(String robotDirectory, DbHelper dbHelper, List<String> titlestreams) {
        List<String> kept = new ArrayList<>();
        for (String titlestream : titlestreams) {
            // Each titlestream needs at least two characters, since its first two are skipped
            // before searching the directory reply; a titlestream already kept is skipped.
            if (!kept.contains(titlestream) && robotDirectory.contains(titlestream.substring(2))
                    && dbHelper.findTitleByTitleStream(titlestream) != null) {
                kept.add(titlestream);
            }
        }
        return kept;
    }
}
