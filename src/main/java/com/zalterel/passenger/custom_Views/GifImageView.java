/*
 * Decodes a GIF resource with android.graphics.Movie and draws it in an endless loop.
 * setGifImageResource loads the movie and restarts the clock, onMeasure sizes the view to the GIF,
 * and onDraw picks the frame from the elapsed time and then asks for the next draw.
 */
package com.zalterel.passenger.custom_Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plays a GIF resource in a loop.
 */
public class GifImageView extends View {

    private Movie mMovie;
    private long mStart;

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifImageResource(int resId) {
        mMovie = Movie.decodeStream(getResources().openRawResource(resId));
        mStart = SystemClock.uptimeMillis();
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMovie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(mMovie.width(), mMovie.height());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMovie != null) {
            // A duration of 0 becomes 1 so the modulo never divides by zero; for example, a
            // duration of 1000 ms and 2500 ms elapsed gives frame time 500.
            int duration = Math.max(mMovie.duration(), 1);
            mMovie.setTime((int) ((SystemClock.uptimeMillis() - mStart) % duration));
            mMovie.draw(canvas, 0, 0);
            invalidate();
        }
    }
}
