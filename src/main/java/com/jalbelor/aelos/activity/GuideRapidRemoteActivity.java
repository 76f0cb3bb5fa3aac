/*
 * A one-time guide overlay that shows five hint images in turn. Each tap on the main layout fades
 * the current hint out and fades the next one in. On the fifth tap the last hint fades out, the
 * guide is marked as seen in preferences, and the activity closes. onCreate binds the views before
 * initView starts the first hint, and only then does initListener attach the tap handler.
 * mClickCount is the only state the steps share, and it decides which pair of hints to swap.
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

public class GuideRapidRemoteActivity extends Activity {

    @Bind(R.id.rapid_remote_basickey)
    ImageView rapidRemoteBasickey;
    @Bind(R.id.rapid_remote_main)
    RelativeLayout rapidRemoteMain;
    @Bind(R.id.rapid_remote_configuration)
    ImageView rapidRemoteConfiguration;
    @Bind(R.id.rapid_remote_actionkey)
    ImageView rapidRemoteActionkey;
    @Bind(R.id.rapid_remote_return)
    ImageView rapidRemoteReturn;
    @Bind(R.id.q_function)
    ImageView mQFunction;

    /**
     * The step counter, set to 0 in initView and incremented once per tap. Values 0 to 4 each
     * choose one swap, and later taps match no branch, so they only raise the count.
     */
    private int mClickCount;
    private SPUtils mSPUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_rapid_remote);
        ButterKnife.bind(this);
        initView();
        initListener();
    }

    private void initView() {
        mSPUtils = new SPUtils(this);
        mClickCount = 0;
        // The first hint shows before any tap, so step 0 fades this same view out.
        doStartAnim(mQFunction);
    }

    private void initListener(){
        rapidRemoteMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, the first tap arrives with count 0, swaps mQFunction for
                // rapidRemoteActionkey, and leaves the count at 1. Since the checks run after that
                // one increment, a single tap runs at most one branch.
                if(mClickCount == 0){
                    doEndAnim(mQFunction,false);
                    doStartAnim(rapidRemoteActionkey);
                }
                if(mClickCount == 1){
                    doEndAnim(rapidRemoteActionkey,false);
                    doStartAnim(rapidRemoteBasickey);
                }
                if(mClickCount == 2){
                    doEndAnim(rapidRemoteBasickey,false);
                    doStartAnim(rapidRemoteConfiguration);
                }
                if(mClickCount == 3){
                    doEndAnim(rapidRemoteConfiguration,false);
                    doStartAnim(rapidRemoteReturn);
                }
                // The fifth tap only fades out and starts nothing new. It passes true so that the
                // fade's end handler closes the guide.
                if(mClickCount == 4){
                    doEndAnim(rapidRemoteReturn,true);
                }
                mClickCount++;
            }
        });
    }

    /**
     * The view is made VISIBLE first, because doEndAnim leaves earlier hints GONE and an animation
     * on a GONE view is not seen. The alpha runs from 0.1 to 1 over 500 ms, and fill-after keeps
     * it fully opaque afterwards.
     */
    private void doStartAnim(final ImageView iv){
        iv.setVisibility(View.VISIBLE);
        final AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation animation = new AlphaAnimation(.1f,1f);
        animation.setDuration(500);
        animation.setFillAfter(true);
        animationSet.addAnimation(animation);
        iv.startAnimation(animationSet);

    }

    /**
     * Fades from full opacity to 0.1 over 500 ms, then hides the view. When finish is true, it also
     * stores is_first_rapid_control as false and finishes with no transition.
     */
    private void doEndAnim(final ImageView iv, final boolean finish){
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f,.1f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setFillAfter(true);
        animationSet.addAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view is hidden only after the fade completes, so it stays on screen while it
                // fades.
                iv.setVisibility(View.GONE);
                if(finish){
                    mSPUtils.putBoolean("is_first_rapid_control",false);
                    GuideRapidRemoteActivity.this.finish();
                    GuideRapidRemoteActivity.this.overridePendingTransition(0,0);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        iv.startAnimation(animationSet);
    }

}
