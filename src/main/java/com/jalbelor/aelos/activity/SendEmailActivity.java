/*
 * Shows the address passed in the "emailAddress" extra and counts down five seconds on a button,
 * then opens the web site of that address's domain. While counting, the button is unclickable and
 * shows the remaining seconds in red. When the count ends, it shows the login text and becomes
 * clickable, and lifting a finger on it goes to LoginActivity.
 */
package com.jalbelor.aelos.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalbelor.aelos.R;
import com.jalbelor.aelos.base.BaseActivity;
import com.jalbelor.aelos.util.UIUtils;
import com.jalbelor.aelos.view.CustomFontTextView;

import org.sufficientlysecure.htmltextview.HtmlResImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

public class SendEmailActivity extends BaseActivity{

    @Bind(R.id.iv_left)
    ImageView mIvLeft;
    @Bind(R.id.tv_title)
    CustomFontTextView mTvTitle;
    @Bind(R.id.bt_verification_email)
    HtmlTextView mBnVerificationEmail;
    @Bind(R.id.tv_email) 
    TextView mTvEmail;

    private String email;
    private TimeCount mTimeCount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_email);
        ButterKnife.bind(this);
        initView();
        // Must follow initView, which creates mTimeCount; swapping the order would start a timer
        // that does not exist yet.
        goEmail();
        initListener();
    }

    private void goEmail() {
        mTimeCount.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so onFinish cannot open a browser after the screen is gone.
        mTimeCount.cancel();
    }

    /**
     * 跳转邮箱
     */
    private void openMailSite() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        String mailName = email.substring(email.indexOf("@")+1);
        Uri content_url = Uri.parse("http://www."+mailName);
        intent.setData(content_url);
        startActivity(intent);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mTvTitle.setText(R.string.register);
        email = getIntent().getStringExtra("emailAddress");
        if (!TextUtils.isEmpty(email))
        mTvEmail.setText(email);
        if (mTimeCount==null){
            // Runs for five seconds and ticks once per second.
            mTimeCount = new TimeCount(5 * 1000, 1000);
        }

    }

    private void initListener() {
        mBnVerificationEmail.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Skipped while the countdown keeps the button unclickable; only the finger lift
                // triggers navigation.
                if (view.isClickable() && motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    skipActivityF(LoginActivity.class);
                }
                // Returning false leaves the event to the view's normal handling.
                return false;
            }
        });
        mIvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    /**
     * 设置倒计时
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {  //计时结束，执行这里面的代码
            mBnVerificationEmail.setText(UIUtils.getString(R.string.login));
            mBnVerificationEmail.setClickable(true);
            openMailSite();
        }

        @Override
        public void onTick(long millisUntilFinished) {  //计时期间，执行这里面的代码
            // Set on every tick so the button stays disabled until onFinish enables it.
            mBnVerificationEmail.setClickable(false);
            // Integer division truncates, so 4999 ms remaining shows as "4s".
            long seconds = millisUntilFinished / 1000;
            String text = UIUtils.getString(R.string.jump_to_email);
            mBnVerificationEmail.setHtml("<font color=\"#ff0000\">"+seconds+"s</font>"+text,
                    new HtmlResImageGetter(mBnVerificationEmail));
        }
    }
}
