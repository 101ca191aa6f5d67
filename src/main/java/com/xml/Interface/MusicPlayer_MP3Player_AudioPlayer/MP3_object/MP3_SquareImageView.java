/*
 * Sizes an image view so its height always matches its measured width, whatever height the layout
 * asks for.
 */
package com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.MP3_object;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view as tall as it is wide.
 */
public class MP3_SquareImageView extends AppCompatImageView {

    public MP3_SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The base measure must run first so getMeasuredWidth holds this pass's width; a
        // 300-pixel-wide view then ends up 300 by 300.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
