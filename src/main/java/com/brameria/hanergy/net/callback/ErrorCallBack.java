/*
 * Callback that leaves start and success as no-ops and passes each error message to
 * ToastUtils.showShort.
 */
package com.brameria.hanergy.net.callback;

import com.brameria.hanergy.utils.ToastUtils;

/**
 * 只处理错误信息的callBack
 */
public class ErrorCallBack extends SimpleCallBack {
    @Override
    public void onError(String msg) {
        ToastUtils.showShort(msg);
    }
}
