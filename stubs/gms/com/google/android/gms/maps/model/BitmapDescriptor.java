/* Stand-in for Google Play services (not served by any registry here): only the members the app calls. */
package com.google.android.gms.maps.model;

/** A marker icon: here just the hue of a default marker. */
public final class BitmapDescriptor {
	final float hue;

	BitmapDescriptor(float hue) {
		this.hue = hue;
	}
}
