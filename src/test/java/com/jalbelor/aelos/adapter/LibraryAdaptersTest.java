/*
 * Exercises three adapters without their screens: the quick-remote direction pad, the Wi-Fi help
 * list and the looping picture carousel. The pad test captures writes through a dynamic proxy of
 * IBluetooth. The help test rebinds one recycled row. The carousel test clicks instantiated pages
 * and reads the intents their host activity started.
 */
package com.jalbelor.aelos.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalbelor.aelos.R;
import com.jalbelor.aelos.activity.ActionIdDetailActivity;
import com.jalbelor.aelos.activity.ActionSpecialActivity;
import com.jalbelor.aelos.base.IBluetooth;
import com.jalbelor.aelos.bean.LoopPicData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibraryAdaptersTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void directionPadSendsRowCodeOnPressAndDaOnReleaseOrCancel() {
        // The proxy records only the first argument of callWrite and returns null for every call,
        // so no Bluetooth link is needed.
        final List<String> sent = new ArrayList<>();
        IBluetooth ble = (IBluetooth) Proxy.newProxyInstance(IBluetooth.class.getClassLoader(),
                new Class<?>[]{IBluetooth.class}, (proxy, method, args) -> {
                    if (method.getName().equals("callWrite")) sent.add((String) args[0]);
                    return null;
                });
        RapidLeftControlAdapter adapter = new RapidLeftControlAdapter(context);
        adapter.setDrawables(new int[]{R.mipmap.basic, R.mipmap.music, R.mipmap.story,
                R.mipmap.football, R.mipmap.boxing, R.mipmap.custom});
        adapter.setiBluetooth(ble);
        for (int row = 0; row < adapter.getCount(); row++) {
            View button = adapter.getView(row, null, new FrameLayout(context)).findViewById(R.id.rapid_btn_click);
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            // Even rows are released with UP and odd rows with CANCEL, which shows that both ways
            // of ending a press send the same release code.
            int release = row % 2 == 0 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_CANCEL;
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, release, 0, 0, 0));
        }
        // Twelve writes mean six rows, each sending its own code on press and da on release, in
        // row order: row 0 gives d5, row 1 gives d1.
        assertEquals(Arrays.asList("d5", "da", "d1", "da", "d6", "da", "d3", "da", "d2", "da", "d4", "da"), sent);
    }

    @Test
    public void wifiHelpShowsSixTitledTexts() {
        int[] titles = {R.string.basecontrol, R.string.dialog, R.string.art, R.string.english, R.string.knowledge, R.string.life};
        int[] texts = {R.string.basecontrol_text, R.string.dialog_text, R.string.art_text,
                R.string.english_text, R.string.knowledge_text, R.string.life_text};
        WifiHelpAdapter adapter = new WifiHelpAdapter(context);
        assertEquals(6, adapter.getCount());
        View row = null;
        for (int i = 0; i < 6; i++) {
            // Passing the previous row as convertView checks that a recycled view gets both texts
            // rebound.
            row = adapter.getView(i, row, new FrameLayout(context)); // rows after the first are recycled
            assertEquals(context.getString(titles[i]), ((TextView) row.findViewById(R.id.tv_item_title)).getText().toString());
            assertEquals(context.getString(texts[i]), ((TextView) row.findViewById(R.id.tv_item_text)).getText().toString());
        }
    }

    @Test
    public void carouselWrapsPositionsAndOpensTheTargetOfEachType() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoopPicData special = pic("2"), detail = pic("1"), web = pic("3");
        LoopPicPagerAdapter adapter = new LoopPicPagerAdapter(activity, Arrays.asList(special, detail, web));
        // A non-empty list reports Integer.MAX_VALUE pages and an empty one reports zero. Each
        // position maps to an item by its remainder modulo the list size.
        assertEquals(Integer.MAX_VALUE, adapter.getCount());
        assertEquals(0, new LoopPicPagerAdapter(activity, new ArrayList<LoopPicData>()).getCount());
        FrameLayout pager = new FrameLayout(activity);

        ((View) adapter.instantiateItem(pager, 7)).performClick(); // 7 % 3 = 1
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActionIdDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The detail target gets the item's ids as a plain string extra.
        assertEquals(detail.ids, intent.getStringExtra("extra_data"));

        ((View) adapter.instantiateItem(pager, 3)).performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        // Position 3 maps to index 0, the type 2 item, which opens the special screen with the
        // whole item as a serializable extra.
        assertEquals(ActionSpecialActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(special.ids, ((LoopPicData) intent.getSerializableExtra("extra_data")).ids);

        ((View) adapter.instantiateItem(pager, 5)).performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        // Position 5 maps to index 2, and type 3 opens the item's url through ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse(web.url), intent.getData());
        // Each instantiateItem call adds its page to the container, so three calls leave three
        // children.
        assertEquals(3, pager.getChildCount());
    }

    private static LoopPicData pic(String type) {
        LoopPicData data = new LoopPicData();
        data.type = type;
        // The ids and url are derived from the type, so each intent can be traced back to its
        // item.
        data.ids = "ids" + type;
        data.url = "http://www.example.com/" + type;
        return data;
    }
}
