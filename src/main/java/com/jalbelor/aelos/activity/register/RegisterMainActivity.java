/*
 * Hosts the registration screen, which has a phone tab and an email tab, and swaps the matching
 * input fragment into register_fragment_container. onCreate binds the views before initView and
 * initListener because both use the bound fields. The screen opens on the phone tab, and each tab
 * label calls setCurrentFragment with its index. setCurrentFragment recolors the labels and
 * underlines and creates each fragment only once, then reuses it. When AppUtils.isCN() is false,
 * the phone tab and its underline are hidden and the email fragment is shown whatever index is
 * passed.
 */
package com.jalbelor.aelos.activity.register;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalbelor.aelos.R;
import com.jalbelor.aelos.activity.register.fragement.RegisterInputEmailFragment;
import com.jalbelor.aelos.activity.register.fragement.RegisterInputPhoneFragment;
import com.jalbelor.aelos.base.BaseActivity;
import com.jalbelor.aelos.util.AppUtils;
import com.jalbelor.aelos.view.CustomFontTextView;

/**
 * @ClassName: RegisterMainActivity
 * @Description: 注册选择主界面
 */
public class RegisterMainActivity extends BaseActivity {

    @Bind(R.id.register_back)
    ImageButton registerBack;
    @Bind(R.id.register_phone_text)
    CustomFontTextView registerPhoneText;
    @Bind(R.id.register_email_text)
    CustomFontTextView registerEmailText;
    /**
     * Underline under each tab: it gets the highlight color when its tab is selected and is
     * transparent otherwise.
     */
    @Bind(R.id.register_view_line1)
    View registerPhoneViewLine;  //下划线view
    @Bind(R.id.register_view_line2)
    View registerEmailViewLine;  //下划线view

    /**
     * Fragment instances are cached here on first use, so switching tabs back and forth reuses the
     * same two objects.
     */
    private FragmentManager fragmentManager;
    private RegisterInputPhoneFragment registerInputPhoneFragment;
    private RegisterInputEmailFragment registerInputEmailFragment;

    /**
     * Only these two values are handled by the switch; in the isCN branch, any other index commits
     * a transaction with no change.
     */
    private static final int FRAGMENT_INDEX_REGISTER_INPUT_PHONE = 0;
    private static final int FRAGMENT_INDEX_REGISTER_INPUT_EMAIL = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_main);
        // Must follow setContentView so the ids resolve, and must come before initView and
        // initListener, which dereference the bound fields.
        ButterKnife.bind(this);

        initIntent();
        initView();
        initListener();
        initData();
    }

    private void initIntent() {
    }

    private void initView() {
        // Starts on the phone tab; outside the CN case this still ends up showing the email
        // fragment.
        setCurrentFragment(FRAGMENT_INDEX_REGISTER_INPUT_PHONE);
    }

    private void initListener() {
        registerBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back button closes the whole registration screen, not just the current tab.
                finish();
            }
        });

        /**
         * 电话号码注册选择 点击
         */
        registerPhoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCurrentFragment(FRAGMENT_INDEX_REGISTER_INPUT_PHONE);
            }
        });

        /**
         * 邮箱地址注册选择 点击
         */
        registerEmailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCurrentFragment(FRAGMENT_INDEX_REGISTER_INPUT_EMAIL);
            }
        });

    }

    private void initData() {

    }

    /**
     * fragment 切换
     */
    private void setCurrentFragment(int fragmentIndex) {
        //1. 拿到manager
        fragmentManager = getFragmentManager();
        // Each call opens a fresh transaction, which is committed once at the end of the method.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Both tabs are offered only when isCN() is true; otherwise only email registration is
        // available.
        if (AppUtils.isCN()) {
            //2.根据index操作对应的fragment
            switch (fragmentIndex) {
                //电话设置
                case FRAGMENT_INDEX_REGISTER_INPUT_PHONE:

                    //设置text的颜色和下划线
                    registerPhoneText.setTextColor(getResources().getColor(R.color.new_register_color));
                    registerEmailText.setTextColor(getResources().getColor(R.color.black));
                    registerPhoneViewLine.setBackgroundColor(getResources().getColor(R.color.new_register_color));
                    registerEmailViewLine.setBackgroundColor(getResources().getColor(R.color.transparent));

                    // Lazy creation keeps one phone fragment for the life of the activity, so
                    // replace swaps the same instance back in.
                    if (registerInputPhoneFragment == null) {
                        registerInputPhoneFragment = RegisterInputPhoneFragment.newInstance();
                    }
                    fragmentTransaction.replace(R.id.register_fragment_container, registerInputPhoneFragment);
                    break;
                //邮箱注册设置
                case FRAGMENT_INDEX_REGISTER_INPUT_EMAIL:

                    registerPhoneText.setTextColor(getResources().getColor(R.color.black));
                    registerEmailText.setTextColor(getResources().getColor(R.color.new_register_color));
                    registerPhoneViewLine.setBackgroundColor(getResources().getColor(R.color.transparent));
                    registerEmailViewLine.setBackgroundColor(getResources().getColor(R.color.new_register_color));

                    if (registerInputEmailFragment == null) {
                        registerInputEmailFragment = RegisterInputEmailFragment.newInstance();
                    }
                    fragmentTransaction.replace(R.id.register_fragment_container, registerInputEmailFragment);
                    break;
            }
        } else {
            // Hiding the phone label and underline with GONE removes them from layout, leaving the
            // email tab as the only choice.
            registerPhoneText.setVisibility(View.GONE);
            registerEmailText.setTextColor(getResources().getColor(R.color.new_register_color));
            registerPhoneViewLine.setVisibility(View.GONE);
            registerEmailViewLine.setBackgroundColor(getResources().getColor(R.color.new_register_color));
            if (registerInputEmailFragment == null) {
                registerInputEmailFragment = RegisterInputEmailFragment.newInstance();
            }
            fragmentTransaction.replace(R.id.register_fragment_container, registerInputEmailFragment);
        }

        // commit schedules the replace to run on the main thread later rather than at once.
        fragmentTransaction.commit();
    }

}
