/*
 * Collects a phone number and password, validates them locally and passes them to
 * PhoneVerifyActivity1, with no network request made here. Views are looked up in onCreateView and
 * listeners are attached in onActivityCreated. The register button removes spaces from the number,
 * checks the number and then the password for emptiness and format, and checks connectivity last.
 * It starts the verification screen only when every check passes, sending the number, the password
 * and a type value of 1 as extras.
 */
package com.jalbelor.aelos.activity.register.fragement;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jalbelor.aelos.R;
import com.jalbelor.aelos.activity.PhoneVerifyActivity1;
import com.jalbelor.aelos.activity.PrivacyPolicyActivity;
import com.jalbelor.aelos.base.LJFragment;
import com.jalbelor.aelos.util.HttpUtil;
import com.jalbelor.aelos.util.MacthUtil;
import com.jalbelor.aelos.util.TextWatcherUtil;
import com.jalbelor.aelos.util.ToastUtils;
import com.jalbelor.aelos.util.UIUtils;
import com.jalbelor.aelos.view.CustomFontButton;
import com.jalbelor.aelos.view.CustomFontEdt;
import com.jalbelor.aelos.view.CustomFontTextView;
import com.jalbelor.aelos.view.DAlertDialog;

/**
 * @ClassName: RegisterInputPhoneFragment
 * @Description: 注册信息输入Fragment - 手机号码注册
 */
public class RegisterInputPhoneFragment extends LJFragment {

    /**
     * Extra keys put on the intent to PhoneVerifyActivity1.
     */
    public static final String TYPE_INTENT_PHONE = "type_intent_phone";
    public static final String INTENT_PHONE_NUMBER="phoneNumber";
    public static final String INTENT_PHONE_PASSWORD="phonePassword";

    private CustomFontEdt registerPhoneNumber;  //手机号码输入框
    private EditText registerPhonePassword;  //密码输入框
    private CustomFontTextView userAgreeWhen;  //点击协议
    private CustomFontButton registerBtn;  //注册按钮
    private CustomFontTextView loginText;  //登录跳转

    public RegisterInputPhoneFragment() {
    }

    public static RegisterInputPhoneFragment newInstance() {
        RegisterInputPhoneFragment fragment = new RegisterInputPhoneFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_input_phone, container, false);

        registerPhoneNumber = (CustomFontEdt) view.findViewById(R.id.leju_register_phone_number);
        registerPhonePassword = (CustomFontEdt) view.findViewById(R.id.leju_register_phone_password);
        userAgreeWhen = (CustomFontTextView) view.findViewById(R.id.leju_user_agree_when_click);
        registerBtn = (CustomFontButton) view.findViewById(R.id.register_btn);
        loginText = (CustomFontTextView) view.findViewById(R.id.login_text);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //监听输入框
        TextWatcherUtil.TextPhoneWatcherText(registerPhoneNumber);
        TextWatcherUtil.TextWatcherText(registerPhonePassword);

        initListener();
    }

    private void initListener() {
        //注册按钮
        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both values are trimmed, and the number is cleaned further below.
                String phoneNumber = registerPhoneNumber.getText().toString().trim();
                String phonePassword = registerPhonePassword.getText().toString().trim();

                if (phoneNumber == null) {
                    phoneNumber = "";
                } else {
                    // Removes every space, not just outer ones, so "12 34 56" becomes "123456"
                    // before validation and before it is sent on.
                    phoneNumber = phoneNumber.toString().trim().replace(" ", "");
                }

                if (TextUtils.isEmpty(phoneNumber)) {
                    showDialog(getResources().getString(R.string.input_phone_null_text));
                    return;
                }

                // The format check runs on the space-free number, so numbers typed with spaces are
                // judged by their digits alone.
                if (!MacthUtil.isMobileNO(phoneNumber)) {
                    showDialog(getResources().getString(R.string.macth_phone_number_text));
                    return;
                }

                if (TextUtils.isEmpty(phonePassword)) {
                    showDialog(getResources().getString(R.string.input_password_null_text));
                    return;
                }

                if (!MacthUtil.isPassword(phonePassword)) {
                    showDialog(getResources().getString(R.string.macth_password_text));
                    return;
                }

                // Connectivity is checked only after all input checks pass, so bad input is
                // reported before a missing network.
                if (!HttpUtil.isNetWorkAvailable(getActivity())) {
                    ToastUtils.showToast(UIUtils.getString(R.string.fail_connect_net));
                    return;
                }

                //跳转验证
                Intent intent = new Intent(getActivity(), PhoneVerifyActivity1.class);
                intent.putExtra(INTENT_PHONE_NUMBER, phoneNumber);
                intent.putExtra(INTENT_PHONE_PASSWORD, phonePassword);
                // The integer 1 is sent under TYPE_INTENT_PHONE alongside the number and password.
                intent.putExtra(TYPE_INTENT_PHONE, 1);
                startActivity(intent);

            }
        });

        //注册协议点击
        userAgreeWhen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the privacy policy screen on top of registration.
                Intent intent = new Intent(getActivity(), PrivacyPolicyActivity.class);
                startActivity(intent);
            }
        });

        //返回登录页面
        loginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes the host activity to return to the screen that started registration.
                getActivity().finish();
                getActivity().finish();
            }
        });

    }


    /**
     * 显示弹框
     *
     * @param str
     */
    private void showDialog(String str) {
        // A new dialog is built per message, and its positive button listener adds no action of
        // its own.
        DAlertDialog dAlertDialog = new DAlertDialog(getActivity());
        dAlertDialog.builder()
                .setTitle(UIUtils.getString(R.string.tip))
                .setMsg(str)
                .setPositiveButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
        dAlertDialog.show();
    }


    @Override
    protected String getFragmentClassName() {
        // Fixed name this fragment reports to LJFragment.
        return "aelos_register_phone";
    }
}
