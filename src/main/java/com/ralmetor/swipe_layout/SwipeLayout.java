/*
 * A ViewDragHelper moves only the surface child horizontally, between the padded left edge and
 * that edge minus the bottom view's width. The open field holds whether the row is open. setOpen
 * moves the surface to match, smoothly through the drag helper and computeScroll or at once, and
 * tells the listener only when the value changed. onLayout applies the offset again after each
 * layout pass. Taps are told apart from drags by the touch slop.
 */
package com.ralmetor.swipe_layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * A row of two children: the first is the bottom view with the row's buttons (laid at the end),
 * the last is the surface on top of it. Dragging the surface to the start opens the row and
 * shows the buttons; a tap on the closed surface is an item click of the list the row is in, a
 * tap on the open one closes it.
 */
public class SwipeLayout extends FrameLayout {

    /**
     * Package-private, so only code in this package, such as the swipe adapter, can listen to open
     * changes.
     */
    interface OnOpenChangedListener {
        void onOpenChanged(SwipeLayout layout, boolean open);
    }

    private final ViewDragHelper dragHelper;
    private final int touchSlop;
    private boolean open = false;
    /**
     * Down point of the current gesture, used to judge the drag direction and to detect a tap.
     */
    private float downX;
    private float downY;
    private OnOpenChangedListener onOpenChangedListener;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the surface can be dragged; the bottom view stays fixed beneath it.
                return child == getSurfaceView();
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return getDragDistance();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Clamps left to [paddingLeft - bottom width, paddingLeft]: with padding 0 and a
                // 120px bottom view, a drag to -200 stops at -120 and a drag to 30 stops at 0.
                return Math.max(getPaddingLeft() - getDragDistance(), Math.min(left, getPaddingLeft()));
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // How far left of its closed place the surface sits when let go.
                int dragged = getPaddingLeft() - releasedChild.getLeft();
                // Any leftward fling opens the row and any rightward one closes it. With no
                // velocity the row opens only past half the distance: 61 of 120 px opens, and 60
                // closes.
                setOpen(xvel < 0 || (xvel == 0 && dragged > getDragDistance() / 2), true);
            }
        });
    }

    void setOnOpenChangedListener(OnOpenChangedListener listener) {
        this.onOpenChangedListener = listener;
    }

    public View getSurfaceView() {
        // The last child is the surface, drawn on top by FrameLayout. With a single child, that
        // child is the surface and there is no bottom view.
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    public View getBottomView() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    private int getDragDistance() {
        View bottom = getBottomView();
        // Uses the laid-out width, which is 0 before the first layout, so opening at that point
        // does not move the surface.
        return bottom == null ? 0 : bottom.getWidth();
    }

    public boolean isOpen() {
        return open;
    }

    public void open(boolean smooth) {
        setOpen(true, smooth);
    }

    public void close(boolean smooth) {
        setOpen(false, smooth);
    }

    private void setOpen(boolean open, boolean smooth) {
        View surface = getSurfaceView();
        // Worked out before the field changes, so the listener fires only on a real change, while
        // the surface is still moved either way.
        boolean changed = this.open != open;
        this.open = open;
        if (surface != null) {
            int left = getPaddingLeft() - (open ? getDragDistance() : 0);
            // smoothSlideViewTo returns true while motion remains, and computeScroll carries it
            // on. When it returns false, or smooth is off, the else branch places the surface
            // directly.
            if (smooth && dragHelper.smoothSlideViewTo(surface, left, surface.getTop())) {
                ViewCompat.postInvalidateOnAnimation(this);
            } else {
                // Stops any slide in progress so it cannot carry the surface away from the
                // position just set.
                dragHelper.abort();
                surface.offsetLeftAndRight(left - surface.getLeft());
            }
        }
        if (changed && onOpenChangedListener != null) {
            onOpenChangedListener.onOpenChanged(this, open);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View surface = getSurfaceView();
        if (open && surface != null) {
            // The layout pass puts the surface back at its closed place, so an open row is shifted
            // again and stays open, for instance when a list rebinds it.
            surface.offsetLeftAndRight(-getDragDistance());
        }
    }

    @Override
    public void computeScroll() {
        // Advances the slide by one frame and asks for the next frame while it lasts.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Records the down point here too, because when an open row's child takes the down,
        // onTouchEvent never sees it.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }
        // a closed row's buttons lie under its surface: the row takes the touch itself
        return !open || dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every event goes to the drag helper first, so it can capture and move the surface.
        dragHelper.processTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A mostly horizontal move stops the list from taking the gesture over as a
                // scroll.
                if (Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap is an up within the touch slop of the down point on both axes.
                if (Math.abs(ev.getX() - downX) < touchSlop && Math.abs(ev.getY() - downY) < touchSlop) {
                    if (open) {
                        close(true);
                    } else {
                        performAdapterViewItemClick();
                    }
                }
                break;
            default:
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this row.
        return true;
    }

    /**
     * Hands a tap on the surface to the list this row is in, as its own item click.
     */
    private boolean performAdapterViewItemClick() {
        View row = this;
        ViewParent parent = getParent();
        // Climbs to the first AdapterView ancestor while remembering the view just below it, which
        // is the list's row that getPositionForView expects.
        while (parent instanceof View && !(parent instanceof AdapterView)) {
            row = (View) parent;
            parent = parent.getParent();
        }
        if (!(parent instanceof AdapterView)) {
            // Outside a list, the tap becomes this view's own click.
            return performClick();
        }
        AdapterView<?> adapterView = (AdapterView<?>) parent;
        int position = adapterView.getPositionForView(row);
        if (position == AdapterView.INVALID_POSITION) {
            // A row the list no longer maps to a position gets no click.
            return false;
        }
        return adapterView.performItemClick(row, position, adapterView.getItemIdAtPosition(position));
    }
}
