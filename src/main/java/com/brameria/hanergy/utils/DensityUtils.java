/*
 * Converts dp and sp to pixels from the application context's display metrics; the added 0.5 makes
 * the cast round positive values.
 */
package com.brameria.hanergy.utils;

import com.brameria.hanergy.application.MyApplication;

public class DensityUtils {

	public static int dip2px(float dp) {
		return (int) (dp * MyApplication.context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int sp2px(float sp) {
		return (int) (sp * MyApplication.context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}
}
