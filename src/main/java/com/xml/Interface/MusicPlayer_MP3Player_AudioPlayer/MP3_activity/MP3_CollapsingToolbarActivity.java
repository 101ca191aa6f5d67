/*
 * Shows the songs of one album, artist, folder or playlist under a collapsing toolbar, with a mini
 * now-playing bar and a banner ad. onCreate loads the banner only when a network is up. initViews
 * then reads the intent extras and starts LoadSongsTask, which fills the static songList in the
 * background and builds the adapter on the main thread. The play and play-all buttons drive
 * playback through the shared PlaybackState fields and MP3_SongService. The static view fields let
 * updateNowPlaying and updatePlayButton refresh this screen without an instance, and initViews
 * must run before setClickListeners, which attaches listeners to the views it finds.
 */
package com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.MP3_activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.MP3_service.MP3_SongService;
import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.R;

import java.util.ArrayList;
import java.util.Random;

import unnamed.ConnectPrefs;
import unnamed.ImageLoader;
import unnamed.ImageRequest;
import unnamed.MusicNotification;
import unnamed.MusicUtils;
import unnamed.PlaybackState;
import unnamed.Playlist;
import unnamed.Song;
import unnamed.SongAdapter;

public class MP3_CollapsingToolbarActivity extends AppCompatActivity {
    public AppBarLayout appBarLayout;
    public RecyclerView songsRecyclerView;
    public Toolbar toolbar;
    public CollapsingToolbarLayout collapsingToolbar;
    public ImageView albumImage;
    public SongAdapter songAdapter;
    public FloatingActionButton playAllButton;
    public String albumId;
    /**
     * Static so the static update helpers can reach a context without an instance; set in
     * initViews.
     */
    public static Context appContext;
    /**
     * Static so updateNowPlaying can write to them without an instance; onDestroy sets them back
     * to null.
     */
    public static TextView nowPlayingText, artistText;
    public static ImageView albumArtView, playButton;
    /**
     * Shared state: LoadSongsTask replaces it, and play-all hands the same list to
     * PlaybackState.songs and to the player activity.
     */
    public static ArrayList<Song> songList;
    public LinearLayout nowPlayingLayout;
    public MusicNotification playbackHelper;
    /**
     * albumArt holds either an image file path or a playlist index written as text, depending on
     * listType; listType selects the branch LoadSongsTask takes.
     */
    public static String albumArt, listType;
    /**
     * Random value from 1 to 4 set in initViews; only the value 1 turns on the title switching in
     * the scroll listener.
     */
    public int titleStyle;
    public LinearLayout bannerContainerBottom;
    public AdView bannerAdView;

    /**
     * Needs initViews to have set appContext and playButton first. The icon depends on whether the
     * service is running. With it running, paused true shows the play drawable. Without it, the
     * mapping is reversed.
     */
    public static void updatePlayButton() {
        boolean isServiceRunning = MusicUtils.isServiceRunning(MP3_SongService.class.getName(), appContext);
        Log.d("TAG", "onClick: " + PlaybackState.paused);
        if (isServiceRunning) {
            if (PlaybackState.paused) {
                playButton.setImageResource(R.drawable.mp3_play);
            } else {
                playButton.setImageResource(R.drawable.mp3_stop);
            }

        } else {
            if (PlaybackState.paused) {
                playButton.setImageResource(R.drawable.mp3_stop);
            } else {
                playButton.setImageResource(R.drawable.mp3_play);
            }
        }
    }
    /**
     * Title/artist and album art sit in separate try blocks, so a failure in one still lets the
     * other update. An empty PlaybackState.songs or an out-of-range currentIndex only logs a stack trace
     * and leaves the views as they were.
     */
    public static void updateNowPlaying() {
        try {
            Log.d("TAG", "updateUI: " + PlaybackState.currentIndex);
            String songnamePlaying = PlaybackState.songs.get(PlaybackState.currentIndex).getTitle();
            String artistnamePlaying = PlaybackState.songs.get(PlaybackState.currentIndex).getArtist();
            PlaybackState.songs.get(PlaybackState.currentIndex).getAlbum();
            PlaybackState.songs.get(PlaybackState.currentIndex).getDuration();
            Log.e("songnamePlayingCooo", songnamePlaying);
            nowPlayingText.setText(songnamePlaying);
            artistText.setText(artistnamePlaying);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            Bitmap bitmap = MusicUtils.getAlbumArt(appContext, PlaybackState.songs.get(PlaybackState.currentIndex).getAlbumId());
            if (bitmap != null) {
                albumArtView.setImageBitmap(bitmap);
            } else {
                albumArtView.setImageResource(R.drawable.mp3_default_albumart);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Picks the song source from listType. Album and artist query by albumId, folder looks up a
     * playlist by name, and any other value treats albumArt as a playlist index.
     */
    public class LoadSongsTask extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... params) {
            if (listType.equalsIgnoreCase("album")) {
                songList = MusicUtils.getSongsByAlbum(MP3_CollapsingToolbarActivity.this, albumId);
            } else if (listType.equalsIgnoreCase("artist")) {
                songList = MusicUtils.getSongsByArtist(MP3_CollapsingToolbarActivity.this, albumId);
            } else if (listType.equalsIgnoreCase("folder")) {
                // The folder path from the extras is used as a playlist name. A Playlist with only
                // its name set is searched for with contains and indexOf, so the match follows
                // Playlist's equals.
                String path = getIntent().getExtras().getString("path");
                // With no playlists the loop body never runs, and albumArt keeps the value read
                // from the intent.
                for (int i = 0; i < PlaybackState.playlists.size(); i++) {
                    Playlist p = new Playlist();
                    p.setName(path);
                    if (PlaybackState.playlists.contains(p)) {
                        albumArt = String.valueOf(PlaybackState.playlists.indexOf(p));
                    }
                }
                Log.d("TAG", "doInBackground: " + albumArt);
                // If albumArt is not a number or is out of range, the exception is swallowed and
                // songList keeps its previous value, which is the empty list from initViews on the
                // first load.
                try {
                    songList = PlaybackState.playlists.get(Integer.parseInt(albumArt)).getSongs();
                } catch (Exception ex) {
                }
            } else {
                Log.e("#ee", "else Part");
                // Unlike the folder branch, a parse or index failure here is not caught.
                songList = PlaybackState.playlists.get(Integer.parseInt(albumArt)).getSongs();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);

            // For folders the header image URI is built from the matched playlist's getDateAdded
            // value. Any failure is ignored, and the header image is left unchanged.
            if (listType.equalsIgnoreCase("folder")) {
                try {
                    ImageRequest request = ImageLoader.getInstance().load("content://media/external/audio/albumart/" + PlaybackState.playlists.get(Integer.parseInt(albumArt)).getDateAdded());
                    request.placeholder(R.drawable.mp3_default_albumart);
                    request.into(albumImage);
                } catch (Exception ex) {
                }
            } else if (albumArt != null) {
                try {
                    // For other list types, a non-null albumArt is loaded as a local file path,
                    // with the default art as the placeholder.
                    ImageRequest request = ImageLoader.getInstance().load("file://" + albumArt);
                    request.placeholder(R.drawable.mp3_default_albumart);
                    request.into(albumImage);

                } catch (Exception ex) {
                }
            }

            Log.d("TAG", "onPostExecute: " + songList.size());
            // The adapter is replaced on every load, so it always points at the latest songList.
            songAdapter = new SongAdapter(MP3_CollapsingToolbarActivity.this, songList);
            songsRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            songsRecyclerView.setItemAnimator(new DefaultItemAnimator());
            songsRecyclerView.setAdapter(songAdapter);

        }
    }

    /**
     * Every listener here is attached to a view found in initViews, so that method must have run
     * first.
     */
    public void setClickListeners() {

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Fully collapsed when the offset's magnitude equals the total scroll range, for
                // example a range of 400 with an offset of -400. Fully expanded at offset 0.
                // Between the two the title is left as it is.
                if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
                    // The title swaps only when titleStyle is 1 and the IS_PURCHASED preference is
                    // false.
                    if (titleStyle == 1 && !ConnectPrefs.getBooleanPref(appContext, "IS_PURCHASED")) {
                        collapsingToolbar.setTitle(albumId);
                    }
                } else if (verticalOffset == 0) {
                    if (titleStyle == 1 && !ConnectPrefs.getBooleanPref(appContext, "IS_PURCHASED")) {
                        collapsingToolbar.setTitle("");
                    }
                }
            }
        });




        nowPlayingLayout.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    // Opens the full player; request code 200 is the
                                                    // same one play-all uses.
                                                    startActivityForResult(new Intent(MP3_CollapsingToolbarActivity.this, MP3_ExatraActivity.class), 200);
                                                }
                                            }
        );
        playButton.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View view) {
                                                // When the service isn't running, paused is reset
                                                // to false. The toggle below then always takes the
                                                // pause branch and sets it to true.
                                                if(!MusicUtils.isServiceRunning(MP3_SongService.class.getName(),MP3_CollapsingToolbarActivity.this)) {
                                                    PlaybackState.paused=false;
                                                    startService(new Intent(MP3_CollapsingToolbarActivity.this, MP3_SongService.class));
                                                }
                                                // paused true calls start() and clears the flag.
                                                // False calls pause() and sets it. With no
                                                // mediaPlayer yet, only the flag flips.
                                                if(PlaybackState.paused) {
                                                    PlaybackState.paused = false;
                                                    if(MP3_SongService.mediaPlayer!=null)
                                                    MP3_SongService.mediaPlayer.start();
                                                } else {
                                                    PlaybackState.paused = true;
                                                    if(MP3_SongService.mediaPlayer!=null)
                                                    MP3_SongService.mediaPlayer.pause();
                                                }
                                                // Icon and notification are refreshed after the flag
                                                // changes, so both show the new paused state.
                                                updatePlayButton();
                                                playbackHelper.showNotification();
                                          }
                                      }
        );
        playAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Play-all restarts the queue at the first song, unpaused.
                PlaybackState.paused = false;
                PlaybackState.currentIndex = 0;
                try {
                    // An empty songList makes get(0) throw. That is swallowed, so PATH keeps its
                    // old value and the rest of the handler still runs.
                    ConnectPrefs.setPref(getApplicationContext(), "PATH", songList.get(0).getPath());
                } catch (Exception ex) {
                }

                // Assigns a reference, so PlaybackState.songs and songList are now the same list
                // object.
                PlaybackState.songs = songList;
                Log.e("itemclicked","itemclicked");
                // The service starts with index 0 already set. The player then opens with position
                // 0 and the list passed as a Serializable extra.
                startService(new Intent(MP3_CollapsingToolbarActivity.this, MP3_SongService.class));
                Intent in = new Intent(MP3_CollapsingToolbarActivity.this, MP3_ExatraActivity.class);
                in.putExtra("position", 0);
                Bundle bundle=new Bundle();
                bundle.putSerializable("arraylist", songList);
                in.putExtras(bundle);
                startActivityForResult(in, 200);
                // Refreshes the mini bar at once from the index just set.
                updateNowPlaying();
                updatePlayButton();
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();

            }
        });


    }

    /**
     * Requires the starting intent to carry extras; listType must be non-null because
     * LoadSongsTask calls equalsIgnoreCase on it.
     */
    @SuppressLint("WrongConstant")
    public void initViews() {
        appBarLayout = findViewById(R.id.appbar);
        ConnectPrefs.getPref(getApplicationContext(), "FBINTER_ADD");
        appContext = getApplicationContext();
        // Setting the status bar colour needs API 21 or higher.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));

        }
        MP3_MainActivity.isActive = false;
        // Seeded empty so that songList is non-null even if a load branch leaves it unassigned.
        songList = new ArrayList<>();
        playbackHelper = new MusicNotification(this);
        albumId = getIntent().getExtras().getString("albumid");
        albumArt = getIntent().getExtras().getString("albumart");
        listType = getIntent().getExtras().getString("album");
        toolbar = findViewById(R.id.toolbar_collapse);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        collapsingToolbar = findViewById(R.id.collapsingToolbarLayout);
        songsRecyclerView = findViewById(R.id.recyclerView);
        albumImage = findViewById(R.id.albumimage);
        playAllButton = findViewById(R.id.flatingbutton);

        // albumId also serves as the displayed title, including when it holds an artist key.
        collapsingToolbar.setTitle(albumId);

        // Scans the toolbar's direct children for the TextView whose text equals the activity
        // title and gives it the bundled font at 20 sp. The loop stops at the first match. If
        // nothing matches, no font is set.
        for (int i = 0; i < collapsingToolbar.getChildCount(); i++) {
            View v = collapsingToolbar.getChildAt(i);
            if (v instanceof TextView) {
                TextView t = (TextView) v;
                Typeface type = Typeface.createFromAsset(getAssets(), "MP3_fonts/regular.otf");
                if (t.getText().equals(getTitle())) {
                    t.setTypeface(type);
                    t.setTextSize(20);
                    break;
                }
            }
        }

        nowPlayingLayout = findViewById(R.id.collpsinglayout);
        albumArtView = findViewById(R.id.imageViewAlbumArt1);
        nowPlayingText =findViewById(R.id.textNowPlaying1);
        artistText = findViewById(R.id.textArtist1);
        playButton = findViewById(R.id.btn_Play);

        // nextInt(4) returns 0 to 3, so titleStyle ends up between 1 and 4.
        titleStyle = new Random().nextInt(4) + 1;
        albumImage.setVisibility(View.VISIBLE);
        playAllButton.setVisibility(View.GONE);

        // Runs in the background; the list appears only once onPostExecute sets the adapter.
        new LoadSongsTask().execute();

    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when an active network exists and is connected or connecting. With no active
        // network, getActiveNetworkInfo returns null and the result is false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public final void loadBannerAd() {

        // Builds a 50-dp-high banner with the placement id from resources and adds it to the
        // banner_container layout.
        bannerAdView = new AdView(getApplicationContext(), getResources().getString(R.string.banner_fb), AdSize.BANNER_HEIGHT_50);

        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(bannerAdView);

        // The listener only acts on errors, logging the message and code; the other callbacks are
        // empty.
        AdListener listener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("Banner Error:: ", adError.getErrorMessage() + " " + adError.getErrorCode());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                //Ad loaded callback
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        AdView.AdViewLoadConfig loadAdConfig = bannerAdView.buildLoadAdConfig().withAdListener(listener).build();
        bannerAdView.loadAd(loadAdConfig);
        bannerAdView.loadAd();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mp3_collapsingtoolbar);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        bannerContainerBottom = (LinearLayout) findViewById(R.id.baannnerbottom);
        // The bottom container is shown only if a network is up at creation. Otherwise no ad view
        // is built and bannerAdView stays null.
        if (isNetworkAvailable()) {
            loadBannerAd();
            bannerContainerBottom.setVisibility(View.VISIBLE);
        } else {
            bannerContainerBottom.setVisibility(View.GONE);
        }
        initViews();
        setClickListeners();
        // A null token removes every pending callback and message on the shared handler.
        PlaybackState.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        // Null when no network was available at creation, since loadBannerAd was then never
        // called.
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        // The static helpers then leave the closed screen's views alone.
        nowPlayingText = artistText = null;
        albumArtView = playButton = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Refreshes the mini bar and play icon each time the screen returns, such as after the
        // player activity closes.
        super.onResume();
        updateNowPlaying();
        updatePlayButton();
    }
}
