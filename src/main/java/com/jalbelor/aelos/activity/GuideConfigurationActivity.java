/*
 * Shows a guide image over a screen and closes on the first tap. onCreate inflates the layout,
 * binds the views and fades the image in over 500 ms. It then waits for a tap anywhere on the root
 * layout. That tap fades the image out. When the fade ends, the image is hidden, a boolean
 * preference is stored as false, and the activity finishes with no exit animation.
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

public class GuideConfigurationActivity extends Activity {
    @Bind(R.id.rapid_remote_main)
    RelativeLayout rapidRemoteMain;
    @Bind(R.id.q_list)
    ImageView mQList;
    private SPUtils mSPUtils;
    /**
     * Counts taps on the root layout. Only the tap that finds it at zero starts the fade-out, so
     * repeated taps cannot start a second fade or a second finish.
     */
    private int mClickCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_configuration);
        // Binding must come before initView and initListener, because both use mQList and
        // rapidRemoteMain and would hit null fields without it.
        ButterKnife.bind(this);
        initView();
        initListener();
    }

    private void initView() {
        mSPUtils = new SPUtils(this);
        mClickCount=0;
        doStartAnim(mQList);
    }

    private void initListener() {
        rapidRemoteMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mClickCount == 0) {
                    doEndAnim(mQList, true);
                }
                mClickCount++;
            }
        });
    }

    private void doStartAnim(ImageView view) {
        // The view is made visible before the fade starts, so the animation runs even if the
        // layout left the image hidden.
        view.setVisibility(View.VISIBLE);
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setFillAfter(true);
        animationSet.addAnimation(alphaAnimation);
        view.startAnimation(animationSet);
    }

    /**
     * finish decides whether the end of the fade also stores the preference and closes the
     * activity. The click handler always passes true.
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
                // The fade stops at 0.1 alpha, not zero, so setting GONE is what removes the image
                // from view.
                view.setVisibility(View.GONE);
                if (finish) {
                    // Stores false under this key before closing. GuideRapidControlActivity writes
                    // a different key.
                    mSPUtils.putBoolean("is_first_rapid_control_action_list", false);
                    finish();
                    // Passing zero for both resources removes the default closing transition.
                    overridePendingTransition(0,0);
                }
            }
        });
        view.startAnimation(animationSet);
    }
}
