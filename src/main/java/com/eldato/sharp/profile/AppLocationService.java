/*
 * Wraps the LocationManager taken in the constructor so that callers can ask one named provider
 * for its last known fix. getLocation registers this object as the listener for periodic updates,
 * which keeps the provider working, and then reads the cached fix at once. stopUsingLocation
 * removes that same listener. The listener callbacks are empty, so updates are never read here,
 * and the location field changes only when getLocation runs.
 */
package com.eldato.sharp.profile;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Reads the device position from one location provider. It is a plain helper, not a started
 * service: its callers check the location permission before asking it for a fix.
 */
public class AppLocationService implements LocationListener {

	/**
	 * Set once in the constructor and used by every method; the listener registered through it is
	 * always this object.
	 */
	protected LocationManager locationManager;
	/**
	 * Holds the fix last returned by getLocation; the empty onLocationChanged never updates it.
	 */
	Location location;

	// Updates are asked for at most once a minute and after a move of 10 metres.
	private static final long MIN_DISTANCE_FOR_UPDATE = 10;
	private static final long MIN_TIME_FOR_UPDATE = 1000 * 60;

	public AppLocationService(Context context) {
		// The cast holds because LOCATION_SERVICE yields a LocationManager.
		locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Keeps the provider updating while it is enabled and returns its last known fix. Gives null
	 * when the provider is off or has no fix yet. It must be called on a thread with a Looper.
	 */
	public Location getLocation(String provider) {
		// Checked first, so a disabled provider returns null without this listener being
		// registered.
		if (locationManager.isProviderEnabled(provider)) {
			locationManager.requestLocationUpdates(provider,
					MIN_TIME_FOR_UPDATE, MIN_DISTANCE_FOR_UPDATE, this);
			// getLastKnownLocation returns the provider's cached fix at once, which may be old; it
			// does not wait for the update just requested.
			location = locationManager.getLastKnownLocation(provider);
			return location;
		}
		return null;
	}

	/**
	 * Ends the updates asked for by getLocation.
	 */
	public void stopUsingLocation() {
		// Removes every request made with this listener, whichever provider getLocation was given.
		locationManager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

}
