package com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.MP3_activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.R;

import androidx.appcompat.app.AppCompatActivity;

public class MP3_SplashActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mp3_splashactivity);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) { // SDK_INT >= 21
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // After a fixed 3000 ms delay, opens the sliders screen, unless Back has closed the splash
        // meanwhile. finish() keeps Back from returning to the splash.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }

                Intent startapp = new Intent(MP3_SplashActivity.this, MP3_SlidersActivity.class);
                startActivity(startapp);
                finish();

            }
        }, 3000);

    }
}
