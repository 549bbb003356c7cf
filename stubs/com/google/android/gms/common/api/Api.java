// Stand-in for Google Play services (play-services-base, not served on Maven Central): the name of an
// API added to a client.
package com.google.android.gms.common.api;

public class Api<O> {
}
