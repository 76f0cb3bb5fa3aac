/*
 * Hosts the password-reset screen, which switches between a phone-based and an email-based reset
 * fragment in one container. onCreate inflates the layout, binds the views through ButterKnife and
 * then shows the phone tab first. The two tab labels call setCurrentFragment and the back button
 * calls finish. setCurrentFragment recolors the tab labels and underlines to mark the active tab
 * and swaps the matching fragment in. When AppUtils.isCN() is false, only the email tab and
 * fragment are shown, whatever tab is asked for.
 */
package com.jalbelor.aelos.activity.ResetPassword;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalbelor.aelos.R;
import com.jalbelor.aelos.activity.ResetPassword.fragement.ResetEmailPasswordFragment;
import com.jalbelor.aelos.activity.ResetPassword.fragement.ResetPhonePasswordFragment;
import com.jalbelor.aelos.base.BaseActivity;
import com.jalbelor.aelos.util.AppUtils;
import com.jalbelor.aelos.view.CustomFontTextView;

public class ResetPasswordActivity extends BaseActivity {

    @Bind(R.id.register_back)
    ImageButton registerBack;
    @Bind(R.id.main_title)
    CustomFontTextView mainTitle;
    @Bind(R.id.register_phone_text)
    CustomFontTextView registerPhoneText;
    @Bind(R.id.register_email_text)
    CustomFontTextView registerEmailText;
    @Bind(R.id.register_view_line1)
    View registerPhoneViewLine;
    @Bind(R.id.register_view_line2)
    View registerEmailViewLine;

    private FragmentManager fragmentManager;
    private ResetEmailPasswordFragment resetEmailPasswordFragment;
    private ResetPhonePasswordFragment resetPhonePasswordFragment;

    /**
     * These are the tab indexes passed to setCurrentFragment; any other value matches no case.
     */
    private static final int FRAGMENT_INDEX_REGISTER_INPUT_PHONE = 0;
    private static final int FRAGMENT_INDEX_REGISTER_INPUT_EMAIL = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_main);
        // Binding must come before initView and initListener, since both dereference the bound
        // views and would throw on null fields otherwise.
        ButterKnife.bind(this);
        initIntent();
        initView();
        initListener();
        initData();
    }

    private void initIntent() {

    }

    private void initView() {
        mainTitle.setText(getResources().getString(R.string.reset_title));
        setCurrentFragment(FRAGMENT_INDEX_REGISTER_INPUT_PHONE);

    }

    private void initListener() {
        registerBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        registerPhoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentFragment(FRAGMENT_INDEX_REGISTER_INPUT_PHONE);
            }
        });
        registerEmailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentFragment(FRAGMENT_INDEX_REGISTER_INPUT_EMAIL);
            }
        });

    }

    private void initData() {

    }

    /**
     * Each call starts a fresh transaction, so it can be called repeatedly. In the isCN branch, an
     * index other than the two constants changes no colors and commits an empty transaction.
     */
    private void setCurrentFragment(int fragmentIndex) {
        fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (AppUtils.isCN()) {
            switch (fragmentIndex) {
                case FRAGMENT_INDEX_REGISTER_INPUT_PHONE:
                    registerPhoneText.setTextColor(getResources().getColor(R.color.new_register_color));
                    registerEmailText.setTextColor(getResources().getColor(R.color.black));
                    registerPhoneViewLine.setBackgroundColor(getResources().getColor(R.color.new_register_color));
                    registerEmailViewLine.setBackgroundColor(getResources().getColor(R.color.transparent));
                    // Fragments are created once and kept in fields, so switching tabs back and
                    // forth passes the same instance to replace instead of making a new one each
                    // time.
                    if (resetPhonePasswordFragment == null) {
                        resetPhonePasswordFragment = ResetPhonePasswordFragment.newInstance();
                    }
                    fragmentTransaction.replace(R.id.register_fragment_container, resetPhonePasswordFragment);
                    break;
                case FRAGMENT_INDEX_REGISTER_INPUT_EMAIL:
                    registerPhoneText.setTextColor(getResources().getColor(R.color.black));
                    registerEmailText.setTextColor(getResources().getColor(R.color.new_register_color));
                    registerPhoneViewLine.setBackgroundColor(getResources().getColor(R.color.transparent));
                    registerEmailViewLine.setBackgroundColor(getResources().getColor(R.color.new_register_color));
                    if (resetEmailPasswordFragment == null) {
                        resetEmailPasswordFragment = ResetEmailPasswordFragment.newInstance();
                    }
                    fragmentTransaction.replace(R.id.register_fragment_container, resetEmailPasswordFragment);
                    break;
            }
        } else {
            // Outside the isCN branch the requested index is ignored: the phone label and
            // underline are hidden, and the email fragment always replaces the container content.
            registerPhoneText.setVisibility(View.GONE);
            registerEmailText.setTextColor(getResources().getColor(R.color.new_register_color));
            registerPhoneViewLine.setVisibility(View.GONE);
            registerEmailViewLine.setBackgroundColor(getResources().getColor(R.color.new_register_color));
            if (resetEmailPasswordFragment == null) {
                resetEmailPasswordFragment = ResetEmailPasswordFragment.newInstance();
            }
            fragmentTransaction.replace(R.id.register_fragment_container, resetEmailPasswordFragment);
        }
        // Nothing in the container changes until this commit, and the fragment manager schedules
        // it rather than running it at once.
        fragmentTransaction.commit();
    }


}
