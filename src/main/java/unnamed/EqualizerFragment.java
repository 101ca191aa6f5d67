/*
 * Shows a five-band equalizer screen backed by a bound equalizer service and a preset store.
 * onCreateView starts and binds the service, loads saved presets and the last band levels into the
 * store, sets the band bars from them, and wires the volume bar, spinner, chips and save button.
 * Levels flow from store to bars at start, from bars to store and equalizer on drag, and from
 * equalizer to store and bars when a preset is applied. Both preset lists share one name array
 * built by populatePresets once the service is reachable, and onDestroy saves the store's levels
 * and unbinds.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.MP3_equalizer.MP3_EqualizerService;
import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.R;

import java.io.File;
import java.util.ArrayList;

public class EqualizerFragment extends Fragment {

    /**
     * One bar per band; progress 0..3000 maps to level progress - 1500, so levels span
     * -1500..1500.
     */
    public SeekBar[] bandSeekBars = new SeekBar[5];
    /**
     * Static, like the volume bar and spinner below, so shared by all instances and overwritten by
     * each onCreateView.
     */
    public static AudioManager audioManager;
    public static SeekBar volumeSeekBar;
    public static Spinner presetSpinner;
    public RecyclerView presetRecyclerView;
    public ImageButton saveButton;

    public MP3_EqualizerService equalizerService;
    public ServiceConnection serviceConnection;
    public PresetStore presetStore;
    public Intent serviceIntent;
    /**
     * Names for both preset lists: index 0 is "Other", 1..10 are device presets, 11 onward are
     * saved presets.
     */
    public String[] presetNames;

    public PresetAdapter presetAdapter;
    public View rootView;
    public EqualizerFragment() {
        // On connect the store's five levels are pushed into the equalizer and the preset lists
        // filled; on disconnect the reference is cleared, so later calls take the null-service
        // paths.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {

                MP3_EqualizerService.LocalBinder binder = (MP3_EqualizerService.LocalBinder) iBinder;
                equalizerService = binder.getService();

                for (short i = 0; i < 5; i++) {
                    try {
                        equalizerService.getEqualizer().setBandLevel(i, presetStore.getBandLevel(i));

                    } catch (Exception e) {
                        Log.e("unsupportedException","unsupportedException");
                        // The first band the equalizer rejects ends the loop, leaving later bands
                        // as the equalizer already had them.
                        break;
                    }
                }
                populatePresets();
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                Log.e("servicedisconnected","disconnected");
                equalizerService = null;
            }
        };
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
         Log.e("menusiz" , String.valueOf(menu.size()));

         // Removes every item already in the menu, so this screen shows none.
         menu.clear();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.mp3_equalizer_fragment, container, false);
        Log.e("equalizerdsdsa","equalizer");
        ArrayAdapter<CharSequence> voiceAdapter  = ArrayAdapter.createFromResource(getActivity(), R.array.percent_array,R.layout.mp3_my_spinner_textview);
        voiceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        serviceIntent = new Intent(getActivity(), MP3_EqualizerService.class);
        // Started as well as bound, so unbinding in onDestroy does not by itself stop the service.
        getActivity().startService(serviceIntent);
        getActivity().bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        volumeSeekBar = (SeekBar) rootView.findViewById(R.id.vol_1);

        presetRecyclerView=(RecyclerView)rootView.findViewById(R.id.preset_recyclerview);
        presetRecyclerView.setHasFixedSize(true);


        try {
            audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            // The bar works directly in STREAM_MUSIC volume steps, from 0 to the stream maximum.
            volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                    // Flags 0 sets the volume without showing the system volume UI.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        presetStore = new PresetStore();
        // presets.txt in the app's folder on external storage is written from the store when
        // missing, then read back in either case.
        File presetFile = new File(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Secrete MusicPlayer/"), "presets.txt");
        if (!presetFile.exists()) {
            presetStore.savePresets();
        }
        presetStore.loadPresets();

        try {
            // Without lastState.txt every band starts flat at 0; otherwise the previous session's
            // levels are loaded. A RuntimeException from either path is swallowed and the store
            // keeps whatever levels it held.
            File checkFile = new File(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Secrete MusicPlayer/"), "lastState.txt");
            if (!checkFile.exists()) {
                for (short i = 0; i < 5; i++) {
                    presetStore.setBandLevel(i, (short) 0);
                }
            } else {
                presetStore.loadLastState();
            }
        }
        catch (RuntimeException e){

        }

        bandSeekBars[0] = rootView.findViewById(R.id.vsb_1);
        bandSeekBars[1] = rootView.findViewById(R.id.vsb_2);
        bandSeekBars[2] = rootView.findViewById(R.id.vsb_3);
        bandSeekBars[3] = rootView.findViewById(R.id.vsb_4);
        bandSeekBars[4] = rootView.findViewById(R.id.vsb_5);
        presetSpinner = (Spinner) rootView.findViewById(R.id.spinner);
        saveButton = (ImageButton) rootView.findViewById(R.id.save);

        // Progress is set before the listener is attached, so restoring the bars does not write
        // levels back to the store or equalizer. Example: a stored level of -300 gives progress
        // 1200.
        for (int i = 0; i < 5; i++) {
            bandSeekBars[i].setMax(3000);
            bandSeekBars[i].setProgress(presetStore.getBandLevel((short) i) + 1500);
            bandSeekBars[i].setOnSeekBarChangeListener(new BandSeekBarListener());
        }

        saveButton.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        showSavePresetDialog(v);
                    }
                });



        // Preset names come from the bound service, which connects asynchronously. If it has not
        // connected within 400 ms, populatePresets hits the null service, catches the exception
        // and leaves both lists unset until onServiceConnected fills them.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                populatePresets();
            }
        }, 400);




        presetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions 1..10 are device presets 0..9, as in the chips; position 0 ("Other")
                // applies none. Later positions index saved presets at position - 11.
                if (position - 1 <= 9) {
                    try {
                        equalizerService.getEqualizer().usePreset((short) (position - 1));
                        short[] bandLevels = new short[5];

                        for (short i = 0; i < 5; i++) {
                            bandLevels[i] = equalizerService.getEqualizer().getBandLevel(i);
                            presetStore.setBandLevel(i, bandLevels[i]);
                            // setProgress also fires BandSeekBarListener, which writes the same
                            // level to the store and equalizer again.
                            bandSeekBars[i].setProgress(bandLevels[i] + 1500);

                        }
                    } catch (RuntimeException e) {

                    }

                } else {
                    // Saved levels go to the equalizer first, then are read back so the store and
                    // bars hold what the equalizer reports.
                    Preset preset = presetStore.getPreset((short) (position - 11));
                    short[] bandLevels = preset.getBandLevels();

                    for (short i = 0; i < bandLevels.length; i++) {
                        equalizerService.getEqualizer().setBandLevel(i, bandLevels[i]);
                    }
                    short[] currentLevels = new short[5];
                    for (short i = 0; i < 5; i++) {
                        currentLevels[i] = equalizerService.getEqualizer().getBandLevel(i);
                        presetStore.setBandLevel(i, currentLevels[i]);
                        bandSeekBars[i].setProgress(currentLevels[i] + 1500);

                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // A new bass boost fragment replaces whatever is in its container each time the view is
        // created.
        BassBoostFragment bassBoostFragment=new BassBoostFragment();
        FragmentTransaction bassBoostTransaction=getActivity().getSupportFragmentManager().beginTransaction();
        bassBoostTransaction.replace(R.id.bassboostfragmnet,bassBoostFragment);
        bassBoostTransaction.commit();


        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("ondestroyfragment","ondestroyfragment");
        // Saves the store's current levels so the next onCreateView restores them through
        // loadLastState.
        presetStore.saveLastState();
        getActivity().unbindService(serviceConnection);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        super.onOptionsItemSelected(item);
        return super.onOptionsItemSelected(item);
    }
    public void populatePresets() {
        try {
            // Example: with 2 saved presets the array has 13 slots, the saved names going to 11
            // and 12.
            presetNames = new String[10 + 1 + presetStore.getPresets().size()];
            presetNames[0] = "Other";
            // With no service the first name lookup throws NullPointerException, which the catch
            // swallows before either widget gets an adapter.
            for (short i = 0; i < 10; i++) {
                presetNames[i + 1] = equalizerService.getEqualizer().getPresetName(i);
                Log.d("TAG", "loadPresetClicked: "+presetNames[i]);
            }

            for (short i = 0; i < presetStore.getPresets().size(); i++) {
                presetNames[i + 11] = presetStore.getPresets().get(i).getName();
            }

            // Both widgets get fresh adapters over the same array, so each rebuild resets the chip
            // highlight to "Other".
            presetSpinner.setAdapter(new PresetSpinnerAdapter(getActivity(), R.layout.mp3_customspinner, presetNames));


                 //initialize our custom adapter.
            presetAdapter = new PresetAdapter(getActivity(), presetNames);
            presetRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false));
            presetRecyclerView.setAdapter(presetAdapter);

        }
        catch (NullPointerException e){

        }

    }

    /**
     * Reads the live levels from the equalizer rather than the store, stores them under the typed
     * name, writes the presets file and rebuilds both lists so the new name can be picked. Needs a
     * connected service.
     */
    public void showSavePresetDialog(View view) {

        AlertDialog.Builder savePresetDialog = new AlertDialog.Builder(getActivity());
        savePresetDialog.setTitle("New Preset");
        savePresetDialog.setMessage("Please enter a name for your preset.");
        final EditText editText = new EditText(getActivity());
        savePresetDialog.setView(editText);
        savePresetDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String result = editText.getText().toString();

                short[] list = new short[5];
                for (short i = 0; i < 5; i++) {
                    list[i] = equalizerService.getEqualizer().getBandLevel(i);
                }

                presetStore.addPreset(result, list);
                presetStore.savePresets();
                populatePresets();
            }
        });
        savePresetDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) { }
        });
        savePresetDialog.show();
    }



    @Override
    public void onResume() {
        super.onResume();
        Log.e("onresumefragment","onresumefragment");
        // Binds again with the same connection object each time the fragment resumes.
        getActivity().bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Spinner adapter drawing the same row for the closed spinner and its drop-down. A new row is
     * inflated on every call and convertView is not reused.
     */
    public class PresetSpinnerAdapter extends ArrayAdapter<String> {

        public Context context;

        public PresetSpinnerAdapter(Context context, int textViewResourceId,String[] objects) {
            super(context, textViewResourceId, objects);
            this.context = context;
        }
        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
           return createItemView(position, cnvtView, prnt);
        }
        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return createItemView(pos, cnvtView, prnt);
        }
        public View createItemView(int position, View convertView, ViewGroup parent){
            final LayoutInflater inflater = LayoutInflater.from(context);
            final View view = inflater.inflate(R.layout.mp3_customspinner,parent,false);

            TextView tvspinner=(TextView)view.findViewById(R.id.text_main_seen);
            // Text and icon come from the fragment's presetNames field, which populatePresets
            // replaces on each rebuild.
            tvspinner.setText(presetNames[position]);
            ImageView leftpic=(ImageView)view.findViewById(R.id.left_pic);


            // Icons match device preset names ignoring case, so "Heavy Metal" matches "heavy
            // metal". Any other name, including "Other" and saved presets, gets the custom icon.
            if(presetNames[position].equalsIgnoreCase("normal")){
                leftpic.setImageResource(R.drawable.mp3_normal);
            }
            else if(presetNames[position].equalsIgnoreCase("classical")){
                leftpic.setImageResource(R.drawable.mp3_classical);
            }
            else if(presetNames[position].equalsIgnoreCase("dance")){
                leftpic.setImageResource(R.drawable.mp3_dance);
            }
            else if(presetNames[position].equalsIgnoreCase("flat")){
                leftpic.setImageResource(R.drawable.mp3_flat);
            }
            else if(presetNames[position].equalsIgnoreCase("folk")){
                leftpic.setImageResource(R.drawable.mp3_folk);
            }
            else if(presetNames[position].equalsIgnoreCase("heavy metal")){
                leftpic.setImageResource(R.drawable.mp3_heavymetal);

            }
            else if(presetNames[position].equalsIgnoreCase("hip hop")){
                leftpic.setImageResource(R.drawable.mp3_hiphop);
            }
            else if(presetNames[position].equalsIgnoreCase("jazz")){
                leftpic.setImageResource(R.drawable.mp3_jazz);
            }
            else if(presetNames[position].equalsIgnoreCase("pop")){
                leftpic.setImageResource(R.drawable.mp3_pop);
            }
            else if(presetNames[position].equalsIgnoreCase("rock")){
                leftpic.setImageResource(R.drawable.mp3_rock);
            }

            else {
                leftpic.setImageResource(R.drawable.mp3_custom);
            }

            return view;
        }
    }



    /**
     * One instance per bar, with the same logic in each; the moved bar is found by comparing it
     * against every entry of bandSeekBars.
     */
    public class BandSeekBarListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            try {
                for (short i = 0; i < 5; i++) {
                    if (seekBar.equals(bandSeekBars[i])) {
                        // Example: progress 2100 sets level 600 in both the store and the
                        // equalizer.
                        presetStore.setBandLevel(i, (short) (progress - 1500));
                        equalizerService.getEqualizer().setBandLevel(i, (short) (progress - 1500));
                    }
                }
                // Before the service connects only the store takes the level; onServiceConnected
                // applies it.
            } catch (UnsupportedOperationException | NullPointerException e) {
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            for (int i = 0; i < 5; i++) {
                if(seekBar.equals(bandSeekBars[i]) && presetAdapter != null) {
                    Log.d("TAG", "onProgressChanged: ");
                    // A manual band change no longer matches a preset, so the chip at index 0
                    // ("Other") is highlighted; there are no chips before the service connects.
                    presetAdapter.selectPreset(0);
                }
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    /**
     * Horizontal chip list over the same names, keeping one ToggleState per chip; chip 0 starts
     * selected.
     */
    public class PresetAdapter extends RecyclerView.Adapter<PresetAdapter.PresetViewHolder> {


        public LayoutInflater inflater;
        public ArrayList<ToggleState> selectionStates = new ArrayList<>();
        public String[]presetNames;
        public PresetAdapter(Context context, String[]presetnames) {

           inflater = LayoutInflater.from(context);
            this.presetNames=presetnames;
            ToggleState toggleState;
            for(int sI=0;sI<presetNames.length;sI++){
                toggleState = new ToggleState();
                if(sI ==0){
                    toggleState.setSelected(true);
                }
                else {
                    toggleState.setSelected(false);
                }
                selectionStates.add(toggleState);
            }

        }

        @Override
        public int getItemCount() {
            return presetNames.length;
        }

        @Override
        public void onBindViewHolder(@NonNull PresetViewHolder holder, final int position) {
            holder.label.setText(presetNames[position]);
            // Selected chips get the highlighted background; notifyDataSetChanged rebinds and
            // redraws every chip.
            if(selectionStates.get(position).isSelected()) {
                holder.label.setBackgroundResource(R.drawable.mp3_selected_custom_text);
            }
            else {
                holder.label.setBackgroundResource(R.drawable.mp3_custom_text);
            }
            holder.label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Highlighting comes first, so the chip changes even when applying the preset
                    // fails.
                    selectPreset(position);
                    Log.d("TAG", "onClick: "+presetNames[position]+"   "+position);
                    try{

                        // Chip positions are offset by one from device preset indices because chip
                        // 0 is "Other". Positions from 11 on index saved presets at position - 11.
                        // Any exception here is swallowed, leaving the bars and the equalizer as
                        // they were.
                        if (position-1 <= 9) {

                            equalizerService.getEqualizer().usePreset((short) (position-1));
                            short[] bandLevels = new short[5];

                            for (short i = 0; i < 5; i++) {
                                bandLevels[i] = equalizerService.getEqualizer().getBandLevel(i);
                                presetStore.setBandLevel(i, bandLevels[i]);
                                bandSeekBars[i].setProgress(bandLevels[i] + 1500);

                            }

                        }
                        else {
                            // Saved levels go to the equalizer, then the read-back levels update
                            // the store and bars. Each setProgress also fires the band listener.
                            Preset preset = presetStore.getPreset((short) (position - 11));
                            short[] bandLevels = preset.getBandLevels();

                            for (short i = 0; i < bandLevels.length; i++) {
                                equalizerService.getEqualizer().setBandLevel(i, bandLevels[i]);
                            }
                            short[] currentLevels = new short[5];
                            for (short i = 0; i < 5; i++) {
                                currentLevels[i] = equalizerService.getEqualizer().getBandLevel(i);
                                presetStore.setBandLevel(i, currentLevels[i]);
                                bandSeekBars[i].setProgress(currentLevels[i] + 1500);

                            }
                        }

                    } catch (Exception e){

                    }
                }
            });

        }

        @NonNull
        @Override
        public PresetViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Each chip row is inflated from the spinner item layout; its text view carries the
            // label, background and click listener.
            return new PresetViewHolder(inflater.inflate(R.layout.mp3_spinner_item, viewGroup, false));
        }

        /**
         * Exactly one chip ends selected. A position outside the list clears every chip before get
         * throws, and the stack trace is printed.
         */
        public void selectPreset(int position) {
            try{
                for (int sI = 0; sI < selectionStates.size(); sI++) {
                    if (sI != position)
                        selectionStates.get(sI).setSelected(false);
                }
                selectionStates.get(position).setSelected(true);

                notifyDataSetChanged();

            }catch (Exception e){
                e.printStackTrace();
            }
        }



        public class PresetViewHolder extends RecyclerView.ViewHolder {

            public TextView label;
            public PresetViewHolder(@NonNull View itemView) {
                super(itemView);
                label=(TextView)itemView.findViewById(R.id.spinner_text);

            }
        }
    }






}
