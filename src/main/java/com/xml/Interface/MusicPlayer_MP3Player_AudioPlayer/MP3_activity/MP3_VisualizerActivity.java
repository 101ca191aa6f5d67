package com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.MP3_activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.VisualizerFragment;

/**
 * The visualizer screen, opened from the main screen and by the full-screen button of
 * VisualizerFragment in MP3_ExatraActivity: it shows VisualizerFragment. instance is the running
 * screen, which the fragment's full-screen button finishes.
 */
public class MP3_VisualizerActivity extends AppCompatActivity {
    public static MP3_VisualizerActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new VisualizerFragment()).commit();
    }

    /**
     * This screen is the visualizer's full-screen mode, which its full-screen button leaves: the
     * fragment's player controls, hidden in MP3_ExatraActivity's frame, show here.
     */
    @Override
    protected void onStart() {
        super.onStart();
        VisualizerFragment.playLayout.setVisibility(View.VISIBLE);
    }
}
