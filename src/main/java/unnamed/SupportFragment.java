/*
 * Support screen that lets the user pick a topic from a spinner, type a message and send it by
 * email. onCreateView inflates the layout, then initViews finds the views and fills the spinner.
 * setListeners runs after that because it uses the fields initViews assigns. The send button calls
 * sendReport, which builds the body from the typed text plus app and device details and opens a
 * mailto intent with the chosen topic as subject.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer.R;

public class SupportFragment extends Fragment {
    public Spinner spinner;
    public EditText reportEditText;
    public ImageButton sendButton;
    /**
     * This subject is used until the spinner reports a selection, after which onItemSelected
     * replaces it with the selected item's text.
     */
    public String reportSubject = "Question";
    public String reportBody;
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.mp3_support_layout, container, false);
        initViews();
        setListeners();
        return rootView;
    }

    public void setListeners() {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendReport();
            }
        });
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The spinner item at the chosen index, as text, becomes the email subject.
                reportSubject = adapterView.getItemAtPosition(i).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Fills reportBody with the typed message and a separator line, then app name, version and
     * package, then the Android id, OS version, SDK, build id, device name, incremental version,
     * model, brand and fingerprint.
     */
    public void buildReportBody() {
        // The android_id setting is read through Settings.System and goes into the body as the
        // device id.
        String androidId = Settings.System.getString(getActivity().getContentResolver(), "android_id");
        String deviceName = Build.MODEL;
        String androidVersion = Build.VERSION.RELEASE;
        String deviceBrand = Build.MANUFACTURER;
        String deviceFingerprint = Build.FINGERPRINT;
        String sdk = Build.VERSION.SDK;
        String deviceNm = Build.DEVICE;
        String osName = Build.ID;
        String deviceRelease = Build.VERSION.INCREMENTAL;
        // Without READ_PHONE_STATE the device id, which is only logged, stays null and the body is
        // built all the same.
        String DeviceID = null;
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            DeviceID = ((TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        }
        PackageInfo pInfo = null;
        try {
            // Package info for this app supplies versionName, and a lookup exception is only
            // printed.
            pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String appVersion = pInfo.versionName;
        Log.e("DeviceId", androidId + "    " + deviceName + "    " + androidVersion + "    " + deviceBrand + "  " + deviceFingerprint + "   " + sdk + "   " + deviceNm + "  " + osName + "   " + deviceRelease + "    " + DeviceID + "    " + appVersion);
         reportBody = reportEditText.getText().toString() + "\n\n-------------------------------------------------\n The following information will help us identifying and correcting your problem\n\n" + "app name:" + getResources().getString(R.string.app_name) + "\napp version:" + appVersion + "\npackage name:" + getActivity().getPackageName() + "\n\n" + "deviceid:" + androidId + "\nos:" + "android" + "\n" + "os version:" + androidVersion + "\n" + "sdk:" + sdk + "\n" +"os name:" + osName + "\n"+ "device name:" + deviceNm + "\n" + "device version:" + deviceRelease + "\n" + "device model:" + deviceName + "\n" + "device brand:" + deviceBrand + "\n" + "device fingerprint:" + deviceFingerprint + "\n\n-------------------------------------------------";
 }

    public void initViews() {
        spinner = (Spinner) rootView.findViewById(R.id.spinnerReport);
        reportEditText = (EditText) rootView.findViewById(R.id.edxt_report);
        sendButton = (ImageButton) rootView.findViewById(R.id.btn_send);
        // The spinner items come from the Support string array and are shown with the
        // mp3_spinner_item row layout.
        spinner.setAdapter(ArrayAdapter.createFromResource(getActivity(), R.array.Support, R.layout.mp3_spinner_item));
    }

    public void sendReport() {
        buildReportBody();
        // ACTION_SENDTO with a mailto URI limits the handlers to email apps, and the body is
        // rebuilt on every send so it holds the current text.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "support@mail.example", null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, reportSubject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, reportBody);
        startActivity(emailIntent);
    }
}
