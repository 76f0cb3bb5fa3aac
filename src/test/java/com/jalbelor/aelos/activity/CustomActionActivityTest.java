/*
 * Covers CustomActionActivity with no robot: adding custom actions that are stored under type
 * "自定义", swipe-to-delete on the list, the nine-page help tab and its images per locale, and the
 * two title buttons. Each test sets up its own activity. The click and touch helpers deliver input
 * directly, and click idles the main looper so that posted work finishes. Touch gestures dispatch
 * synthetic MotionEvents to the ListView, which then reveals each row's menu as its second child.
 */
package com.jalbelor.aelos.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbelor.aelos.R;
import com.jalbelor.aelos.bean.SettingTypeData;
import com.jalbelor.aelos.db.DbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomActionActivityTest {

    private static void click(View view) {
        // Runs any posted work before the caller asserts.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addListsActionAndSwipeDeletesIt() {
        CustomActionActivity activity = Robolectric.setupActivity(CustomActionActivity.class);
        // Before anything is added, the empty-state container shows and the list container is
        // hidden.
        assertEquals(View.VISIBLE, activity.mContainerNotContent.getVisibility());
        assertEquals(View.GONE, activity.mContainerHaveContent.getVisibility());

        // mIbAddAction1 is the add button of the empty state. Afterwards, the list's own add
        // button mIbAddAction is used.
        click(activity.mIbAddAction1);
        assertEquals(View.GONE, activity.mContainerNotContent.getVisibility());
        ListView list = activity.mLvListview;
        assertEquals(1, list.getAdapter().getCount());
        List<SettingTypeData> custom = new DbHelper(activity).findSettingTypeDataByType("自定义");
        assertEquals(1, custom.size());
        assertEquals("Custom action 1", list.getAdapter().getItem(0));
        assertEquals(custom.get(0).title, list.getAdapter().getItem(0));
        // The titlestream is the prefix 0A31 followed by nine hex pairs from 30 to 39, which are
        // the hex codes of ASCII digits.
        assertTrue(custom.get(0).titlestream.matches("0A31(3[0-9]){9}"));
        // A new action has no file content yet.
        assertEquals("", custom.get(0).filestream);
        click(activity.mIbAddAction);
        String second = (String) list.getAdapter().getItem(1);

        // Swipe the first row to the left, then tap its delete item.
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        // Vertical centre of the first row, starting 10 px in from the list's right edge.
        float y = row.getTop() + row.getHeight() / 2f;
        float x = list.getWidth() - 10;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        // A leftward drag of 300 px in two steps opens the row's menu.
        touch(list, MotionEvent.ACTION_MOVE, x - 150, y);
        touch(list, MotionEvent.ACTION_UP, x - 300, y);
        // Child 1 of the row is its menu. The first item in it deletes the row, both from the list
        // and from the database.
        click(((ViewGroup) row.getChildAt(1)).getChildAt(0));
        assertEquals(1, new DbHelper(activity).findSettingTypeDataByType("自定义").size());
        // After the delete, the second title moved up to position 0.
        assertEquals(second, list.getAdapter().getItem(0));

        // A title added after a deletion repeats none still listed.
        click(activity.mIbAddAction);
        // The new title must differ from the title that is still listed.
        assertEquals(2, list.getAdapter().getCount());
        assertNotEquals(second, list.getAdapter().getItem(1));
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The down time and event time are the same. The event goes back to its pool after it is
        // dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void helpTabShowsNinePagesWithLocaleImages() {
        CustomActionActivity activity = Robolectric.setupActivity(CustomActionActivity.class);
        click(activity.mIvNewHelp);
        // The help tab swaps the action frame for the help frame.
        assertEquals(View.GONE, activity.mFlAction.getVisibility());
        assertEquals(View.VISIBLE, activity.mFlHelp.getVisibility());
        ListView help = activity.mHelpListview;
        assertEquals(9, help.getAdapter().getCount());
        StringBuilder steps = new StringBuilder();
        // Seven of the nine pages are TextViews whose first character is their step number. Pages
        // 4 and 8 hold images.
        for (int page = 0; page < 9; page++) {
            View view = help.getAdapter().getView(page, null, help);
            if (view instanceof TextView) {
                steps.append(((TextView) view).getText().charAt(0));
            }
        }
        assertEquals("1234567", steps.toString());
        assertImages(help, 4, R.drawable.custom_action_help2, R.drawable.custom_action_help1_right);
        assertImages(help, 8, R.drawable.custom_action_help1, R.drawable.custom_action_help2_right);

        // Changing qualifiers makes getView resolve the zh drawables for the same pages.
        RuntimeEnvironment.setQualifiers("zh");
        assertImages(help, 4, R.drawable.custom_action_help3, R.drawable.custom_action_help3_right);
        assertImages(help, 8, R.drawable.custom_action_help4, R.drawable.custom_action_help4_right);
    }

    private static void assertImages(ListView help, int page, int left, int right) {
        // An image page is a ViewGroup whose first two children are the left and right ImageView,
        // checked by the resource each drawable came from.
        ViewGroup view = (ViewGroup) help.getAdapter().getView(page, null, help);
        assertEquals(left, shadowOf(((ImageView) view.getChildAt(0)).getDrawable()).getCreatedFromResId());
        assertEquals(right, shadowOf(((ImageView) view.getChildAt(1)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void titleButtonsOpenUploadAndClose() {
        CustomActionActivity activity = Robolectric.setupActivity(CustomActionActivity.class);
        // mIvRight opens UploadActionActivity, and mIvLeft finishes the screen.
        click(activity.mIvRight);
        assertEquals(UploadActionActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity.mIvLeft);
        assertTrue(activity.isFinishing());
    }
}
