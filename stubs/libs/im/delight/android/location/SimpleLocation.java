// Stand-in for the Android-SimpleLocation library (im.delight.android.location), which no registry
// serves: reads the device position through Android's LocationManager.
package im.delight.android.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

/**
 * The position is the newest fix received between beginUpdates and endUpdates, or else the newest
 * last known location of the enabled providers; 0.0 for both coordinates when there is none. Without
 * the location permission no fix is read, so the coordinates stay 0.0.
 */
public class SimpleLocation {

    private final LocationManager manager;
    private Location position;

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            position = location;
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public SimpleLocation(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** True when the GPS or the network provider is switched on. */
    public boolean hasLocationEnabled() {
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /** Starts listening on every enabled provider; fixes arrive on the main thread. */
    public void beginUpdates() {
        try {
            for (String provider : manager.getProviders(true)) {
                // Every enabled provider is asked for updates with no minimum time or distance,
                // while the library listens on a single provider chosen by its accuracy setting,
                // at a set interval.
                manager.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public void endUpdates() {
        manager.removeUpdates(listener);
    }

    public double getLatitude() {
        Location location = getPosition();
        return location == null ? 0.0 : location.getLatitude();
    }

    public double getLongitude() {
        Location location = getPosition();
        return location == null ? 0.0 : location.getLongitude();
    }

    /** Opens the system screen where the user switches location on. */
    public static void openSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private Location getPosition() {
        if (position != null) {
            return position;
        }
        Location newest = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return newest;
    }
}
