/*
 * Collects a phone number and a new password for a reset, reusing the phone registration layout
 * with the registration-only views hidden and the button relabelled. A click removes spaces from
 * the number, then checks the number, the password and network availability in that order. The
 * first failure shows a dialog or a toast. No request is sent from here. When every check passes,
 * PhoneVerifyActivity1 is started with the number, the password and the integer 2 under the three
 * public keys.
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
import com.jalbelor.aelos.activity.PhoneVerifyActivity1;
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

public class ResetPhonePasswordFragment extends LJFragment {
    private CustomFontEdt registerPhoneNumber;
    private EditText registerPhonePassword;
    private CustomFontTextView userAgreeWhendesc;
    private CustomFontTextView userAgreeWhen;
    private CustomFontButton registerBtn;
    private CustomFontTextView existingText;
    private CustomFontTextView loginText;
    /**
     * These three keys are how PhoneVerifyActivity1 receives the data, so renaming one means
     * changing the reader as well.
     */
    public  static final String INTENT_PHONE_NUMBER="phoneNumber";
    public static final String INTENT_PHONE_NEWPASSWORD="newPassword";
    /**
     * Key under which this screen always passes the integer 2.
     */
    public static final String TYEP_PHONE_RESET="type_reset";

    /**
     * The arguments bundle is empty, and this class reads no arguments from it.
     */
    public static ResetPhonePasswordFragment newInstance() {
        ResetPhonePasswordFragment fragment = new ResetPhonePasswordFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views are only looked up here; onActivityCreated configures them and relies on every
        // one of these fields having been found.
        View view = inflater.inflate(R.layout.fragment_register_input_phone, container, false);
        registerPhoneNumber = (CustomFontEdt) view.findViewById(R.id.leju_register_phone_number);
        registerPhonePassword = (CustomFontEdt) view.findViewById(R.id.leju_register_phone_password);
        userAgreeWhendesc = (CustomFontTextView) view.findViewById(R.id.leju_user_agree_when);
        userAgreeWhen = (CustomFontTextView) view.findViewById(R.id.leju_user_agree_when_click);
        registerBtn = (CustomFontButton) view.findViewById(R.id.register_btn);
        existingText = (CustomFontTextView) view.findViewById(R.id.existing_text);
        loginText = (CustomFontTextView) view.findViewById(R.id.login_text);
        return view;
    }



    @Override
    protected String getFragmentClassName() {
        return "aelos_reset_phone_password";
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The agreement texts and login links belong to registration and are hidden, leaving only
        // the two inputs and the button.
        registerBtn.setText(getResources().getString(R.string.reset_text));
        loginText.setVisibility(View.GONE);
        existingText.setVisibility(View.GONE);
        userAgreeWhen.setVisibility(View.GONE);
        userAgreeWhendesc.setVisibility(View.GONE);
        // The number field uses the phone-specific watcher helper, and the password uses the same
        // general helper as the email screen.
        TextWatcherUtil.TextPhoneWatcherText(registerPhoneNumber);
        TextWatcherUtil.TextWatcherText(registerPhonePassword);
        initListener();

    }

    private void initListener() {
        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNumber = registerPhoneNumber.getText().toString().trim();
                final String phonePassword = registerPhonePassword.getText().toString().trim();
                final String number;
                if (phoneNumber==null){
                    number="";
                }else {
                    // Every space is removed, e.g. "123 4567 8901" becomes "12345678901", so
                    // spacing in the field never reaches isMobileNO or the extras.
                    number=phoneNumber.toString().trim().replace(" ", "");
                }
                // The checks stop at the first failure, so an empty number with a bad password
                // reports only the missing number.
                if (TextUtils.isEmpty(number)) {
                    showDialog(getResources().getString(R.string.input_phone_null_text));
                } else if (!MacthUtil.isMobileNO(number)) {
                    showDialog(getResources().getString(R.string.macth_phone_number_text));
                } else if (TextUtils.isEmpty(phonePassword)) {
                    showDialog(getResources().getString(R.string.input_password_null_text));
                } else if (!MacthUtil.isPassword(phonePassword)) {
                    showDialog(getResources().getString(R.string.macth_password_text));
                } else if (!HttpUtil.isNetWorkAvailable(getActivity())) {
                    ToastUtils.showToast(UIUtils.getString(R.string.fail_connect_net));
                } else{
                    Intent intent=new Intent(getActivity(),PhoneVerifyActivity1.class);
                    intent.putExtra(INTENT_PHONE_NUMBER,number);
                    // The trimmed password is passed on as entered, so the next activity receives
                    // exactly the value that passed isPassword.
                    intent.putExtra(INTENT_PHONE_NEWPASSWORD,phonePassword);
                    intent.putExtra(TYEP_PHONE_RESET,2);
                    startActivity(intent);
                }
            }
        });
    }


    private void showDialog(String text) {
        // A new dialog is built on each call. The empty listener gives the positive button no
        // action of its own.
        DAlertDialog dAlertDialog = new DAlertDialog(getActivity());
        dAlertDialog.builder().setTitle(UIUtils.getString(R.string.tip))
                .setMsg(text).setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dAlertDialog.show();
    }

}
