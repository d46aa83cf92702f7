/*
 * Single-method listener that is passed one int value through onCommit.
 */
package com.brameria.hanergy.callback;

public interface IntCallBack_1 {
	public void onCommit(int value1);

}
