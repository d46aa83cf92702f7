/*
 * Hooks a request reports through: a start notice, the response text on success, or an error
 * message.
 */
package com.brameria.hanergy.net.callback;

/**
 * 网络请求相关回调
 */
public interface NetCallBack {
    void onStart();

    void onSuccess(String result);

    void onError(String msg);
}
