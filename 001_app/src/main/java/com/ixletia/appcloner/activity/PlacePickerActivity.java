/*
 * Lets the user pick a location by panning a map and returns the centre point. onCreate sets up
 * the toolbar and asks the map fragment for its map. onMapReady stores the map and centres it on
 * the lat_lng extra, or on the last known device location once the permission helper runs its
 * callback. Done returns the camera target as a lat_lng extra with RESULT_OK, but only after the
 * map is ready.
 */
package com.ixletia.appcloner.activity;

import app.cloner.icon.LogUtils;
import app.core.util.UiUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixletia.appcloner.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import np.IntegrityChecker;

public class PlacePickerActivity extends AppCompatActivity implements OnMapReadyCallback {
  public static final String TAG = PlacePickerActivity.class.getSimpleName();

  public GoogleMap mMap;

  /**
   * Tries the enabled providers from the end of the list toward the start and returns the first
   * non-null last fix. For example, with [gps, network, passive], passive is asked first. A
   * provider that throws is skipped, and null is returned when none has a fix or the list is
   * empty.
   */
  @SuppressLint("MissingPermission")
  public final LatLng getLastKnownLatLng() {
    LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
    List<String> providers = locationManager.getProviders(true);
    for (int i = providers.size() - 1; i >= 0; i--) {
      try {
        Location location = locationManager.getLastKnownLocation(providers.get(i));
        LogUtils.logInfo(TAG, "getLocation; location: " + location);
        if (location == null) {
          continue;
        }
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        return latLng;
      } catch (Exception e) {
        LogUtils.logWarning(TAG, e);
      }
    }
    return null;
  }

  @Override
  public void onMapReady(GoogleMap map) {
    mMap = map;
    mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
    LatLng latLng = getIntent().getParcelableExtra("lat_lng");
    if (latLng != null) {
      // Zoom 15 is used both for a passed point and for the device location.
      mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.0F));
    } else {
      // This path runs only when no point was passed. If no fix is found, the camera stays where
      // the map started.
      UiUtils.requestLocationPermission(this, () -> {
        try {
          LatLng lastKnownLatLng = getLastKnownLatLng();
          if (lastKnownLatLng != null) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(lastKnownLatLng, 15.0F));
          }
        } catch (Exception e) {
          LogUtils.logWarning(TAG, e);
        }
      });
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    if (!IntegrityChecker.verify(this)) {
      System.exit(0);
      finish();
      return;
    }
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_place_picker);
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    toolbar.setTitle(R.string.place_picker);
    getMenuInflater().inflate(R.menu.place_picker, toolbar.getMenu());
    toolbar.setOnMenuItemClickListener(item -> {
      if (item.getItemId() == R.id.done_menu_item) {
        // Before onMapReady there is no camera to read, so the tap is consumed and the screen
        // stays open.
        if (mMap == null) {
          return true;
        }
        LatLng latLng = mMap.getCameraPosition().target;
        LogUtils.logInfo(TAG, "onMenuItemClick; latLng: " + latLng);
        Intent data = new Intent();
        data.putExtra("lat_lng", latLng);
        setResult(RESULT_OK, data);
        finish();
        return true;
      }
      return false;
    });
    // Back navigation leaves without calling setResult, so the caller gets RESULT_CANCELED.
    toolbar.setNavigationOnClickListener(view -> onBackPressed());
    SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
    // Registers this activity. onMapReady(GoogleMap) later receives the value stored in mMap.
    mapFragment.getMapAsync(this);
  }
}
