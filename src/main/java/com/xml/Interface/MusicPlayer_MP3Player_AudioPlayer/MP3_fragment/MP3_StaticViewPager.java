/*
 * Keeps a pager's pages changeable only from code: both touch hooks answer false, so a swipe never
 * starts a drag and setCurrentItem is the one way to move.
 */
package com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.MP3_fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that ignores swipes: its page changes only from code.
 */
public class MP3_StaticViewPager extends ViewPager {

    public MP3_StaticViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false here also leaves each touch to the page's own views, so buttons inside a
        // page still get taps.
        return false;
    }
}
