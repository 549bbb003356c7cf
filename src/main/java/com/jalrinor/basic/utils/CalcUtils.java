/*
 * Null-tolerant helpers for BigDecimal values. Null becomes zero, an empty string or a dash for
 * display, strings parse to BigDecimal, and the sign checks treat null as neither positive nor
 * negative.
 */
package com.jalrinor.basic.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class CalcUtils {

	/**
	 * DecimalFormat is not synchronized, so sharing these static formats across threads needs
	 * outside locking.
	 */
	public static DecimalFormat f_big = new DecimalFormat( "#0.00" );
	public static DecimalFormat f_small = new DecimalFormat( "#0.0" );
	
	public static float NullToZero(BigDecimal bigDecimal){
		if(bigDecimal == null)
			return 0f;
		else return bigDecimal.floatValue();
	}
	
	public static BigDecimal toZero(BigDecimal bigDecimal){
		if(bigDecimal == null)
			return BigDecimal.ZERO;
		else return bigDecimal;
	}
	
	public static String NullToEmpty(BigDecimal bigDecimal){
		if(bigDecimal == null)
			return "";
		else return bigDecimal.toString();
	}
	
	public static String NullToMinus(BigDecimal bigDecimal){
		if(bigDecimal == null)
			return "-";
		else return bigDecimal.toString();
	}
	
	public static BigDecimal BigDecimalNullToZero(BigDecimal bigDecimal){
		if(bigDecimal == null)
			return BigDecimal.ZERO;
		else return bigDecimal;
	}
	
	public static BigDecimal valueOf(String value){
		if(value == null)
			return BigDecimal.ZERO;
		
		// The string is parsed through float first, so the result keeps float precision. For
		// example, "0.1" gives the long exact expansion of 0.1f, not 0.1. Text that is not a
		// number throws NumberFormatException.
		BigDecimal retValue = new BigDecimal(Float.parseFloat(value));
		return retValue;
	}
	
	public static BigDecimal roundedValueOf(String value){
		if(value == null)
			return BigDecimal.ZERO;
		
		// The trimmed text is parsed exactly and then rounded to two places, half up. For example,
		// " 2.345 " gives 2.35.
		BigDecimal retValue = new BigDecimal(value.trim());
		return retValue.setScale(2, RoundingMode.HALF_UP);
	}
	
	public static boolean isNullOrZero(BigDecimal posOut){
		boolean result = false;
		// The identity check only catches the shared ZERO constant. The compareTo below also
		// catches zeros of other scales such as 0.00, which equals would not.
		if((posOut == null) || (posOut == BigDecimal.ZERO)){
			result = true;
		}else if (posOut.compareTo(BigDecimal.ZERO) == 0){
			result = true;
		}
		return result;
	}
	
	public static boolean isPositive(BigDecimal number){
		boolean result = false;
		if(number != null){
			if(number.compareTo(BigDecimal.ZERO) > 0)
				result = true;
		}
		return result;
	}
	
	public static boolean isNegative(BigDecimal number){
		boolean result = false;
		if(number != null){
			if(number.compareTo(BigDecimal.ZERO) < 0)
				result = true;
		}
		return result;
	}
}
