package unnamed;

import android.content.Context;

import com.facebook.ads.InterstitialAd;
import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.R;

/**
 * Loads the full-screen ad of the screen that creates it.
 */
public class AdLoader {
    public InterstitialAd interstitialAd;

    public AdLoader(Context context) {
        interstitialAd = new InterstitialAd(context, context.getString(R.string.interstitial_fb));
    }

    public void loadInterstitial() {
        interstitialAd.loadAd();
    }
}
