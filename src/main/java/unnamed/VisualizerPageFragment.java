package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Visualizer pages 1 to 8: a SpectrumView on the microphone drawing effect 0 to 7, after the page
 * that VisualizerFragment was on when this page was made.
 */
public class VisualizerPageFragment extends Fragment {
    public final int effect = VisualizerFragment.pageCounter - 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new SpectrumView(getContext(), effect, 0, 0, true);
    }
}
