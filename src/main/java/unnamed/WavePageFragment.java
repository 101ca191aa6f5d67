/*
 * Hosts the player view pager and drives an audio Visualizer, which sends waveform bytes from the
 * playing service's media player to a callback. The pager, adapter, activity and visualizer are
 * static fields, so startVisualizer can run without a fragment instance but needs activity to have
 * been set by onCreateView. When VisualizerFragment.pageCounter is 9 at view creation, the mode
 * counter is raised and the visualizer starts shortly after on the pager's view tagged vv_sea.
 * onDestroyView releases the visualizer and drops the activity.
 */
package unnamed;

import android.app.Activity;
import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.MP3_fragment.MP3_StaticViewPager;
import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.MP3_service.MP3_SongService;
import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.R;

public class WavePageFragment extends Fragment {

    public static MP3_StaticViewPager viewPager;
    public static PlayerPagerAdapter pagerAdapter;
    public static Activity activity;

    public static Visualizer visualizer;

    public static void startVisualizer(WaveformCallback waveformCallback){
        // Any earlier visualizer is released before a new one is made, so at most one captures at
        // a time.
        if (visualizer != null) {
            Log.e("visualizer12", "visualizer");
            visualizer.release();
        }
        // Any exception while checking the service or setting up the visualizer is swallowed, so
        // callers never see an error.
        try {

        if (MusicUtils.isServiceRunning(MP3_SongService.class.getName(), activity)) {
            if (MP3_SongService.mediaPlayer != null) {
                Log.e("visualizer", "visualizer");
                visualizer = new Visualizer(MP3_SongService.mediaPlayer.getAudioSessionId());
                // Index 1 of the capture size range is its maximum, giving the largest waveform
                // buffer.
                visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);

                // Capture runs at half the maximum rate; the two flags turn waveform data on and
                // FFT data off.
                visualizer.setDataCaptureListener(
                        new Visualizer.OnDataCaptureListener() {
                            @Override
                            public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes,
                                                              int samplingRate) {
                                try {

                                    // A null callback throws here, for example when no view
                                    // carries the tag, and that capture is skipped.
                                    waveformCallback.updateWaveform(bytes);
                                } catch (NullPointerException e) {
                                }
                            }

                            @Override
                            public void onFftDataCapture(Visualizer visualizer, byte[] bytes,
                                                         int samplingRate) {
                            }
                        }, Visualizer.getMaxCaptureRate() / 2, true, false);
                visualizer.setEnabled(true);
            }
        }
        }catch(Exception ignored){

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout
        View rootView = inflater.inflate(R.layout.mp3_fragment1, container, false);
        Log.e("count0","ghnfhfg");
        activity = getActivity();

        viewPager = rootView.findViewById(R.id.player_view_pager);

        pagerAdapter = new PlayerPagerAdapter(getActivity());

        viewPager.setAdapter(pagerAdapter);



        if(VisualizerFragment.pageCounter == 9){
            VisualizerFragment.visualizerMode++;
            // The lookup runs 90 ms later on a handler for the current thread's looper, not during
            // onCreateView.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    Log.e("count0",String.valueOf(VisualizerFragment.pageCounter));
                    // The view found by its tag is cast to VisualizerView and used as the waveform
                    // callback.
                    startVisualizer((VisualizerView) viewPager.findViewWithTag("vv_sea"));

                }
            }, 90);

        }


        return rootView;
    }

    // The visualizer and the activity, held statically, are let go with the view.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (visualizer != null) {
            visualizer.release();
            visualizer = null;
        }
        activity = null;
    }
}
