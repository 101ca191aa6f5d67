package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.util.StateSet;

import java.util.ArrayList;

/**
 * Runs a ValueAnimator chosen by matching view state sets. addState registers state-set and
 * animator pairs in order, and setState picks the first pair that matches, cancels the running
 * animator when the pick changes, then starts the new one. A shared listener clears
 * runningAnimator when that animator ends, so the field only holds a live animator.
 */
public final class StateListAnimator {

    public final ArrayList<Tuple> stateTuples = new ArrayList<>();
    public Tuple selectedTuple = null;
    public ValueAnimator runningAnimator = null;
    public final Animator.AnimatorListener animatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animator) {
            // The identity check stops an older animator's end from clearing a newer one.
            if (runningAnimator == animator) {
                runningAnimator = null;
            }
        }
    };

    public void addState(int[] specs, ValueAnimator animator) {
        Tuple tuple = new Tuple(specs, animator);
        // The shared listener is attached once, when the animator is registered.
        animator.addListener(animatorListener);
        stateTuples.add(tuple);
    }

    public final void cancelRunningAnimator() {
        if (runningAnimator != null) {
            runningAnimator.cancel();
            runningAnimator = null;
        }
    }

    public void endRunningAnimator() {
        if (runningAnimator != null) {
            runningAnimator.end();
            runningAnimator = null;
        }
    }

    public void setState(int[] specs) {
        Tuple matchedTuple = null;
        // The first match wins, so more specific state sets must be added before broader ones.
        for (int i = 0, count = stateTuples.size(); i < count; i++) {
            Tuple tuple = stateTuples.get(i);
            if (StateSet.stateSetMatches(tuple.states, specs)) {
                matchedTuple = tuple;
                break;
            }
        }
        // The same pick, including no match twice, does not restart the animation.
        if (matchedTuple == selectedTuple) {
            return;
        }
        if (selectedTuple != null) {
            // cancel stops at the current values; endRunningAnimator instead jumps to the final
            // ones.
            cancelRunningAnimator();
        }
        selectedTuple = matchedTuple;
        // With no match, nothing runs after the old animator is cancelled.
        if (selectedTuple != null) {
            startAnimator(selectedTuple);
        }
    }

    public final void startAnimator(Tuple tuple) {
        runningAnimator = tuple.animator;
        runningAnimator.start();

    }

    public static class Tuple {
        public final int[] states;
        public final ValueAnimator animator;

        public Tuple(int[] states, ValueAnimator animator) {
            this.states = states;
            this.animator = animator;
        }
    }
}
