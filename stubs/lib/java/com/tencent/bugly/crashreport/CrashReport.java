/* Stand-in for Bugly's CrashReport: crash reporting is not wired to any service here, so
   initialisation does nothing. */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
