/*
 * Collects an email address and password, checks them locally, then posts them to
 * HttpUrl.REGISTER_USER_SEND_EMAIL and acts on the server's reply. Views are looked up in
 * onCreateView and listeners are attached in onActivityCreated, so the fields are set before any
 * click can arrive. The register button runs four checks in order and stops at the first one that
 * fails, showing a dialog. Only input that passes all four reaches sendEmail. A progress dialog
 * covers the request and is closed in both callbacks, but only while the fragment is still added.
 */
package com.jalbelor.aelos.activity.register.fragement;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalbelor.aelos.R;
import com.jalbelor.aelos.activity.PrivacyPolicyActivity;
import com.jalbelor.aelos.activity.SendEmailActivity;
import com.jalbelor.aelos.base.LJFragment;
import com.jalbelor.aelos.factory.ResultCall;
import com.jalbelor.aelos.manager.HttpUrl;
import com.jalbelor.aelos.util.AppUtils;
import com.jalbelor.aelos.util.HttpUtil;
import com.jalbelor.aelos.util.MacthUtil;
import com.jalbelor.aelos.util.TextWatcherUtil;
import com.jalbelor.aelos.util.ToastUtils;
import com.jalbelor.aelos.util.UIUtils;
import com.jalbelor.aelos.view.CustomFontButton;
import com.jalbelor.aelos.view.CustomFontEdt;
import com.jalbelor.aelos.view.CustomFontTextView;
import com.jalbelor.aelos.view.DAlertDialog;
import com.jalbelor.aelos.view.DProgressDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * @ClassName: RegisterInputEmailFragment
 * @Description: 注册信息输入Fragment - 电子邮箱注册
 */
public class RegisterInputEmailFragment extends LJFragment {

    /**
     * Extra key under which the entered address is passed to SendEmailActivity.
     */
    public static final String INTENT_EMAIL_ADDRESS="emailAddress";
    /**
     * Created on the first showProgress call and reused for later requests.
     */
    private DProgressDialog mProgressDialog;

    private CustomFontEdt registerEmailAddress;  //邮箱
    private CustomFontEdt registerEmailPassword;  //密码
    private CustomFontTextView userAgreeWhen;  //点击协议
    private CustomFontButton registerBtn;  //注册按钮
    private CustomFontTextView loginText;  //已有帐号登录 跳转

    public RegisterInputEmailFragment() {
    }

    /**
     * Arguments are an empty bundle, so the fragment gets no input from its creator.
     */
    public static RegisterInputEmailFragment newInstance() {
        RegisterInputEmailFragment fragment = new RegisterInputEmailFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_register_input_email, container, false);

        registerEmailAddress = (CustomFontEdt) view.findViewById(R.id.leju_register_email_address);
        registerEmailPassword = (CustomFontEdt) view.findViewById(R.id.leju_register_email_password);
        userAgreeWhen = (CustomFontTextView) view.findViewById(R.id.leju_user_agree_when_click);
        registerBtn = (CustomFontButton) view.findViewById(R.id.register_btn);
        loginText = (CustomFontTextView) view.findViewById(R.id.login_text);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //监听 输入框
        TextWatcherUtil.TextWatcherText(registerEmailAddress);
        TextWatcherUtil.TextWatcherText(registerEmailPassword);

        initListener();
    }

    private void initListener() {

        //注册按钮
        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String emailAddress = registerEmailAddress.getText().toString().trim();
                String emailPassword = registerEmailPassword.getText().toString().trim();

                // The empty check comes before the format check, so a blank field shows the
                // "empty" message rather than the format one.
                if (TextUtils.isEmpty(emailAddress)) {
                    showDialog(getResources().getString(R.string.input_email_null_text));
                    return;
                }

                if (!MacthUtil.isEmail(emailAddress)) {
                    showDialog(getResources().getString(R.string.macth_email_text));
                    return;
                }

                if (TextUtils.isEmpty(emailPassword)) {
                    showDialog(getResources().getString(R.string.input_password_null_text));
                    return;
                }

                // The password is checked only after the address is accepted, so the user sees at
                // most one dialog per press.
                if (!MacthUtil.isPassword(emailPassword)) {
                    showDialog(getResources().getString(R.string.macth_password_text));
                    return;
                }

                //邮箱注册
                sendEmail(emailAddress, emailPassword);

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
                // Finishes the host activity, which returns the user to whatever screen started
                // registration.
                getActivity().finish();
            }
        });

    }


    /**
     * =================================================== 注册-处理
     */

    //注册邮箱
    private void sendEmail(final String emailAddress, String emailPassword) {
        // The progress dialog is shown before the request is built and cannot be cancelled, which
        // blocks further presses while the call is pending.
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("usermail", emailAddress);
        map.put("password", emailPassword);
        // The language sent follows the same isCN() test that decides whether the host activity
        // shows the phone tab.
        if (AppUtils.isCN()) {
            map.put("language", "CN");
        } else {
            map.put("language", "EN");
        }

        // Connect, read and write timeouts are each 20000 ms, so a stalled request ends in onError
        // after at most about 20 seconds per phase.
        OkHttpUtils
                .post()
                .url(HttpUrl.REGISTER_USER_SEND_EMAIL)
                .params(map)
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .writeTimeOut(20000)
                .execute(new ResultCall() {
                    @Override
                    public void onResult(String response, int id) {
                        // A fragment no longer in its activity (rotated or closed) has no screen
                        // left to answer on.
                        if (!isAdded()) {
                            return;
                        }
                        closeProgress();
                        // "0" opens SendEmailActivity with the address, while "1" and "2" show the
                        // matching dialogs. Any other reply only closes the progress dialog and
                        // shows nothing.
                        if (response.equals("0")) {
                            Intent intent = new Intent(getActivity(), SendEmailActivity.class);
                            intent.putExtra(INTENT_EMAIL_ADDRESS, emailAddress);
                            startActivity(intent);
                        } else if (response.equals("1")) {
                            showDialog(getResources().getString(R.string.account_has_been_activated));
                        } else if (response.equals("2")) {
                            showDialog(getResources().getString(R.string.account_is_not_registered_text));
                        }
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Same guard as in onResult, because getActivity() is used below.
                        if (!isAdded()) {
                            return;
                        }
                        closeProgress();
                        // A failure while the network is down shows the connection toast, and any
                        // other failure shows the general registration-failed toast.
                        if (!HttpUtil.isNetWorkAvailable(getActivity())) {
                            ToastUtils.showToast(UIUtils.getString(R.string.fail_connect_net));
                        } else {
                            ToastUtils.showToast(UIUtils.getString(R.string.fail_register));
                        }
                    }
                });

    }


    /**
     * 显示弹框
     *
     * @param str
     */
    private void showDialog(String str) {
        // A new dialog is built for every message, and its positive button listener adds no action
        // of its own.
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

    // 显示progressDialog
    public void showProgress() {
        if (mProgressDialog == null) {
            mProgressDialog = new DProgressDialog(getActivity());
            // Non-cancelable, so the back key cannot hide it while the request runs.
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.show();
    }
    //关闭progressDialog
    public void closeProgress() {
        // Does nothing if showProgress was never called.
        if (mProgressDialog != null) mProgressDialog.dismiss();
    }


    @Override
    protected String getFragmentClassName() {
        // Fixed name this fragment reports to LJFragment.
        return "aelos_register_email";
    }
}
