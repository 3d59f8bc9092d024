// Stand-in for the cover-flow container of me.crosswall.lib.coverflow (not served by the registry): a
// FrameLayout around an androidx ViewPager child (narrower than the container, so that the
// neighbouring pages show beside it: neither clips its children). Touches outside the pager go to
// the pager. With overlap enabled, the pages are stacked by their distance from the pager's centre
// (translationZ), so that the centre page draws above the neighbours it overlaps.
package me.crosswall.lib.coverflow.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

public class PagerContainer extends FrameLayout implements ViewPager.OnPageChangeListener {

    private ViewPager pager;
    private boolean overlapEnabled;

    public PagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ViewPager) {
                pager = (ViewPager) getChildAt(i);
            }
        }
        pager.setClipChildren(false);
        pager.addOnPageChangeListener(this);
    }

    public ViewPager getViewPager() {
        return pager;
    }

    public void setOverlapEnabled(boolean overlapEnabled) {
        this.overlapEnabled = overlapEnabled;
        stackPages();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        ev.offsetLocation(-pager.getLeft(), -pager.getTop());
        boolean handled = pager.dispatchTouchEvent(ev);
        ev.offsetLocation(pager.getLeft(), pager.getTop());
        return handled;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        stackPages();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void stackPages() {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            float distance = Math.abs(page.getLeft() - pager.getScrollX() - pager.getPaddingLeft())
                    / (float) Math.max(1, page.getWidth());
            page.setTranslationZ(overlapEnabled ? -distance : 0f);
        }
    }
}
