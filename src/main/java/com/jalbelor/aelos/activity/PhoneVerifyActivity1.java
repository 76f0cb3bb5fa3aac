/*
 * Drives the SMS verification step shared by registration and password reset. onCreate builds the
 * countdown timer, reads the intent extras that pick the mode, then calls getCode at once, which
 * makes a four-digit code, keeps it locally and posts it to the "sms" endpoint. Once that post
 * returns "true", isEnable is set and the TimeCount countdown starts; when it finishes, isStart
 * lets a touch on mBnCode request a new code. goLogin compares the typed code with
 * mLocalVerifyCode, then posts to either "Register" or "forget". requestType, set once in
 * initIntent, picks the branch in both getCode and goLogin.
 */
package com.jalbelor.aelos.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalbelor.aelos.R;
import com.jalbelor.aelos.base.BaseActivity;
import com.jalbelor.aelos.bean.User;
import com.jalbelor.aelos.factory.ResultCall;
import com.jalbelor.aelos.manager.HttpUrl;
import com.jalbelor.aelos.util.HttpUtil;
import com.jalbelor.aelos.util.ToastUtils;
import com.jalbelor.aelos.util.UIUtils;
import com.jalbelor.aelos.view.CustomFontButton;
import com.jalbelor.aelos.view.CustomFontTextView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.security.SecureRandom;

import okhttp3.Call;

import org.sufficientlysecure.htmltextview.HtmlResImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

public class PhoneVerifyActivity1 extends BaseActivity {

    @Bind(R.id.iv_left)
    ImageView mIvLeft;
    @Bind(R.id.tv_title)
    CustomFontTextView mTvTitle;
    @Bind(R.id.bn_code)
    HtmlTextView mBnCode;
    @Bind(R.id.tv_phone_number)
    CustomFontTextView mTvPhoneNumber;
    @Bind(R.id.bt_login)
    CustomFontButton mBnLogin;
    @Bind(R.id.ed_verification)
    EditText mEtCode;
    /**
     * Created in initView and cancelled in getCode and onDestroy, so it must exist before either
     * of them runs.
     */
    private TimeCount mTimeCount;
    /**
     * Set false on every countdown tick and true in onFinish; it gates the resend touch on
     * mBnCode, so no resend can happen before the first countdown ends.
     */
    private boolean isStart;
    private String phoneNumber = "";
    private String phonePassword = "";
    /**
     * 下边四个成员变量用作类型区分
     */
    private int type_request_phone;       //从注册界面或登陆界面跳转过来时，此type_request_phone=1,代表注册，=-1代表从登陆界面跳转过来的。
    private int type_reset;                 //从重置密码界面跳转过来时,此处type_reset=2，代表重置密码，=-1代表从注册或登陆界面跳转过来的
    /**
     * Keeps the default 1 only when both type extras are passed; otherwise initIntent copies
     * whichever of them is not -1.
     */
    private int requestType = 1;          //此处所得值用作发送验证码类型,1：注册，2：重置

    /**
     * Read from the same "phoneNumber" extra as phoneNumber, so both fields hold the same value.
     */
    private String reset_PhoneNumber;
    private String reset_newPassword;
    /**
     * Becomes true only after the sms endpoint answers "true"; until then goLogin shows the
     * wrong-code toast without posting anything.
     */
    private boolean isEnable;
    /**
     * Generated by setVerifyCode and also stored under "verify_code"; getCode sends it to the
     * server and goLogin compares the typed input against it.
     */
    private String mLocalVerifyCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_verify1);

        //依赖于butterknife注解活动
        ButterKnife.bind(this);

        // initView must run first because getCode cancels mTimeCount, and initIntent must run
        // before getCode so that requestType and the phone fields are set for the first SMS
        // request.
        initView();
        initIntent();
        initListener();
        getCode();
    }

    private void initIntent() {
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        phonePassword = getIntent().getStringExtra("phonePassword");
        type_request_phone = getIntent().getIntExtra("type_intent_phone", -1);
        reset_PhoneNumber = getIntent().getStringExtra("phoneNumber");
        reset_newPassword = getIntent().getStringExtra("newPassword");
        type_reset = getIntent().getIntExtra("type_reset", -1);
        // Example: from the reset screen type_intent_phone is absent (-1) and type_reset is 2, so
        // requestType becomes 2. If neither extra is passed, requestType becomes -1, which equals
        // type_request_phone, so getCode and goLogin take the register branch.
        if (type_request_phone == -1) {
            requestType = type_reset;
        } else if (type_reset == -1) {
            requestType = type_request_phone;
        }
        // The button label follows the raw extras rather than requestType.
        if (type_request_phone == 1) {
            mBnLogin.setText(UIUtils.getString(R.string.login));
        } else if (type_reset == 2) {
            mBnLogin.setText(UIUtils.getString(R.string.reset));
        }
        mTvPhoneNumber.setText(UIUtils.getString(R.string.send_to_phone) + " " + phoneNumber);
    }

    private void initListener() {

        mBnCode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event unconsumed, so the view's own handling still
                // runs; a resend fires only on finger-up and only while isStart is true, that is,
                // after a countdown has finished.
                if (isStart && event.getAction() == MotionEvent.ACTION_UP) {                //只有isStart=true时才允许点击获取验证码
                    //再次获取验证码，点击按钮
                    getCode();
                }
                return false;
            }
        });

        //设置登陆监听
        mBnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goLogin();
            }
        });

        //点掉头部左边箭头，返回上一个界面
        mIvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * 验证信息，从注册过来则注册。从重置密码过来则进行重置密码
     */
    private void goLogin() {

        final String verifycode = mEtCode.getText().toString().trim();

        // The two validation branches differ only in which phone field they check; both reject an
        // empty code or one that does not equal mLocalVerifyCode. If requestType matches neither
        // type value, no check runs here and only isEnable guards the request.
        if (requestType == type_request_phone) {
            if (TextUtils.isEmpty(phoneNumber)) {
                ToastUtils.showToast(R.string.empty_phone);
                mToastor.getSingletonToast(R.string.empty_phone).show();
                return;
            }
            if (TextUtils.isEmpty(verifycode)) {
                mToastor.getSingletonToast(R.string.empty_verify_code).show();
                return;
            }
            if (!verifycode.equals(mLocalVerifyCode)) {
                mToastor.getSingletonToast(R.string.error_verify_code).show();
                return;
            }
        } else if (requestType == type_reset) {
            if (TextUtils.isEmpty(reset_PhoneNumber)) {
                ToastUtils.showToast(R.string.empty_phone);
                mToastor.getSingletonToast(R.string.empty_phone).show();
                return;
            }
            if (TextUtils.isEmpty(verifycode)) {
                mToastor.getSingletonToast(R.string.empty_verify_code).show();
                return;
            }
            if (!verifycode.equals(mLocalVerifyCode)) {
                mToastor.getSingletonToast(R.string.error_verify_code).show();
                return;
            }
        }
        // isEnable turns true only after the SMS post succeeded, so a code entered before that
        // gets the same wrong-code toast.
        if (isEnable) {
            showProgress();
            if (requestType == type_request_phone) {
                // All three posts in this activity use 20000 ms connect, read and write timeouts.
                OkHttpUtils.post()
                        .url(HttpUrl.BASE + "Register")
                        .addParams("username", phoneNumber)
                        .addParams("password", phonePassword)
                        .addParams("nickname", "")
                        .addParams("picurl", "")
                        .addParams("code", verifycode)
                        .build()
                        .connTimeOut(20000)
                        .readTimeOut(20000)
                        .writeTimeOut(20000)
                        .execute(new ResultCall() {
                            @Override
                            public void onResult(String response, int id) {

                                // The Register endpoint signals success with the string "1"; any
                                // other body is treated as a repeated user name and the screen
                                // closes.
                                if (response.equals("1")) {
                                    closeProgress();
                                    mToastor.getSingletonToast(R.string.success_regist).show();
                                    skipActivityF(ScanBleActivity.class);

                                } else {
                                    mToastor.getSingletonToast(R.string.username_repeat).show();
                                    finish();
                                }

                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // The offline toast appears only when the network check fails; for
                                // other errors the progress is simply dismissed.
                                if (!HttpUtil.isNetWorkAvailable(PhoneVerifyActivity1.this)) {
                                    ToastUtils.showToast(UIUtils.getString(R.string.fail_connect_net));
                                }
                                closeProgress();
                            }
                        });
            } else if (requestType == type_reset) {
                OkHttpUtils.post()
                        .url(HttpUrl.BASE + "forget")
                        .addParams("phone", reset_PhoneNumber)
                        .addParams("newpass", reset_newPassword)
                        .addParams("code", verifycode)
                        .build()
                        .connTimeOut(20000)
                        .readTimeOut(20000)
                        .writeTimeOut(20000)
                        .execute(new ResultCall() {
                            @Override
                            public void onResult(String response, int id) {
                                // Unlike Register, forget signals success with "true"; finish runs
                                // after either outcome.
                                if (response.equals("true")) {
                                    closeProgress();
                                    mToastor.getSingletonToast(R.string.success_pwd_retake).show();
                                    // When the saved user has the phone whose password was just
                                    // reset, the stored user info is cleared before LoginActivity
                                    // is opened; phoneNumber holds the same value as
                                    // reset_PhoneNumber.
                                    User user = mSpUtils.getUserInfoBySp();
                                    if (!TextUtils.isEmpty(user.phone)) {
                                        if (user.phone.equals(phoneNumber)) {
                                            mSpUtils.clearUserInfo();
                                        }
                                    }
                                    skipActivityF(LoginActivity.class);

                                } else {
                                    closeProgress();
                                    mToastor.getSingletonToast(R.string.not_exist_phone).show();
                                }
                                finish();
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                closeProgress();
                                if (!HttpUtil.isNetWorkAvailable(PhoneVerifyActivity1.this)) {
                                    ToastUtils.showToast(UIUtils.getString(R.string.fail_connect_net));
                                }
                            }
                        });
            }
        } else {
            mToastor.getSingletonToast(R.string.error_verify_code).show();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mTimeCount is set in initView during onCreate; cancelling it stops ticks that would
        // otherwise keep updating mBnCode after the activity is destroyed.
        mTimeCount.cancel();
    }

    /**
     * 初始化头部界面
     */
    private void initView() {
        mTvTitle.setText(R.string.phone_verify);
        if (mTimeCount == null) {
            // Runs 60 seconds in total with one tick per second.
            mTimeCount = new TimeCount(60000, 1000);
        }
    }


    /**
     * 生成本地验证码，并请求服务器将其以短信发送到手机
     */
    public void getCode() {
        // Cancelling first means a resend restarts the countdown instead of overlapping a timer
        // that is still running.
        mTimeCount.cancel();
        String type = "";
        String phone = "";
        // type and phone stay empty strings if requestType matches neither mode, and the request
        // is still sent with them.
        if (requestType == type_request_phone) {
            type = "register";
            phone = phoneNumber;
        } else if (requestType == type_reset) {
            type = "forget";
            phone = reset_PhoneNumber;
        }
        // The guard checks phoneNumber even in reset mode, which holds the same extra as
        // reset_PhoneNumber. If it is empty, no code is made, nothing is posted and the countdown
        // never starts.
        if (!TextUtils.isEmpty(phoneNumber)) {
            // A fresh code is made before every request, so a resend replaces mLocalVerifyCode and
            // any earlier code no longer matches in goLogin.
            setVerifyCode();
            showProgress();
            // Copied into a final local so the anonymous callback can read it.
            final String finalType = type;
            OkHttpUtils.post()
                    .url(HttpUrl.BASE + "sms")
                    .addParams("phone", phone)
                    .addParams("type", type)
                    .addParams("code", mLocalVerifyCode)
                    .build()
                    .connTimeOut(20000)
                    .readTimeOut(20000)
                    .writeTimeOut(20000)
                    .execute(new ResultCall() {
                        @Override
                        public void onResult(String response, int id) {
                            // Only the "true" branch calls closeProgress; the other branches close
                            // the screen instead.
                            if (response.equals("true")) {
                                closeProgress();
                                isEnable = true;
                                //开始倒数读秒，开始设置不可点击状态
                                mTimeCount.start();
                            } else if (finalType.equals("register")) {
                                mToastor.getSingletonToast(R.string.jump).show();
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Thread.sleep(3000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        finish();
                                    }
                                }).start();
                            } else if (finalType.equals("forget")) {
                                mToastor.getSingletonToast(R.string.not_exist_phone).show();
                                finish();
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            closeProgress();
                            // An error closes the screen only when the network is unavailable;
                            // otherwise the screen stays open with no countdown started and
                            // isEnable unchanged.
                            if (!HttpUtil.isNetWorkAvailable(PhoneVerifyActivity1.this)) {
                                ToastUtils.showToast(UIUtils.getString(R.string.fail_connect_net));
                                finish();
                            }
                        }
                    });
        }

    }

    /**
     * 生成四位验证码并保存到本地
     */
    private void setVerifyCode() {
        // nextInt(8999) yields 0 to 8998, so the code ranges from 1000 to 9998 and always has four
        // digits; for example, a draw of 234 gives "1234".
        mLocalVerifyCode = String.valueOf(new SecureRandom().nextInt(8999) + 1000);
        mSpUtils.putString("verify_code", mLocalVerifyCode);
    }


    /**
     * Countdown behind the resend control: each tick makes mBnCode unclickable and shows the
     * remaining seconds, and onFinish makes it clickable again and sets isStart.
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mBnCode.setClickable(false);
            // Integer division truncates, so with 45500 ms left the label shows 45s.
            long count = millisUntilFinished / 1000;
            isStart = false;
            String timeCountText = UIUtils.getString(R.string.time_count);
            mBnCode.setBackground(getResources().getDrawable(R.mipmap.resend));
            // The HTML shows the seconds in red, followed by the time_count string.
            mBnCode.setHtml("<font color=\"#ff0000\">" + count + "s</font>" + timeCountText, new HtmlResImageGetter(mBnCode));
        }

        @Override
        public void onFinish() {
            mBnCode.setClickable(true);
            mBnCode.setBackground(getResources().getDrawable(R.mipmap.send));
            mBnCode.setText(R.string.resend);
            isStart = true;
        }
    }
}
