package com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.MP3_activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The screen the splash opens: it goes straight on to the main screen. finish() keeps Back from
 * returning here.
 */
public class MP3_SlidersActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MP3_MainActivity.class));
        finish();
    }
}
