/*
 * Tracks one touch gesture at a time on a ListView so a row can be slid sideways. ACTION_DOWN
 * finds the touched child and asks DismissCallbacks.canDismiss, and starts a VelocityTracker only
 * when it agrees. ACTION_MOVE turns a mostly horizontal drag past the touch slop into a swipe that
 * moves and fades the row. ACTION_UP decides by distance or fling whether to animate the row off
 * and call onDismiss, and reset clears the gesture state after UP or CANCEL. The scroll listener
 * from makeScrollListener sets mPaused, which blocks new gestures while the list is being
 * touch-scrolled.
 */
package com.tortano.sales.shivashaktisales.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Lets the user swipe a ListView row off to the left or right; the callbacks get the row's
 * position and the direction ("Left" or "Right"). The row is put back in place afterwards, the
 * callbacks decide what the swipe does to the data.
 */
public class SwipeDismissListViewTouchListener implements View.OnTouchListener {

    public interface DismissCallbacks {
        boolean canDismiss(int position);

        void onDismiss(ListView listView, int position, String direction);
    }

    private final ListView mListView;
    private final DismissCallbacks mCallbacks;
    private final int mSlop, mMinFlingVelocity, mMaxFlingVelocity;
    private final long mAnimationTime;

    /**
     * Raw screen coordinates of ACTION_DOWN, the origin for every later delta.
     */
    private float mDownX, mDownY;
    private boolean mSwiping, mPaused;
    /**
     * Adapter position of the touched row; reset sets it back to INVALID_POSITION.
     */
    private int mDownPosition;
    private View mDownView;
    /**
     * Non-null only while a row that may be dismissed is being tracked; MOVE, UP and CANCEL ignore
     * events while it is null.
     */
    private VelocityTracker mVelocityTracker;

    public SwipeDismissListViewTouchListener(ListView listView, DismissCallbacks callbacks) {
        ViewConfiguration vc = ViewConfiguration.get(listView.getContext());
        mSlop = vc.getScaledTouchSlop();
        // Sixteen times the platform minimum fling speed, so a slow flick does not count as a
        // fling.
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
        mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        // Duration used for both the slide-off and the snap-back animations.
        mAnimationTime = listView.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime);
        mListView = listView;
        mCallbacks = callbacks;
    }

    /** No swipe starts while the list is being scrolled. */
    public AbsListView.OnScrollListener makeScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Only the touch-scroll state pauses; the fling and idle states unpause, so a
                // swipe can start again once the finger-driven scroll ends.
                mPaused = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
            }

            @Override
            public void onScroll(AbsListView absListView, int first, int visible, int total) {
            }
        };
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                if (mPaused) {
                    // Returning false leaves the touch to the list's own handling.
                    return false;
                }
                mDownView = null;
                Rect rect = new Rect();
                int x = (int) event.getX(), y = (int) event.getY();
                for (int i = 0; i < mListView.getChildCount(); i++) {
                    View child = mListView.getChildAt(i);
                    child.getHitRect(rect);
                    if (rect.contains(x, y)) {
                        mDownView = child;
                        break;
                    }
                }
                if (mDownView != null) {
                    mDownX = event.getRawX();
                    mDownY = event.getRawY();
                    // Can be INVALID_POSITION; ACTION_UP checks for that before dismissing.
                    mDownPosition = mListView.getPositionForView(mDownView);
                    if (mCallbacks.canDismiss(mDownPosition)) {
                        mVelocityTracker = VelocityTracker.obtain();
                        mVelocityTracker.addMovement(event);
                    } else {
                        mDownView = null;
                    }
                }
                // Always false, so the ListView still receives the DOWN and can start its own
                // click or scroll handling.
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                if (mVelocityTracker == null || mPaused) {
                    break;
                }
                mVelocityTracker.addMovement(event);
                float deltaX = event.getRawX() - mDownX;
                float deltaY = event.getRawY() - mDownY;
                // Starts a swipe when horizontal travel exceeds the slop and vertical travel is
                // under half of it. With a 16 px slop, 30 px across and 10 px down qualifies,
                // while 30 px across and 20 px down does not.
                if (!mSwiping && Math.abs(deltaX) > mSlop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
                    mSwiping = true;
                    // Keeps the list and its parents from taking the gesture over as a scroll.
                    mListView.requestDisallowInterceptTouchEvent(true);
                    // stop the list's own click / long-press handling of this touch
                    MotionEvent cancelEvent = MotionEvent.obtain(event);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                    mListView.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                }
                if (mSwiping) {
                    mDownView.setTranslationX(deltaX);
                    // Fades linearly to fully clear at half the list width; on a 1080 px list, a
                    // 270 px drag gives alpha 0.5.
                    mDownView.setAlpha(Math.max(0f, Math.min(1f, 1f - 2f * Math.abs(deltaX) / mListView.getWidth())));
                    // Consuming the move stops the list from scrolling while the row follows the
                    // finger.
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (mVelocityTracker == null) {
                    break;
                }
                float deltaX = event.getRawX() - mDownX;
                mVelocityTracker.addMovement(event);
                // A unit of 1000 gives velocities in pixels per second.
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocityX = mVelocityTracker.getXVelocity();
                float absVelocityY = Math.abs(mVelocityTracker.getYVelocity());
                boolean dismiss = false;
                boolean dismissRight = false;
                // A drag past half the width dismisses in the drag's direction, whatever the
                // speed.
                if (Math.abs(deltaX) > mListView.getWidth() / 2 && mSwiping) {
                    dismiss = true;
                    dismissRight = deltaX > 0;
                } else if (mMinFlingVelocity <= Math.abs(velocityX) && Math.abs(velocityX) <= mMaxFlingVelocity
                        && absVelocityY < Math.abs(velocityX) && mSwiping) {
                    // a fling counts only in the direction the row was dragged
                    dismiss = (velocityX < 0) == (deltaX < 0);
                    // dismiss is true only when fling and drag agree, so in that case this matches
                    // the drag direction.
                    dismissRight = velocityX > 0;
                }
                final View downView = mDownView;
                // A row whose position could not be resolved slides back instead of leaving.
                if (dismiss && mDownPosition != ListView.INVALID_POSITION) {
                    // Copied to finals because reset below clears the fields before the animation
                    // ends.
                    final int position = mDownPosition;
                    final String direction = dismissRight ? "Right" : "Left";
                    downView.animate()
                            .translationX(dismissRight ? mListView.getWidth() : -mListView.getWidth())
                            .alpha(0).setDuration(mAnimationTime)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // The view is restored to its place and full opacity before
                                    // onDismiss, so a reused row view does not stay hidden; the
                                    // callback then changes the data.
                                    downView.animate().setListener(null);
                                    downView.setTranslationX(0);
                                    downView.setAlpha(1);
                                    mCallbacks.onDismiss(mListView, position, direction);
                                }
                            });
                } else if (downView != null) {
                    // Not dismissed, so the row animates back to its resting place and full
                    // opacity.
                    downView.animate().translationX(0).alpha(1).setDuration(mAnimationTime).setListener(null);
                }
                // Runs right away rather than after the animation, so the next DOWN can begin
                // while the row is still sliding.
                reset();
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                if (mVelocityTracker == null) {
                    break;
                }
                // Only a row that was actually moved needs to slide back.
                if (mDownView != null && mSwiping) {
                    mDownView.animate().translationX(0).alpha(1).setDuration(mAnimationTime).setListener(null);
                }
                reset();
                break;
            }
        }
        return false;
    }

    private void reset() {
        // Returns the tracker to the platform pool and clears the reference, so MOVE and UP treat
        // later events as having no gesture.
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
        mDownX = 0;
        mDownY = 0;
        mDownView = null;
        mDownPosition = ListView.INVALID_POSITION;
        mSwiping = false;
    }
}
