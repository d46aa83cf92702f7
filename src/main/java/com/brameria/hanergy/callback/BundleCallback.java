/*
 * Single-method listener that receives an Android Bundle from its caller.
 */
package com.brameria.hanergy.callback;

import android.os.Bundle;

public interface BundleCallback {
	public void callback(Bundle bundle);
}
