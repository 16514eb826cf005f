/*
 * Full-screen, focusable pop-up that plays the reading guide animation: three image views pulse
 * with scaling, fading waves, and a hand image slides onto the normal image. The popup passes
 * itself to a handler, to a touch listener on the middle image, to an animator listener and to a
 * runnable posted after showing; those reach its package-visible members such as
 * startHandAnimation, clearWaveAnimations and dismissGuide. The constructor must have found the
 * views and built the three animation sets before any of these run.
 */
package com.tallatix.android.view.reader;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.tallatix.fenshu.R;

public class ReadGuidePopup extends PopupWindow {

    /**
     * Message codes that startWaveAnimation sends to the handler with delays.
     */
    private static final int MSG_WAVE_START = 2;
    private static final int MSG_WAVE_NEXT = 3;
    /**
     * Delay in ms for MSG_WAVE_START; MSG_WAVE_NEXT is sent at a fixed 1200 ms.
     */
    private static final int HINT_DELAY = 600;
    /**
     * Duration in ms of both hand translations.
     */
    private static final int HAND_ANIM_DURATION = 1000;

    RelativeLayout clickLayout;

    private ImageView handImage;

    private ImageView normalImage;

    private ImageView wave1Image;

    ImageView wave2Image;

    ImageView wave3Image;

    private ImageView middleImage;

    private Handler handler = new AnimationHandler(this);

    private AnimationSet waveAnimation;
    /**
     * Each wave has its own set built by createWaveAnimation, so the three views do not share one
     * animation object.
     */
    AnimationSet secondAnimation;
    AnimationSet thirdAnimation;

    public ReadGuidePopup(Context context, boolean isBookActivity) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_read_guide_animation, null);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setContentView(view);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());

        // update() is called only below API level 24, after the size, content, focus and
        // background have been set.
        if(Build.VERSION.SDK_INT < 24){
            update();
        }

        normalImage = (ImageView) view.findViewById(R.id.normal);
        wave1Image = (ImageView) view.findViewById(R.id.wave1);
        wave2Image = (ImageView) view.findViewById(R.id.wave2);
        wave3Image = (ImageView) view.findViewById(R.id.wave3);
        handImage = (ImageView) view.findViewById(R.id.read_guide_hand);
        clickLayout = (RelativeLayout) view.findViewById(R.id.clickbtn_rl);
        middleImage = (ImageView) view.findViewById(R.id.read_guide_middle);

        waveAnimation = createWaveAnimation();
        secondAnimation = createWaveAnimation();
        thirdAnimation = createWaveAnimation();

        middleImage.setOnTouchListener(new ReaderTouchListener(this, isBookActivity));
    }

    /**
     * Builds one endlessly repeating wave. Over 1800 ms the view doubles in size about its own
     * centre while fading from full opacity to 0.1. AnimationSet(true) makes both parts share the
     * set's interpolator.
     */
    private AnimationSet createWaveAnimation() {
        AnimationSet animationSet = new AnimationSet(true);
        Animation scaleAnimation = new ScaleAnimation(1.0f, 2.0f, 1.0f, 2.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1800);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        Animation alphaAnimation = new AlphaAnimation(1.0f, 0.1f);
        alphaAnimation.setDuration(1800);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        return animationSet;

    }

    /**
     * Starts the first wave at once and posts MSG_WAVE_START at 600 ms and MSG_WAVE_NEXT at 1200
     * ms. Any staggering of the later waves depends on how the handler acts on those codes.
     */
    final void startWaveAnimation() {
        wave1Image.startAnimation(waveAnimation);
        this.handler.sendEmptyMessageDelayed(MSG_WAVE_START, (long) HINT_DELAY);
        this.handler.sendEmptyMessageDelayed(MSG_WAVE_NEXT, (long) 1200);
    }

    final void startHandAnimation() {
        // Moves the hand from where it was laid out to just short of the normal image's centre.
        // Example: hand at (500, 900) and normal at (300, 600) sized 80×80 give centre (340, 640)
        // and margins 160 and 260. After the +7 and +5 these become 167 and 265, so the hand ends
        // at (333, 635), 7 px left of and 5 px above the centre. Screen positions need laid-out
        // views.
        int[] normalLocation = new int[2];
        int[] handLocation = new int[2];
        normalImage.getLocationOnScreen(normalLocation);
        handImage.getLocationOnScreen(handLocation);
        int normalCenterX = normalLocation[0] + normalImage.getWidth() / 2;
        int normalCenterY = normalLocation[1] + normalImage.getHeight() / 2;
        int leftMarginPx = handLocation[0] - normalCenterX;
        int topMarginPx = handLocation[1] - normalCenterY;
        leftMarginPx += 7;
        topMarginPx += 5;
        com.nineoldandroids.animation.AnimatorSet animatorSet = new com.nineoldandroids.animation.AnimatorSet();
        // Both axes animate together for 1000 ms on an accelerate-decelerate curve. The listener
        // added next is notified as the set runs.
        animatorSet.playTogether(com.nineoldandroids.animation.ObjectAnimator.ofFloat(handImage, "translationY", (float) (-topMarginPx)).setDuration(HAND_ANIM_DURATION), com.nineoldandroids.animation.ObjectAnimator.ofFloat(handImage, "translationX", (float) (-leftMarginPx)).setDuration(HAND_ANIM_DURATION));
        animatorSet.addListener(new ChapterAnimationListener(this));
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.start();
    }

    /**
     * Stops all three waves. The animation sets are kept and can be started again.
     */
    final void clearWaveAnimations() {
        wave1Image.clearAnimation();
        wave2Image.clearAnimation();
        wave3Image.clearAnimation();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y){
        super.showAtLocation(parent, gravity, x, y);
        // The runnable is posted on the second wave view 100 ms after the popup is shown, so it
        // runs after super.showAtLocation has returned.
        wave2Image.postDelayed(new ReaderPostRunnable(this), (long) 100);
    }

    final void dismissGuide() {
        dismiss();
    }
}
