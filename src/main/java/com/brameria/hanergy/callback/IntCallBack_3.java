/*
 * Single-method listener that is passed three int values together through onCommit.
 */
package com.brameria.hanergy.callback;

public interface IntCallBack_3 {
	public void onCommit(int value1, int value2, int value3);

}
