/*
 * Null-safe equality: two nulls match and a single null does not. Two BigDecimals are compared by
 * value, and everything else falls back to equals.
 */
package com.jalrinor.basic.network.entity;

import java.math.BigDecimal;

public class ObjectUtils {
	
    public static boolean EqualsNullSafe(Object obj1, Object obj2) {

        boolean equal = false;
        
        // Check nulls
        if(obj1 == null && obj2 == null) {
            equal = true;
        } else if(obj1 != null && obj2 == null) {
            equal = false;
        } else if(obj1 == null && obj2 != null) {
            equal = false;
        }
        // Check bigDecimal
        else if(obj1 instanceof BigDecimal && obj2 instanceof BigDecimal) {
            // compareTo ignores scale, so 1.0 and 1.00 match here, whereas equals would treat them
            // as different.
            if(((Comparable)obj1).compareTo(obj2) == 0) {
                equal = true;
            } else {
                equal = false;
            }
        }
        // Check non nulls
        else if(obj1 != null && obj2 != null && obj1.equals(obj2)) {
            equal = true;
        }

        return equal;
    }
	
	
	
}
