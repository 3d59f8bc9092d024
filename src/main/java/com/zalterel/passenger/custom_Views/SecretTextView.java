package com.zalterel.passenger.custom_Views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Random;

/**
 * A TextView whose characters fade in or out one by one, each with its own random delay, through
 * MutableForegroundColorSpan. setIsVisible(b) names the state that the next toggle() animates the
 * text to; show() fades the text in from hidden.
 */
public class SecretTextView extends TextView {

    private SpannableString mSpannable;
    private MutableForegroundColorSpan[] mSpans = new MutableForegroundColorSpan[0];
    private double[] mDelays = new double[0];
    private boolean mIsVisible = true;
    private int mDuration = 2500;
    private float mProgress = 1f;
    private ValueAnimator mAnimator;
    private final Random mRandom = new Random();

    public SecretTextView(Context context) {
        super(context);
    }

    public SecretTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (mRandom == null) {
            // Called by TextView's constructor before this class is set up.
            super.setText(text, type);
            return;
        }
        String plain = text == null ? "" : text.toString();
        mSpannable = new SpannableString(plain);
        mSpans = new MutableForegroundColorSpan[plain.length()];
        mDelays = new double[plain.length()];
        for (int i = 0; i < plain.length(); i++) {
            mSpans[i] = new MutableForegroundColorSpan();
            mDelays[i] = mRandom.nextDouble() / 2;
            mSpannable.setSpan(mSpans[i], i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        applyProgress(mProgress, type);
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void setIsVisible(boolean isVisible) {
        mIsVisible = isVisible;
    }

    /**
     * Animates the text to the state given to setIsVisible: in from hidden for true, out from
     * shown for false.
     */
    public void toggle() {
        animateTo(mIsVisible);
    }

    public void show() {
        mIsVisible = true;
        animateTo(true);
    }

    private void animateTo(boolean visible) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = visible ? ValueAnimator.ofFloat(0f, 1f) : ValueAnimator.ofFloat(1f, 0f);
        mAnimator.setDuration(mDuration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyProgress((Float) animation.getAnimatedValue(), BufferType.SPANNABLE);
            }
        });
        mAnimator.start();
    }

    /**
     * Each character's alpha follows the progress once its own delay has passed.
     */
    private void applyProgress(float progress, BufferType type) {
        mProgress = progress;
        int color = getCurrentTextColor();
        for (int i = 0; i < mSpans.length; i++) {
            double alpha = Math.min(1, Math.max(0, (progress - mDelays[i]) * 2));
            mSpans[i].setColor(Color.argb((int) (alpha * Color.alpha(color)), Color.red(color), Color.green(color), Color.blue(color)));
        }
        super.setText(mSpannable, type);
    }
}
