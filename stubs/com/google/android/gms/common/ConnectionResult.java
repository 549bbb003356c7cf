// Stand-in for Google Play services (play-services-base, not served on Maven Central): a failed
// connection; the stand-in client never fails to connect.
package com.google.android.gms.common;

public class ConnectionResult {
}
