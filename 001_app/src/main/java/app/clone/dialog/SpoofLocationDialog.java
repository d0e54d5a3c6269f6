/*
 * Builds a dialog that sets a spoofed latitude/longitude and an update interval. The fields are
 * seeded from the settings, and a checkbox enables or clears the coordinate inputs. An optional
 * map picker is launched through the host fragment, which must pass the result to
 * onLocationPicked. Every edit to the three fields runs validateInputs, which sets field errors
 * and enables or disables OK through positiveButton; that button is only assigned in show(), so
 * show() must run before any edit. OK parses all three values and falls back to no coordinates
 * with interval 10 if any parse fails.
 */
package app.clone.dialog;

import app.cloner.features.SpoofLocation;
import app.cloner.icon.LogUtils;
import com.google.android.gms.common.GoogleApiAvailability;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.ixletia.appcloner.CloneSettings;
import com.ixletia.appcloner.R;
import com.ixletia.appcloner.activity.PlacePickerActivity;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.textfield.TextInputLayout;

import app.core2.ViewUtils;

public class SpoofLocationDialog extends AlertDialog.Builder {
    /**
     * The host fragment supplies the context and receives the picker's activity result.
     */
    public final Fragment fragment;
    public final CheckBox enableCheckBox;
    public final Button pickButton;
    public final View pickerRow;
    public final EditText longitudeInput;
    public final EditText latitudeInput;
    public final TextInputLayout longitudeLayout;
    public final TextInputLayout latitudeLayout;
    public final TextInputLayout intervalLayout;
    public final EditText intervalInput;
    /**
     * Null until show() runs. validateInputs dereferences it.
     */
    public Button positiveButton;

    @SuppressLint("SetTextI18n")
    public SpoofLocationDialog(final Fragment fragment, CloneSettings settings) {
        super(fragment.getContext());

        this.fragment = fragment;

        setTitle(R.string.spoof_location);
        View v = LayoutInflater.from(fragment.getContext()).inflate(R.layout.spoof_location_dialog, null);

        enableCheckBox = v.findViewById(R.id.spoof_location_enable);
        pickButton = v.findViewById(R.id.spoof_location_pick);
        pickerRow = v.findViewById(R.id.google_maps_picker_row);

        latitudeLayout = v.findViewById(R.id.spoof_location_latitude_layout);
        latitudeInput = v.findViewById(R.id.spoof_location_latitude_input);
        longitudeLayout = v.findViewById(R.id.spoof_location_longitude_layout);
        longitudeInput = v.findViewById(R.id.spoof_location_longitude_input);

        // The map picker is only offered on KitKat and up when the availability check returns 0
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
                || GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this.fragment.getContext()) != 0)
            pickButton.setVisibility(View.GONE);

        // Registered before the seeding below, so setChecked(true) there runs the enabling branch.
        // Unchecking clears both coordinates, which fires validation with both blank, and that
        // passes.
        enableCheckBox.setOnCheckedChangeListener((compoundButton, checked) -> {
            if (checked) {
                pickButton.setEnabled(true);
                latitudeInput.setEnabled(true);
                longitudeInput.setEnabled(true);
            } else {
                latitudeInput.setText("");
                longitudeInput.setText("");
                pickButton.setEnabled(false);
                pickerRow.setVisibility(View.GONE);
                latitudeInput.setEnabled(false);
                longitudeInput.setEnabled(false);
            }
        });
        // The current text is sent as the picker's starting position when both fields parse. The
        // request code is SpoofLocation.classId.
        pickButton.setOnClickListener(v1 -> {
            try {
                Context context = getContext();
                Intent i = new Intent(context, PlacePickerActivity.class);
                // A blank or unparseable coordinate just leaves the intent without a start
                // position.
                try {
                    double lat = Double.parseDouble(latitudeInput.getText().toString());
                    double lng = Double.parseDouble(longitudeInput.getText().toString());
                    i.putExtra("lat_lng", new LatLng(lat, lng));
                } catch (Exception e) {
                }
                this.fragment.startActivityForResult(i, SpoofLocation.classId);
            } catch (Exception e) {
                LogUtils.logWarning("v5", e);
            }
        });

        ViewUtils.addClearButton(latitudeInput);
        // Either stored coordinate checks the box, which also enables the inputs through the
        // listener above.
        if (settings.spoofLocationLatitude != null) {
            latitudeInput.setText(Double.toString(settings.spoofLocationLatitude));
            enableCheckBox.setChecked(true);
        }

        ViewUtils.addClearButton(longitudeInput);
        if (settings.spoofLocationLongitude != null) {
            longitudeInput.setText(Double.toString(settings.spoofLocationLongitude));
            enableCheckBox.setChecked(true);
        }

        intervalLayout = v.findViewById(R.id.spoof_location_interval_layout);
        intervalInput = v.findViewById(R.id.spoof_location_interval_input);
        // The interval is always shown, even when no coordinates are stored.
        intervalInput.setText(Integer.toString(settings.spoofLocationInterval));

        // The watchers are added after all seeding, so the setText calls above do not run
        // validation while positiveButton is still null.
        latitudeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                validateInputs(SpoofLocationDialog.this);
            }
        });
        longitudeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                validateInputs(SpoofLocationDialog.this);
            }
        });
        intervalInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                validateInputs(SpoofLocationDialog.this);
            }
        });

        setView(v);
        setNegativeButton(android.R.string.cancel, null);
        // Parsing runs in the order latitude, longitude, interval. Any exception resets all three,
        // so with blank coordinates and interval "30" the latitude parse throws and the interval
        // is saved as 10. If only the interval fails, the coordinates already assigned are set
        // back to null.
        setPositiveButton(android.R.string.ok, (dialog, which) -> {
            try {
                settings.spoofLocationLatitude = Double.parseDouble(latitudeInput.getText().toString());
                settings.spoofLocationLongitude = Double.parseDouble(longitudeInput.getText().toString());
                settings.spoofLocationInterval = Integer.parseInt(intervalInput.getText().toString());
            } catch (Exception e) {
                settings.spoofLocationLatitude = null;
                settings.spoofLocationLongitude = null;
                settings.spoofLocationInterval = 10;
            }
        });
    }

    /**
     * Error codes are string resource ids, and 0 means no error. The coordinates are optional as a
     * pair: once either is filled, both are required, with latitude in [-90, 90] and longitude in
     * [-180, 180]. The interval must be a positive int. For example, latitude "91" with longitude
     * "" gives invalid plus empty, and OK is disabled.
     */
    public static void validateInputs(SpoofLocationDialog self) {
        int latitudeError = 0;
        int longitudeError = 0;
        String latitudeStr = self.latitudeInput.getText().toString();
        String longitudeStr = self.longitudeInput.getText().toString();
        // Coordinates are only checked once at least one of them is filled in
        if (!TextUtils.isEmpty(latitudeStr) || !TextUtils.isEmpty(longitudeStr)) {
            if (TextUtils.isEmpty(latitudeStr)) {
                latitudeError = R.string.error_field_is_empty;
            } else {
                try {
                    double latitude = Double.parseDouble(latitudeStr);
                    if (latitude > 90.0 || latitude < -90.0)
                        latitudeError = R.string.error_invalid_value;
                } catch (Exception e) {
                    latitudeError = R.string.error_invalid_value;
                }
            }
            if (TextUtils.isEmpty(longitudeStr)) {
                longitudeError = R.string.error_field_is_empty;
            } else {
                try {
                    double longitude = Double.parseDouble(longitudeStr);
                    if (longitude > 180.0 || longitude < -180.0)
                        longitudeError = R.string.error_invalid_value;
                } catch (Exception e) {
                    longitudeError = R.string.error_invalid_value;
                }
            }
        }
        int intervalError = 0;
        String intervalStr = self.intervalInput.getText().toString();
        if (TextUtils.isEmpty(intervalStr)) {
            intervalError = R.string.error_field_is_empty;
        } else {
            try {
                // "0" and "-5" are rejected, and a value beyond int range such as "99999999999"
                // throws and is marked invalid.
                int interval = Integer.parseInt(intervalStr);
                if (interval <= 0)
                    intervalError = R.string.error_invalid_value;
            } catch (Exception e) {
                intervalError = R.string.error_invalid_value;
            }
        }

        // Any single error disables OK. Each layout shows its own message, or null to clear a
        // stale one.
        if (latitudeError != 0 || longitudeError != 0 || intervalError != 0) {
            self.latitudeLayout.setError(latitudeError == 0 ? null : self.getContext().getString(latitudeError));
            self.longitudeLayout.setError(longitudeError == 0 ? null : self.getContext().getString(longitudeError));
            self.intervalLayout.setError(intervalError == 0 ? null : self.getContext().getString(intervalError));
            self.positiveButton.setEnabled(false);
        } else {
            self.latitudeLayout.setError(null);
            self.longitudeLayout.setError(null);
            self.intervalLayout.setError(null);
            self.positiveButton.setEnabled(true);
        }
    }

    @SuppressLint("SetTextI18n")
    public void onLocationPicked(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            try {
                LatLng latLng = data.getParcelableExtra("lat_lng");
                longitudeInput.setText(latLng.longitude + "");
                latitudeInput.setText(latLng.latitude + "");
            } catch (Exception e) {
                LogUtils.logWarning("v5", e);
            }
        }
    }

    @Override
    public AlertDialog show() {
        AlertDialog dialog = super.show();
        // The button only exists once the dialog is shown. It is kept for validateInputs.
        positiveButton = (Button) dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        return dialog;
    }
}
