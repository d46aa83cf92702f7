/*
 * Listener with a no-argument onCommit, signaling completion without passing any data.
 */
package com.brameria.hanergy.callback;

public interface MyCallBack {
	public void onCommit();

}
