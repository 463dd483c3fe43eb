/* Stand-in for Google Play services (not served by any registry here): only the members the app calls. */
package com.google.android.gms.common;

/**
 * Has no error code, unlike Play services' class, which gives one through getErrorCode.
 */
public final class ConnectionResult {
}
