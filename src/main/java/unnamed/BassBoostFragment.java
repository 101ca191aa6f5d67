package unnamed;

import android.media.audiofx.BassBoost;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.MP3_service.MP3_SongService;

/**
 * The bass boost control: a bar of 0..1000 that sets the strength of a BassBoost on the player's
 * audio session (on the output mix, session 0, while there is no player).
 */
public class BassBoostFragment extends Fragment {
    /**
     * Static, so the boost outlives the screen and every instance shows and sets the same one.
     */
    public static BassBoost bassBoost;
    public static int audioSession;
    public static short strength;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SeekBar strengthBar = new SeekBar(getActivity());
        strengthBar.setMax(1000);
        strengthBar.setProgress(strength);
        strengthBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                strength = (short) progress;
                try {
                    getBassBoost().setStrength(strength);
                } catch (RuntimeException e) {
                    Log.e("BassBoostFragment", "bass boost unavailable", e);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        return strengthBar;
    }

    /**
     * Made anew when the player's session changes; the caller then sets the strength again.
     */
    public static BassBoost getBassBoost() {
        int session = MP3_SongService.mediaPlayer == null ? 0 : MP3_SongService.mediaPlayer.getAudioSessionId();
        if (bassBoost == null || session != audioSession) {
            if (bassBoost != null) {
                bassBoost.release();
            }
            bassBoost = new BassBoost(0, session);
            audioSession = session;
            bassBoost.setEnabled(true);
        }
        return bassBoost;
    }
}
