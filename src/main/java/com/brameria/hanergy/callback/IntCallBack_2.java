/*
 * Single-method listener that is passed two int values together through onCommit.
 */
package com.brameria.hanergy.callback;

public interface IntCallBack_2 {
	public void onCommit(int value1, int value2);

}
