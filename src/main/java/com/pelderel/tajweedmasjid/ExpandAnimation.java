/*
 * Slides a panel sideways and then makes the slide stick by moving the panel in its layout. The
 * constructor sets up a 400 ms accelerate-decelerate move, registers itself as listener and starts
 * on the given layout at once, so creating an instance is enough. When the move ends,
 * onAnimationEnd pins the panel to the right with a right margin of panelWidth.
 */
package com.pelderel.tajweedmasjid;

import android.view.Gravity;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class ExpandAnimation extends TranslateAnimation implements Animation.AnimationListener 
{
    private LinearLayout slidingLayout ;
    int panelWidth;

    public ExpandAnimation(LinearLayout slidingLayout, int _panelWidth, int fromXType, float fromXValue, int toXType, float toXValue, 
                            int fromYType, float fromYValue, int toYType, float toYValue)
    {
        super(fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue, toYType, toYValue);
        this.slidingLayout = slidingLayout ;
        this.panelWidth = _panelWidth;
        setDuration(400);
        setFillAfter( true );
        this.setInterpolator(new AccelerateDecelerateInterpolator());
        setAnimationListener(this);
        this.slidingLayout.startAnimation(this); 
    }

    @Override
    public void onAnimationEnd(Animation animation) 
    {

    	// The panel must sit in a FrameLayout or this cast fails. Clearing the animation before
    	// the margin is applied drops the translated drawing, so the panel shows only at its new
    	// place.
    	FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.slidingLayout.getLayoutParams();
    	layoutParams.rightMargin = panelWidth;
    	layoutParams.gravity = Gravity.RIGHT;
        this.slidingLayout.clearAnimation();
        this.slidingLayout.setLayoutParams(layoutParams);
        this.slidingLayout.requestLayout();
        
    }

    @Override
    public void onAnimationRepeat(Animation animation) 
    {   
    }
    
    @Override
    public void onAnimationStart(Animation animation) 
    {   
    }

}
