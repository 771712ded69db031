/* Stand-in for Google Play services sign-in (not served here): the outcome of a failed
 * connection. The stand-in client never fails to connect, so nothing here creates one. */
package com.google.android.gms.common;

public class ConnectionResult {
}
