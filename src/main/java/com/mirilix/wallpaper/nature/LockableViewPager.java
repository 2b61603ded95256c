package com.mirilix.wallpaper.nature;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

/**
 * A view pager (slider) that can be locked so it is not enabled
 */
public class LockableViewPager extends ViewPager {

    /**
     * When false, swipes are neither intercepted nor handled and the pager reports itself
     * disabled. Child views still receive touches.
     */
    private boolean swipeEnabled;

    
    public LockableViewPager(Context context) {
        super(context);
        this.swipeEnabled = true;
    }

    
    /**
     * This reflects only the swipe flag, because the setEnabled below never reaches View's own
     * enabled state.
     */
    @Override
    public boolean isEnabled() {
    	return swipeEnabled;
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        if (this.swipeEnabled) {
            return super.onInterceptTouchEvent(event);
        }

        // Never allow swiping to switch between pages
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Nor does a drag that reaches the pager itself turn the page
        return this.swipeEnabled && super.onTouchEvent(event);
    }

    public void setEnabled(boolean enabled) {
    	this.swipeEnabled = enabled;
    }
}
