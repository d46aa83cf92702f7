/*
 * Sends one POST request through the shared HttpUtils client and reports the outcome to a
 * NetCallBack. The three-argument constructor sets the URL, the optional progress dialog and the
 * callback. A setParams or setFileParams call then adds query fields (auth, optional token, JSON
 * info) and file body parts, and sendRequest dispatches. The dialog shows on start and is
 * dismissed through a Handler half a second after any reply, and cancelling it aborts the request.
 * Replies are read as a JSON envelope of errCode, msg and data, where errCode 0 means success.
 */
package com.brameria.hanergy.net;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.brameria.hanergy.application.MyApplication;
import com.brameria.hanergy.net.callback.NetCallBack;
import com.brameria.hanergy.net.request.RequestURL;
import com.brameria.hanergy.utils.AuthUtils;
import com.brameria.hanergy.utils.LogUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.List;

import org.apache.http.HttpStatus;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求助手
 *
 */
public class XUtilsHelper {

    private Dialog dialog;
    private NetCallBack callBack;
    private HttpUtils httpUtils;
    private RequestParams params;
    private HttpRequest.HttpMethod method;
    private String url;
    private HttpHandler<String> httpHandler;

    /**
     * Bound to the looper of the thread that creates the helper. Message 0 dismisses the dialog if
     * it is still showing, and any exception from dismissing is swallowed.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } catch (Exception e) {
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Only fetches the shared client; method, url, params and callback stay unset.
     */
    public XUtilsHelper() {
        httpUtils = HttpUtilsClient.getInstence();
    }

    /**
     * 网络请求工具类的初始化
     *
     * @param url      加载路径
     * @param dialog   对话框
     * @param callBack 返回数据
     */
    public XUtilsHelper(String url, Dialog dialog, NetCallBack callBack) {
        method = HttpRequest.HttpMethod.POST;
        // The given path is passed through RequestURL.server before being stored as the request
        // address.
        this.url = RequestURL.server(url);
        this.dialog = dialog;
        this.callBack = callBack;
        httpUtils = HttpUtilsClient.getInstence();
        // Parameters are encoded as UTF-8, and the set* methods add to this object, so they rely
        // on this constructor having run.
        params = new RequestParams(HTTP.UTF_8);
        if (dialog != null) {
            // Cancelling the dialog aborts the running request and reports a cancellation error to
            // the callback.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    cancelRequest();
                    callBack.onError("请求被取消");
                }
            });
        }
        // The 10 000 ms timeout is set on the shared client, so it affects every request that
        // client sends afterwards.
        httpUtils.configTimeout(10 * 1000);
    }

    public void setParams(Object parameters) {
        LogUtils.i("auth---------"+JsonHelper.objectToJson(AuthUtils.create()));
        params.addQueryStringParameter("auth", JsonHelper.objectToJson(AuthUtils.create()));
        // The token is attached only when non-empty; info carries the whole parameter object as
        // one JSON string.
        if (!TextUtils.isEmpty(MyApplication.getToken())) {
            params.addQueryStringParameter("token", MyApplication.getToken());
        }
        if (parameters != null) {
            LogUtils.i("请求的参数:" + JsonHelper.objectToJson(parameters));
            params.addQueryStringParameter("info", JsonHelper.objectToJson(parameters));
        }
    }

    public void setFileParams(Object parameters, String name, String imgPath) {
        params.addQueryStringParameter("auth", JsonHelper.objectToJson(AuthUtils.create()));
        if (!TextUtils.isEmpty(MyApplication.getToken())) {
            params.addQueryStringParameter("token", MyApplication.getToken());
        }
        if (!TextUtils.isEmpty(imgPath)) {
            // The file goes into the body while auth, token and info remain query parameters.
            params.addBodyParameter(name, new File(imgPath));
        }
        if (parameters != null) {
            LogUtils.i("请求的参数:" + JsonHelper.objectToJson(parameters));
            params.addQueryStringParameter("info", JsonHelper.objectToJson(parameters));
        }
    }

    public void setFileParams(String name, String imgPath) {
        if (!TextUtils.isEmpty(imgPath)) {
            params.addBodyParameter(name, new File(imgPath));
        }
    }

    /**
     * A null or empty list adds nothing. A single path keeps the plain field name; two or more get
     * their index appended, so name "pic" with three paths yields pic0, pic1 and pic2.
     */
    public void setFileParams(String name, List<String> imgPaths) {
        if (imgPaths != null && imgPaths.size() > 0) {
            if (imgPaths.size() == 1) {
                setFileParams(name, imgPaths.get(0));
            } else {
                for (int i = 0; i < imgPaths.size(); i++) {
                    params.addBodyParameter(name + i, new File(imgPaths.get(i)));
                }
            }
        }
    }

    /**
     * 取消提交请求
     */
    public void cancelRequest() {
        // Clearing the handle makes a repeated cancel a no-op.
        if (httpHandler != null) {
            httpHandler.cancel();
            httpHandler = null;
        }
    }

    /**
     * 发送请求
     */
    public void sendRequest() {
        LogUtils.i("请求的url：" + url);
        // The returned handle is kept so that cancelRequest can abort this call.
        httpHandler = httpUtils.send(method, url, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                // Errors from showing the dialog are ignored so that the callback's onStart still
                // runs.
                try {
                    if (dialog != null && !dialog.isShowing()) {
                        dialog.show();
                    }
                } catch (Exception e) {
                }
                callBack.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                // 分段输出返回数据，避免单条日志过长被截断
                for (int i = 1; ; i++) {
                    // Logs the body in 3900-character chunks while chunk i starts before the end.
                    // For length 8000, chunks 0–3900 and 3900–7800 are full and 7800–8000 is the
                    // partial last one; at i=4 the loop breaks. An empty body logs nothing.
                    if ((i * 3900) - responseInfo.result.length() < 3900) {
                        if ((i * 3900) - responseInfo.result.length() > 0) {
                            LogUtils.i("请求返回数据" + i + "------" + responseInfo.result.substring((i - 1) * 3900, responseInfo.result.length()));
                        } else {
                            LogUtils.i("请求返回数据" + i + "------" + responseInfo.result.substring((i - 1) * 3900, i * 3900));
                        }
                    } else {
                        break;
                    }
                }
                // The 500 ms delayed dismiss runs on the handler's thread before either the error
                // or the success branch.
                handler.sendEmptyMessageDelayed(0, 500);
                // Any status other than 200 is reported as no response from the server.
                if (responseInfo == null || responseInfo.statusCode != HttpStatus.SC_OK) {
                    callBack.onError("服务器无响应");
                } else {
                    // -10 remains when the body is not a JSON object or lacks errCode, and that
                    // case is reported as malformed data.
                    int errCode = -10;
                    String msg = null;
                    JSONObject data = null;
                    try {
                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                        if (jsonObject.has("errCode")) {
                            errCode = jsonObject.getInt("errCode");
                        }
                        if (jsonObject.has("msg")) {
                            msg = jsonObject.getString("msg");
                        }
                        if (jsonObject.has("data")) {
                            data = jsonObject.getJSONObject("data");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (errCode == -10) {
                        callBack.onError("服务器返回数据异常");
                    } else if (errCode == 0) {
                        // errCode 0 is success; data is passed on re-serialized as a string, or
                        // null when absent.
                        if (data != null) {
                            callBack.onSuccess(data.toString());
                        } else {
                            callBack.onSuccess(null);
                        }
                    } else {
                        // Any other code forwards the server's msg, which is null if the reply had
                        // none.
                        callBack.onError(msg);
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtils.i("请求失败的信息：" + msg);
                // Network failures also dismiss the dialog after the delay, and the callback
                // receives a fixed message instead of the library's text.
                handler.sendEmptyMessageDelayed(0, 500);
                callBack.onError("当前网络不稳定，请稍后重试");
            }

        });

    }

}
