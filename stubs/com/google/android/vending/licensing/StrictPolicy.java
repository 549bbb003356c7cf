// Stand-in for Google Play licensing (LVL), not served on Maven Central: the policy handed to the checker.
package com.google.android.vending.licensing;

public class StrictPolicy implements Policy {
}
