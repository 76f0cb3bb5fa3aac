/*
 * Shows a guide image on the rapid control screen until the user taps. onCreate inflates the
 * layout, binds the views and fades the image in over 500 ms. A tap on the root layout fades the
 * image back out. When that fade ends, the image is hidden, a preference flag is stored as false,
 * and the activity finishes without a transition. A tap counter makes sure the fade-out and finish
 * start from the first tap only.
 */
package com.jalbelor.aelos.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalbelor.aelos.R;
import com.jalbelor.aelos.util.SPUtils;

public class GuideRapidControlActivity extends Activity {
    @Bind(R.id.rapid_remote_main)
    RelativeLayout rapidRemoteMain;
    @Bind(R.id.q_class_selection)
    ImageView mQClassSelection;
    /**
     * Counts taps on the root layout. The handler starts the fade-out only when the count is zero,
     * so a second tap during the 500 ms fade does nothing.
     */
    private int mClickCount;
    private SPUtils mSPUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_rapid_control);
        // This must run before initView and initListener, which use mQClassSelection and
        // rapidRemoteMain.
        ButterKnife.bind(this);
        initView();
        initListener();
    }

    private void initView() {
        mSPUtils = new SPUtils(this);
        mClickCount = 0;
        doStartAnim(mQClassSelection);
    }

    private void initListener() {
        rapidRemoteMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mClickCount == 0) {
                    doEndAnim(mQClassSelection, true);
                }
                mClickCount++;
            }
        });
    }

    private void doStartAnim(ImageView view) {
        view.setVisibility(View.VISIBLE);
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setFillAfter(true);
        animationSet.addAnimation(alphaAnimation);
        view.startAnimation(animationSet);
    }

    /**
     * With finish true, the end of the fade also writes the preference and closes the activity.
     * The only caller passes true.
     */
    private void doEndAnim(final ImageView view, final boolean finish) {
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.1f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setFillAfter(true);
        animationSet.addAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Setting GONE removes the image, which the fade leaves at 0.1 alpha, not
                // invisible.
                view.setVisibility(View.GONE);
                if (finish) {
                    // The key differs from the one GuideConfigurationActivity writes, so each
                    // activity sets its own flag.
                    mSPUtils.putBoolean("is_first_rapid_control_list", false);
                    finish();
                    // Zero for both animations closes the activity without the default transition.
                    overridePendingTransition(0,0);
                }
            }
        });
        view.startAnimation(animationSet);
    }
}
