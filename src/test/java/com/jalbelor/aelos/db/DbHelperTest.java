/*
 * Checks DbHelper's built-in action catalogue and its key-setting table. The first test walks five
 * category names, each holding two actions whose titlestream, filestream and title agree. The
 * second binds actions to keys and reads them back as joined titles and music lists, then clears
 * the table.
 */
package com.jalbelor.aelos.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jalbelor.aelos.R;
import com.jalbelor.aelos.bean.KeySetting;
import com.jalbelor.aelos.bean.SettingTypeData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final DbHelper helper = new DbHelper(context);

    @Test
    public void catalogueHoldsTwoOnePacketActionsPerCategory() {
        for (String type : new String[]{"基础动作", "音乐舞蹈", "寓言故事", "足球", "拳击"}) {
            List<SettingTypeData> actions = helper.findSettingTypeDataByType(type);
            assertEquals(type, 2, actions.size());
            for (SettingTypeData action : actions) {
                assertEquals(type, action.type);
                // Each titlestream is 0A31 followed by nine pairs, each a 3 and a decimal digit,
                // 22 characters in all.
                assertTrue(action.titlestream.matches("0A31(3[0-9]){9}"));
                assertEquals(1024, action.filestream.length());
                // last packet of its own file: header 7001 0001, length, AAAA, then the name
                assertTrue(action.filestream.matches("70010001[0-9a-f]{4}0000AAAA" + action.titlestream + "[0-9a-f]+"));
                // The title lookup must map a titlestream back to the same action's title.
                assertEquals(action.title, helper.findTitleByTitleStream(action.titlestream));
            }
        }
        // A category name with no rows gives an empty list.
        assertTrue(helper.findSettingTypeDataByType("自定义").isEmpty());
    }

    @Test
    public void keySettingsAreFoundByKeyWithTitlesAndMusic() {
        List<SettingTypeData> actions = helper.findSettingTypeDataByType("足球");
        SettingTypeData left = actions.get(0), right = actions.get(1);
        // Only the right-hand action gets a music file. So c1 yields one music entry, and c2,
        // bound only to the left one, yields none.
        helper.getWritableDatabase().execSQL("UPDATE t_action SET music = ? WHERE titlestream = ?",
                new Object[]{"goal.mp3", right.titlestream});
        helper.insertKeySetting("c1", left.titlestream, left.title);
        helper.insertKeySetting("c1", right.titlestream, right.title);
        helper.insertKeySetting("c2", left.titlestream, left.title);

        List<KeySetting> all = helper.findTitleStreamByKeySetting();
        assertEquals(3, all.size());
        // Rows come back in insertion order, so index 1 is the second c1 row.
        assertEquals("c1", all.get(1).key);
        assertEquals(right.titlestream, all.get(1).titlestream);
        // The titles for one key are joined with a comma in the order they were bound.
        assertEquals(left.title + "," + right.title, helper.findTitleStrByKey("c1"));
        assertEquals(Collections.singletonList("goal.mp3"), helper.findKeySettingMusic("c1"));
        assertTrue(helper.findKeySettingMusic("c2").isEmpty());
        // A key with no rows gives the not_setting string; after clearKeySetting, c1 falls back
        // the same way.
        assertEquals(context.getString(R.string.not_setting), helper.findTitleStrByKey("c3"));

        helper.clearKeySetting();
        assertTrue(helper.findTitleStreamByKeySetting().isEmpty());
        assertEquals(context.getString(R.string.not_setting), helper.findTitleStrByKey("c1"));
    }
}
