// Stand-in for the swipe-menu row of com.tubb.smrv (not served by the registry).
// Convention: the first child is the content and fills the row; the second child is the menu
// (wrap_content or a fixed width), as tall as the row and laid out beside the content on its end
// side (right; left in RTL), outside the row's bounds. Dragging the row horizontally towards the
// start scrolls the menu in; on release the row opens fully when more than half of the menu shows,
// else it closes, animated with the open or close interpolator. Taps (no drag) reach the children and
// the row's own click listener as usual. The row's padding and the children's margins are not
// applied. A row closes when it leaves the window (RecyclerView recycling it).
package com.tubb.smrv;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

public class SwipeMenuLayout extends ViewGroup {

    private static final int DURATION = 300;

    private final int touchSlop;
    private boolean swipeEnable = true;
    private Interpolator openInterpolator, closeInterpolator;
    private ObjectAnimator animator;
    private float downX, downY, lastX;
    private boolean dragging;

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
    }

    public void setOpenInterpolator(Interpolator openInterpolator) {
        this.openInterpolator = openInterpolator;
    }

    public void setCloseInterpolator(Interpolator closeInterpolator) {
        this.closeInterpolator = closeInterpolator;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getChildAt(0);
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int height = resolveSize(content.getMeasuredHeight(), heightMeasureSpec);
        if (getChildCount() > 1) {
            View menu = getChildAt(1);
            menu.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0,
                    menu.getLayoutParams().width), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(resolveSize(content.getMeasuredWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = getChildAt(0);
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        if (getChildCount() > 1) {
            View menu = getChildAt(1);
            int left = isRtl() ? -menu.getMeasuredWidth() : r - l;
            menu.layout(left, 0, left + menu.getMeasuredWidth(), menu.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startTouch(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return startDrag(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            startTouch(ev);
        } else if (!dragging && action == MotionEvent.ACTION_MOVE && startDrag(ev)) {
            // a drag that began on the row itself is no tap: drop the pressed state
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        if (!dragging) {
            return super.onTouchEvent(ev) || swipeEnable;
        }
        if (action == MotionEvent.ACTION_MOVE) {
            int open = openScrollX();
            int x = getScrollX() + (int) (lastX - ev.getX());
            scrollTo(Math.max(Math.min(0, open), Math.min(Math.max(0, open), x)), 0);
            lastX = ev.getX();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            boolean opening = Math.abs(getScrollX()) * 2 > Math.abs(openScrollX());
            smoothScrollTo(opening ? openScrollX() : 0, opening ? openInterpolator : closeInterpolator);
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
        scrollTo(0, 0);
    }

    private void startTouch(MotionEvent ev) {
        downX = lastX = ev.getX();
        downY = ev.getY();
        dragging = false;
    }

    /** Starts dragging once the finger has moved sideways past the touch slop. */
    private boolean startDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        if (!dragging && swipeEnable && getChildCount() > 1
                && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
            dragging = true;
            lastX = ev.getX();
            if (animator != null) {
                animator.cancel();
            }
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    /** The scroll that shows the whole menu. */
    private int openScrollX() {
        int menuWidth = getChildCount() > 1 ? getChildAt(1).getWidth() : 0;
        return isRtl() ? -menuWidth : menuWidth;
    }

    private boolean isRtl() {
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    private void smoothScrollTo(int x, Interpolator interpolator) {
        animator = ObjectAnimator.ofInt(this, "scrollX", x).setDuration(DURATION);
        animator.setInterpolator(interpolator);
        animator.start();
    }
}
