/*
 * Rounds numbers half-up to a fixed number of decimals with BigDecimal, returning "~" for negative
 * String and float input.
 */
package com.brameria.hanergy.utils;

import android.text.TextUtils;

import java.math.BigDecimal;

public class NumberUtils{

	public static String keepPrecision(String number, int precision) { 
		if(TextUtils.isEmpty(number)) {
			return null;
		}
		
		// Empty input gives null and non-numeric text makes Float.valueOf throw; e.g. "2.345" at
		// precision 2 gives "2.35".
		float nu = Float.valueOf(number);
		if(nu < 0) {
			return "~";
		}
		
       return new BigDecimal(number).setScale(precision, BigDecimal.ROUND_HALF_UP).toPlainString(); 
   }
	
	public static String keepPrecision(Number number, int precision) { 
		return keepPrecision(String.valueOf(number), precision); 
	}
	
	public static double keepPrecision(double number, int precision) { 
	       // Rounds the exact binary value of the double, which can differ from its printed
	       // decimal form.
	       return new BigDecimal(number).setScale(precision, BigDecimal.ROUND_HALF_UP).doubleValue(); 
	}
	
	public static String keepPrecision(float number, int precision) {
		if(number < 0) {
			return "~";
		}
	       return new BigDecimal(number).setScale(precision, BigDecimal.ROUND_HALF_UP).toPlainString(); 
	}	
}
