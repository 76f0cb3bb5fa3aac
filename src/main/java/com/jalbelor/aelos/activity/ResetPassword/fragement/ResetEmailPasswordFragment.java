/*
 * Lets the user request a password reset by email, reusing the email registration layout with the
 * registration-only views hidden and the button relabelled. A click checks the address and then
 * the new password, and shows a tip dialog for the first check that fails. Only a valid pair
 * reaches sendEmail, which posts both values with a language flag while a progress dialog is
 * shown. The dialog is closed in both callbacks. A "0" reply opens SendEmailActivity with the
 * address, and a "1" reply shows the not-activated message.
 */
package com.jalbelor.aelos.activity.ResetPassword.fragement;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jalbelor.aelos.R;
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

public class ResetEmailPasswordFragment extends LJFragment {

    private CustomFontEdt registerEmailAddress;
    private EditText registerEmailPassword;
    private CustomFontTextView userAgreeWhendesc;
    private CustomFontTextView userAgreeWhen;
    private CustomFontButton registerBtn;
    private CustomFontTextView existingText;
    private CustomFontTextView loginText;
    /**
     * Extra key under which the address is handed to SendEmailActivity; the receiving screen must
     * read the same key.
     */
    public  static final String INTENT_EMAIL_ADDRESS="emailAddress";
    /**
     * Created on the first showProgress and reused for later requests, so it stays null until a
     * request has been sent.
     */
    private DProgressDialog mProgressDialog;

    /**
     * The arguments bundle is empty, and this class reads no arguments from it.
     */
    public static ResetEmailPasswordFragment newInstance() {
        ResetEmailPasswordFragment fragment = new ResetEmailPasswordFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views are only looked up here; they are configured in onActivityCreated, which
        // relies on every one of these fields having been found.
        View view = inflater.inflate(R.layout.fragment_register_input_email, container, false);
        registerEmailAddress = (CustomFontEdt) view.findViewById(R.id.leju_register_email_address);
        registerEmailPassword = (CustomFontEdt) view.findViewById(R.id.leju_register_email_password);
        userAgreeWhendesc = (CustomFontTextView) view.findViewById(R.id.leju_user_agree_when);
        userAgreeWhen = (CustomFontTextView) view.findViewById(R.id.leju_user_agree_when_click);
        registerBtn = (CustomFontButton) view.findViewById(R.id.register_btn);
        existingText = (CustomFontTextView) view.findViewById(R.id.existing_text);
        loginText = (CustomFontTextView) view.findViewById(R.id.login_text);
        return view;
    }


    @Override
    protected String getFragmentClassName() {
        return "aelos_reset_email_password";
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The agreement texts and login links belong to registration, so they are hidden, leaving
        // only the two inputs and the reset button.
        registerBtn.setText(getResources().getString(R.string.reset_text));
        loginText.setVisibility(View.GONE);
        existingText.setVisibility(View.GONE);
        userAgreeWhen.setVisibility(View.GONE);
        userAgreeWhendesc.setVisibility(View.GONE);
        TextWatcherUtil.TextWatcherText(registerEmailAddress);
        TextWatcherUtil.TextWatcherText(registerEmailPassword);
        initListener();

    }

    private void initListener() {
        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed, so leading or trailing spaces never count in the
                // emptiness or pattern checks and are never sent.
                final String emailAddress = registerEmailAddress.getText().toString().trim();
                final String emailPassword = registerEmailPassword.getText().toString().trim();
                // The checks stop at the first failure, so an empty address with an invalid
                // password reports only the empty address.
                if (TextUtils.isEmpty(emailAddress)) {
                    showDialog(getResources().getString(R.string.input_email_null_text));
                } else if (!MacthUtil.isEmail(emailAddress)) {
                    showDialog(getResources().getString(R.string.macth_email_text));
                } else if (TextUtils.isEmpty(emailPassword)) {
                    showDialog(getResources().getString(R.string.input_password_null_text));
                } else if (!MacthUtil.isPassword(emailPassword)) {
                    showDialog(getResources().getString(R.string.macth_password_text));

                } else {
                    sendEmail(emailAddress,emailPassword);
                }
            }
        });
    }

    /**
     * Only the address is used inside the callback, which is why only it must be final.
     */
    private void sendEmail(final String emailAddress, String emailPassword) {
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("usermail", emailAddress);
        map.put("password", emailPassword);
        // AppUtils.isCN decides the language parameter: "CN" when it returns true, "EN" otherwise.
        if (AppUtils.isCN()){
            map.put("language", "CN");
        }else {
            map.put("language", "EN");
        }

        // Each of the connect, read and write timeouts is set to 20000 ms for this request alone.
        OkHttpUtils
                .post()
                .url(HttpUrl.RESET_USER_SEND_EMAIL)
                .params(map)
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .writeTimeOut(20000)
                .execute(new ResultCall() {
                    @Override
                    public void onResult(String response, int id) {
                        closeProgress();
                        // Any reply other than "0" or "1" only closes the progress dialog and
                        // leaves the screen unchanged.
                        if (response.equals("0")) {
                            Intent intent = new Intent(getActivity(), SendEmailActivity.class);
                            intent.putExtra(INTENT_EMAIL_ADDRESS, emailAddress);
                            startActivity(intent);
                        }else if (response.equals("1")){
                            showDialog(getResources().getString(R.string.account_is_not_activated));
                        }
                    }


                    @Override
                    public void onError(Call call, Exception e, int id) {
                        closeProgress();
                        // A toast appears only when no network is available; other errors just
                        // close the progress dialog.
                        if (!HttpUtil.isNetWorkAvailable(getActivity())) {
                            ToastUtils.showToast(UIUtils.getString(R.string.fail_connect_net));
                        }

                    }
                });
    }

    private void showDialog(String text) {
        // A new dialog is built on every call. The positive button gets an empty listener, so it
        // adds no action of its own.
        DAlertDialog dAlertDialog = new DAlertDialog(getActivity());
        dAlertDialog.builder().setTitle(UIUtils.getString(R.string.tip))
                .setMsg(text).setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dAlertDialog.show();
    }


    public void showProgress() {
        // The dialog is not cancelable, so the user cannot dismiss it while a request is running;
        // only closeProgress hides it.
        if (mProgressDialog == null) {
            mProgressDialog = new DProgressDialog(getActivity());
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.show();
    }


    public void closeProgress() {
        // The null check covers a call made before showProgress has ever created the dialog.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }
}
