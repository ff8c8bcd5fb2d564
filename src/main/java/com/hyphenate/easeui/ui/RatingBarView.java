/*
 * Keeps one float rating and redraws all five child ImageViews from it whenever the rating or
 * either drawable changes. Each star shows the empty drawable as its background and a horizontally
 * clipped copy of the fill drawable on top. onTouchEvent maps the touch x to a rating by finding
 * the star under the finger, then calls setStar and the listener only when the rating changed.
 */
package com.hyphenate.easeui.ui;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of five stars. While it is clickable, a touch fills the stars up to the touched one, in
 * whole or half stars (StepSize), and tells the listener. setStar shows a rating without telling it.
 */
public class RatingBarView extends LinearLayout {
    public enum StepSize { Half, Full }

    public interface OnRatingChangeListener {
        void onRatingChange(float RatingCount);
    }

    /**
     * The constructor adds exactly this many children, and showStars and onTouchEvent index them 0
     * to 4.
     */
    private static final int STAR_COUNT = 5;
    private Drawable starFillDrawable;
    private Drawable starEmptyDrawable;
    /**
     * May be fractional, e.g. 3.5. setStar takes any value, and showStars clamps each star's share
     * to the range 0 to 1.
     */
    private float star;
    private StepSize stepSize = StepSize.Full;
    private OnRatingChangeListener onRatingChangeListener;

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STAR_COUNT; i++) {
            addView(new ImageView(context));
        }
    }

    public void setStarFillDrawable(Drawable starFillDrawable) {
        this.starFillDrawable = starFillDrawable;
        showStars();
    }

    public void setStarEmptyDrawable(Drawable starEmptyDrawable) {
        this.starEmptyDrawable = starEmptyDrawable;
        showStars();
    }

    public void setStar(float star) {
        this.star = star;
        showStars();
    }

    public void setStepSize(StepSize stepSize) {
        this.stepSize = stepSize;
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    /** Each star: the empty drawable behind the fill drawable, clipped to the star's filled part. */
    private void showStars() {
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView starView = (ImageView) getChildAt(i);
            // setBackgroundDrawable is the older name of setBackground.
            starView.setBackgroundDrawable(copy(starEmptyDrawable));
            // Each star needs its own drawable instance, since the clip level is set on the
            // drawable itself.
            Drawable fill = copy(starFillDrawable);
            if (fill != null) {
                fill = new ClipDrawable(fill, Gravity.LEFT, ClipDrawable.HORIZONTAL);
                // The level runs from 0 to 10000 and is the visible share from the left. With star
                // 3.5, stars 0 to 2 get 10000, star 3 gets 5000 and star 4 gets 0.
                fill.setLevel((int) (Math.max(0f, Math.min(1f, star - i)) * 10000));
            }
            starView.setImageDrawable(fill);
        }
    }

    private Drawable copy(Drawable drawable) {
        // A drawable without constant state is used as it is, so every star then shares that one
        // instance.
        if (drawable == null || drawable.getConstantState() == null) {
            return drawable;
        }
        // mutate gives the copy its own state, so changing it doesn't reach the original or the
        // other copies.
        return drawable.getConstantState().newDrawable(getResources()).mutate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When not clickable the stars ignore touch and the LinearLayout default handling applies.
        if (!isClickable()) {
            return super.onTouchEvent(event);
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            // A touch right of the last star's right edge rates all five.
            float rating = STAR_COUNT;
            for (int i = 0; i < STAR_COUNT; i++) {
                View starView = getChildAt(i);
                // Stars are scanned left to right, and the first whose right edge lies beyond the
                // touch is the touched one; a touch left of the first star also lands on star 0.
                if (event.getX() < starView.getRight()) {
                    // The fraction of the way across that star; Math.max keeps the divisor at
                    // least 1 before layout gives the star a width.
                    float part = (event.getX() - starView.getLeft()) / Math.max(1, starView.getWidth());
                    // In Half mode the left half gives i+0.5: touching 30% into the third star
                    // (i=2) gives 2.5, while 70% gives 3. Full always gives i+1.
                    rating = i + (stepSize == StepSize.Half && part <= 0.5f ? 0.5f : 1f);
                    break;
                }
            }
            // Moves within the same step give the same rating again and neither redraw nor notify.
            if (rating != star) {
                setStar(rating);
                if (onRatingChangeListener != null) {
                    onRatingChangeListener.onRatingChange(rating);
                }
            }
        }
        // Returning true for DOWN keeps the later MOVE and UP events coming to this view.
        return true;
    }
}
