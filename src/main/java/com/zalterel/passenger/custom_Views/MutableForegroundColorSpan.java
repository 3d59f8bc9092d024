/*
 * Text span whose foreground color can change after it is attached. updateDrawState copies mColor
 * into the paint each time the text is drawn, so a setColor call shows on the next redraw.
 */
package com.zalterel.passenger.custom_Views;

import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

public class MutableForegroundColorSpan extends CharacterStyle implements
        UpdateAppearance
{
    public static final String TAG = MutableForegroundColorSpan.class
            .getSimpleName();

    /**
     * Starts at 0, which as an ARGB int is fully transparent, until setColor is called.
     */
    private int mColor;

    @Override
    public void updateDrawState(TextPaint tp)
    {
        tp.setColor(mColor);
    }

    public MutableForegroundColorSpan()
    {
        super();
    }

    public int getColor()
    {
        return mColor;
    }

    public void setColor(int color)
    {
        mColor = color;
    }
}
