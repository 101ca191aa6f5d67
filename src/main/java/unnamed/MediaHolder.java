package unnamed;

/**
 * The views that several screens drive: the rotating cover with the song's progress, and the
 * wave visualizer that the play and pause buttons resume and pause.
 */
public class MediaHolder {
    public static RotatingCoverView circleProgress;
    public static Visualizer visualizer;
}
