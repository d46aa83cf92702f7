/*
 * Supplies one shared HttpUtils client, created lazily when the nested holder class first loads
 * and then returned on every call.
 */
package com.brameria.hanergy.net;

import com.lidroid.xutils.HttpUtils;

/**
 * 网络请求客户端
 *
 */
class HttpUtilsClient {

    private HttpUtilsClient() {
        super();
    }

    public static HttpUtils getInstence() {
        return SingleHttpUtils.client;
    }

    private static class SingleHttpUtils {
        private static final HttpUtils client = new HttpUtils();
    }

}
