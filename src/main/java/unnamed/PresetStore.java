package unnamed;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

/**
 * The equalizer's current band levels and saved presets, kept in two text files in the app's
 * folder on external storage. presets.txt has one preset a line, its five levels and then its
 * name, separated by single spaces; lastState.txt has the five current levels on one line.
 */
public class PresetStore {
    public short[] bandLevels = new short[5];
    public ArrayList<Preset> presets = new ArrayList<>();

    public File getFile(String name) {
        return new File(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Secrete MusicPlayer/"), name);
    }

    public short getBandLevel(short band) {
        return bandLevels[band];
    }

    public void setBandLevel(short band, short level) {
        bandLevels[band] = level;
    }

    public ArrayList<Preset> getPresets() {
        return presets;
    }

    public Preset getPreset(short index) {
        return presets.get(index);
    }

    public void addPreset(String name, short[] levels) {
        presets.add(new Preset(name, levels));
    }

    public void savePresets() {
        ArrayList<String> lines = new ArrayList<>();
        for (Preset preset : presets) {
            lines.add(formatLevels(preset.getBandLevels()) + " " + preset.getName());
        }
        writeLines("presets.txt", lines);
    }

    public void loadPresets() {
        presets.clear();
        for (String line : readLines("presets.txt")) {
            // The name is the rest of the line after the fifth space, so it may hold spaces.
            String[] parts = line.split(" ", 6);
            presets.add(new Preset(parts[5], parseLevels(parts)));
        }
    }

    public void saveLastState() {
        ArrayList<String> lines = new ArrayList<>();
        lines.add(formatLevels(bandLevels));
        writeLines("lastState.txt", lines);
    }

    /**
     * Throws a RuntimeException when the file does not hold five levels.
     */
    public void loadLastState() {
        bandLevels = parseLevels(readLines("lastState.txt").get(0).split(" "));
    }

    public String formatLevels(short[] levels) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            text.append(i == 0 ? "" : " ").append(levels[i]);
        }
        return text.toString();
    }

    public short[] parseLevels(String[] parts) {
        short[] levels = new short[5];
        for (int i = 0; i < 5; i++) {
            levels[i] = Short.parseShort(parts[i]);
        }
        return levels;
    }

    public void writeLines(String fileName, ArrayList<String> lines) {
        File file = getFile(fileName);
        file.getParentFile().mkdirs();
        try (PrintWriter writer = new PrintWriter(new FileWriter(file))) {
            for (String line : lines) {
                writer.println(line);
            }
        } catch (IOException e) {
            Log.e("PresetStore", "cannot write " + file, e);
        }
    }

    public ArrayList<String> readLines(String fileName) {
        ArrayList<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(getFile(fileName)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException e) {
            Log.e("PresetStore", "cannot read " + fileName, e);
        }
        return lines;
    }
}
