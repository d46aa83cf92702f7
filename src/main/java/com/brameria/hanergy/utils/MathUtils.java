/*
 * Number-formatting helpers for values shown in units of ten thousand, plus a span helper that
 * sets text colour and absolute size over a whole string.
 */
package com.brameria.hanergy.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.text.DecimalFormat;

public class MathUtils {

    public static String dataChanges(String data) {
        float floatData = 0;
        String StringData = "0";
        try {
            floatData = Float.valueOf(data);
            // Values of 10000 or more are divided by 10000 and given one decimal, e.g. "25000"
            // gives "2.5" and "12345" gives 1.2345, shown as "1.2".
            if (floatData >= 10000) {
                floatData = floatData / 10000;
                DecimalFormat df = new DecimalFormat("#.0");
                StringData = df.format(floatData);
            } else {
                DecimalFormat df = new DecimalFormat("#.0");
                StringData = df.format(data);
            }
        } catch (Exception e) {
            // Unparsable input, including null, comes back unchanged.
            StringData = data;
        }
        return StringData;
    }

    public static boolean biggerThan1W(String data) {
        float floatData = 0;
        boolean result = false;
        try {
            floatData = Float.valueOf(data);
            // The threshold is inclusive, so exactly 10000 is true; unparsable input is false.
            if (floatData >= 10000) {
                result = true;
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    public static boolean biggerThan1W(float data) {
        boolean result = false;
        if (data >= 10000) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    public static SpannableString addBlackColorSpan(String str, int blueOrBlack, int textsize, boolean isItic) {
        SpannableString spanString = new SpannableString(str);

        ForegroundColorSpan span = new ForegroundColorSpan(blueOrBlack);
        // Both spans cover the whole string; AbsoluteSizeSpan with a bare int takes the size in
        // pixels.
        spanString.setSpan(span, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(textsize);
        spanString.setSpan(span1, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;

    }
}
