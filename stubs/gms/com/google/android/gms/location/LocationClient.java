/* Stand-in for Google Play services (not served by any registry here): only the members the app calls. */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.GooglePlayServicesClient.ConnectionCallbacks;
import com.google.android.gms.common.GooglePlayServicesClient.OnConnectionFailedListener;

/** Fused location, handed on to the phone's own GPS provider. */
public class LocationClient {
	private final LocationManager locationManager;
	private final ConnectionCallbacks callbacks;
	private android.location.LocationListener platformListener;

	public LocationClient(Context context, ConnectionCallbacks callbacks,
			OnConnectionFailedListener failedListener) {
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		this.callbacks = callbacks;
	}

	/**
	 * Calls onConnected at once with a null bundle; Play services connects asynchronously.
	 */
	public void connect() {
		callbacks.onConnected(null);
	}

	public void disconnect() {
		if (platformListener != null) {
			locationManager.removeUpdates(platformListener);
			platformListener = null;
		}
		callbacks.onDisconnected();
	}

	public void requestLocationUpdates(LocationRequest request, final LocationListener listener) {
		platformListener = new android.location.LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(location);
			}
		};
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.interval, 0,
				platformListener);
	}
}
