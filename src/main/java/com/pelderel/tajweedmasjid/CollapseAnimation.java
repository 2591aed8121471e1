/*
 * Slides a layout back to its resting place with a 400 ms accelerate-decelerate translate, and can
 * hide a second panel once the slide ends. Building either constructor does all the work: it
 * resets the sliding layout's margins, requests a layout pass and starts itself on that layout.
 * The object is also its own listener, so onAnimationEnd runs when the slide finishes. The sliding
 * layout must sit in a FrameLayout.
 */
package com.pelderel.tajweedmasjid;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/*
 * It creates CollapseAnimation
 */
public class CollapseAnimation extends TranslateAnimation implements Animation.AnimationListener {

    /**
     * Stays null when the second constructor is used, so nothing is hidden at the end.
     */
    private LinearLayout menuPanel;
    private LinearLayout slidingLayout;
    int panelWidth;

    public CollapseAnimation(LinearLayout menuPanel,
                             LinearLayout slidingLayout, int panelWidth,
                             int fromXType, float fromXValue, int toXType, float toXValue,
                             int fromYType, float fromYValue, int toYType, float toYValue) {

        // The offsets follow TranslateAnimation: with Animation.ABSOLUTE types, fromXValue 300 and
        // toXValue 0 slide the layout from 300 px right back to its laid-out position.
        super(fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue,
                toYType, toYValue);
        this.menuPanel = menuPanel;
        this.slidingLayout = slidingLayout;
        this.panelWidth = panelWidth;

        setDuration(400);
        // Without fill-after, the view stays where layout puts it after the slide, which is the
        // zero-margin spot set below, so it does not snap elsewhere at the end.
        setFillAfter(false);
        setInterpolator(new AccelerateDecelerateInterpolator());
        setAnimationListener(this);

        // The cast throws ClassCastException unless the sliding layout's parent is a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.slidingLayout
                .getLayoutParams();

        // The margins are cleared before the slide starts, so the translate offsets are measured
        // from the collapsed position.
        layoutParams.rightMargin = 0;
        layoutParams.leftMargin = 0;
        this.slidingLayout.setLayoutParams(layoutParams);
        this.slidingLayout.requestLayout();

        this.slidingLayout.startAnimation(this);

    }

    public CollapseAnimation(LinearLayout slidingLayout, int panelWidth,
                             int fromXType, float fromXValue, int toXType, float toXValue,
                             int fromYType, float fromYValue, int toYType, float toYValue) {

        super(fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue,
                toYType, toYValue);
        this.slidingLayout = slidingLayout;
        this.panelWidth = panelWidth;

        setDuration(400);
        setFillAfter(false);
        setInterpolator(new AccelerateDecelerateInterpolator());
        setAnimationListener(this);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.slidingLayout
                .getLayoutParams();

        layoutParams.rightMargin = 0;
        layoutParams.leftMargin = 0;
        this.slidingLayout.setLayoutParams(layoutParams);
        this.slidingLayout.requestLayout();

        this.slidingLayout.startAnimation(this);

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Hides the menu only after the slide ends, so it stays visible behind the layout while it
        // moves.
        if (this.menuPanel != null) {
            this.menuPanel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

}
