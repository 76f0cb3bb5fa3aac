/*
 * Lists the custom actions stored in t_action and lets the user add and delete them, with a help
 * tab beside the list. onCreate opens DbHelper, sets up the swipe menu and the help list, shows
 * the actions tab and then loads the rows. Every add or delete writes to the database and calls
 * loadCustomActions, which re-reads all rows and rebuilds the adapter. mCustomActions and the
 * adapter built from listedTitles share one order, so a list position is also an index into
 * mCustomActions.
 */
package com.jalbelor.aelos.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.jalbelor.aelos.R;
import com.jalbelor.aelos.adapter.ImgAdapter;
import com.jalbelor.aelos.base.BaseActivity;
import com.jalbelor.aelos.bean.CustomAction;
import com.jalbelor.aelos.db.DbHelper;
import com.jalbelor.aelos.util.CommomUtil;
import com.jalbelor.aelos.view.CustomFontTextView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The user's own actions (自定义) with an actions tab and a help tab. New actions start with an
 * empty file; a row swiped left can be deleted.
 */
public class CustomActionActivity extends BaseActivity {
    @Bind(R.id.iv_new_action)
    ImageView mIvNewAction;
    @Bind(R.id.tv_new_action)
    CustomFontTextView mTvNewAction;
    @Bind(R.id.iv_new_help)
    ImageView mIvNewHelp;
    @Bind(R.id.tv_new_help)
    CustomFontTextView mTvNewHelp;
    @Bind(R.id.ib_add_action)
    ImageButton mIbAddAction;
    @Bind(R.id.ib_add_action1)
    ImageButton mIbAddAction1;
    @Bind(R.id.iv_left)
    ImageButton mIvLeft;
    @Bind(R.id.iv_right)
    ImageButton mIvRight;
    @Bind(R.id.tv_title)
    CustomFontTextView mTvTitle;
    @Bind(R.id.container_not_content)
    RelativeLayout mContainerNotContent;
    @Bind(R.id.lv_listview)
    SwipeMenuListView mLvListview;
    @Bind(R.id.container_have_content)
    LinearLayout mContainerHaveContent;
    @Bind(R.id.fl_action)
    FrameLayout mFlAction;
    @Bind(R.id.fl_add_action)
    FrameLayout mFlAddAction;
    @Bind(R.id.fl_help)
    FrameLayout mFlHelp;
    @Bind(R.id.help_listview)
    ListView mHelpListview;

    /**
     * Created in onCreate before the first load; every read and write this screen makes goes
     * through it.
     */
    private DbHelper mDbHelper;
    /**
     * Replaced on each load by the rows of findCustomActions, in id order. The swipe delete looks
     * rows up here by list position, so this list must match what the adapter shows.
     */
    private List<CustomAction> mCustomActions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_action);
        ButterKnife.bind(this);

        mDbHelper = new DbHelper(this);
        mTvTitle.setText(R.string.custom_action_title);
        mHelpListview.setAdapter(new ImgAdapter(this));
        initSwipeMenu();
        // The actions tab is shown first; the help tab appears only after iv_new_help is tapped.
        showPanel(true);
        loadCustomActions();
    }

    /**
     * Both add buttons lead to the same addCustomAction.
     */
    @OnClick({R.id.iv_left, R.id.iv_new_action, R.id.iv_new_help, R.id.ib_add_action, R.id.ib_add_action1})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_new_action:
                showPanel(true);
                break;
            case R.id.iv_new_help:
                showPanel(false);
                break;
            case R.id.ib_add_action:
            case R.id.ib_add_action1:
                addCustomAction();
                break;
        }
    }

    @OnClick(R.id.iv_right)
    void onClick() {
        skipActivity(UploadActionActivity.class);
    }

    /**
     * true shows the actions frame and gives its label the title_bar colour; false shows the help
     * frame and moves that colour to the help label, while the other label takes wifi_normal.
     */
    private void showPanel(boolean actions) {
        mFlAction.setVisibility(actions ? View.VISIBLE : View.GONE);
        mFlHelp.setVisibility(actions ? View.GONE : View.VISIBLE);
        mTvNewAction.setTextColor(getResources().getColor(actions ? R.color.title_bar : R.color.wifi_normal));
        mTvNewHelp.setTextColor(getResources().getColor(actions ? R.color.wifi_normal : R.color.title_bar));
    }

    /**
     * The file name is "1" and nine digits of the current time, so it names a file the robot does
     * not hold yet; the titlestream is "0A" and its hex.
     */
    private void addCustomAction() {
        CustomAction action = new CustomAction();
        // The remainder keeps the last nine digits and %09d pads them, so the name is always ten
        // characters: a remainder of 42 gives 1000000042.
        action.fileName = String.format(Locale.US, "1%09d", System.currentTimeMillis() % 1000000000L);
        action.titlestream = "0A" + CommomUtil.bytesToHexString(action.fileName.getBytes(StandardCharsets.US_ASCII));
        // The next free name starts from the count plus one and steps up past names already taken.
        // With two actions listed it tries 3; if the name for 3 exists because an earlier action
        // was deleted, it takes 4.
        List<String> titles = listedTitles();
        int number = titles.size() + 1;
        while (titles.contains(getString(R.string.custom_action_name, number))) {
            number++;
        }
        action.title = getString(R.string.custom_action_name, number);
        // insertCustomAction writes an empty filestream and stores only title and titlestream
        // besides the type, so fileName reaches the database only inside titlestream.
        action.filestream = "";
        mDbHelper.insertCustomAction(action);
        // Reloading instead of appending picks up the new row with its database id, which the
        // swipe delete needs.
        loadCustomActions();
    }

    private void loadCustomActions() {
        mCustomActions = mDbHelper.findCustomActions();
        boolean empty = mCustomActions.isEmpty();
        // With no rows, the empty-state container shows in place of the list.
        mContainerNotContent.setVisibility(empty ? View.VISIBLE : View.GONE);
        mContainerHaveContent.setVisibility(empty ? View.GONE : View.VISIBLE);
        mLvListview.setAdapter(new ArrayAdapter<>(this, R.layout.item_custom_action, listedTitles()));
    }

    /**
     * Titles in mCustomActions order; they feed both the adapter rows and the name check in
     * addCustomAction.
     */
    private List<String> listedTitles() {
        List<String> titles = new ArrayList<>();
        for (CustomAction action : mCustomActions) {
            titles.add(action.title);
        }
        return titles;
    }

    private void initSwipeMenu() {
        mLvListview.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // The button width is 90dp converted to pixels for this screen's density.
                deleteItem.setWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90,
                        getResources().getDisplayMetrics()));
                deleteItem.setIcon(R.mipmap.trash);
                menu.addMenuItem(deleteItem);
            }
        });
        mLvListview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // position indexes mCustomActions, which matches the row order because both come
                // from the same load. The row is removed by its id and the list is then rebuilt.
                mDbHelper.deleteCustomAction(mCustomActions.get(position).id);
                loadCustomActions();
                return false;
            }
        });
    }
}
