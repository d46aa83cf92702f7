/*
 * Implements every NetCallBack method as a no-op, so subclasses override only the events they
 * need.
 */
package com.brameria.hanergy.net.callback;

/**
 * 空实现的回调，按需重写
 */
public class SimpleCallBack implements NetCallBack {
    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String result) {

    }

    @Override
    public void onError(String msg) {
    }
}
