package unnamed;

/**
 * A saved equalizer preset: its name and one level per band.
 */
public class Preset {
    public String name;
    public short[] bandLevels;

    public Preset(String name, short[] bandLevels) {
        this.name = name;
        this.bandLevels = bandLevels;
    }

    public String getName() {
        return name;
    }

    public short[] getBandLevels() {
        return bandLevels;
    }
}
