// Stand-in for Google Play licensing (LVL), not served on Maven Central: the "not licensed" verdict code.
package com.google.android.vending.licensing;

public interface Policy {

	int NOT_LICENSED = 0x0231;
}
