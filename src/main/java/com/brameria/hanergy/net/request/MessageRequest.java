/*
 * Wraps the message endpoints: paged listing, status change, deletion, a summary for the message
 * home and the unread count. Each static method fills a new HashMap with its fields, hands it to a
 * fresh XUtilsHelper together with the endpoint, dialog and callback, and sends it. The reply
 * reaches the caller only through the NetCallBack, and no state is kept between calls.
 */
package com.brameria.hanergy.net.request;

import android.app.Dialog;

import com.brameria.hanergy.net.XUtilsHelper;
import com.brameria.hanergy.net.callback.NetCallBack;

import java.util.HashMap;
import java.util.Map;

public class MessageRequest implements RequestURL {
    /**
     * 消息列表
     *
     * @param dialog
     *            加载框
     * @param callBack
     */
    public static void getMessageList(Dialog dialog, String uid, String type, Integer currentPage, Integer pageSize,
            NetCallBack callBack) {
        // currentPage and pageSize are boxed Integers, so null can be passed in and is stored in
        // the map as is, since a HashMap accepts null values.
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("type", type);
        params.put("currentPage", currentPage);
        params.put("pageSize", pageSize);
        XUtilsHelper helper = new XUtilsHelper("https://203.0.113.10:8032/hanergy-web/app/message/getMessageList.do?", dialog, callBack);
        helper.setParams(params);
        helper.sendRequest();
    }

    /**
     * 修改消息状态
     *
     * @param dialog
     *            加载框
     * @param callBack
     */
    public static void updateMessageStatus(Dialog dialog, String[] messageIds, String status, NetCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        // The whole String[] is stored as a single map value under messageIds rather than as
        // separate keys, so all listed ids travel in one request with one shared status.
        params.put("messageIds", messageIds);
        params.put("status", status);
        XUtilsHelper helper = new XUtilsHelper("https://203.0.113.10:8032/hanergy-web/app/message/updateMessageStatus.do?", dialog, callBack);
        helper.setParams(params);
        helper.sendRequest();
    }

    /**
     * 删除消息
     *
     * @param dialog
     *            加载框
     * @param callBack
     */
    public static void deleteMessage(Dialog dialog, String[] messageIds, NetCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        // Uses the same messageIds array shape as updateMessageStatus, with no status field.
        params.put("messageIds", messageIds);
        XUtilsHelper helper = new XUtilsHelper("https://203.0.113.10:8032/hanergy-web/app/message/deleteMessage.do?", dialog, callBack);
        helper.setParams(params);
        helper.sendRequest();
    }

    /**
     * 消息首页
     *
     * @param dialog
     * @param callBack
     */
    public static void getMessageListIndex(Dialog dialog, String uid, NetCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        XUtilsHelper helper = new XUtilsHelper("https://203.0.113.10:8032/hanergy-web/app/message/getMessageListIndex.do?", dialog, callBack);
        helper.setParams(params);
        helper.sendRequest();
    }

    // 未读消息数
    public static void getMessageListUnReadCount(Dialog dialog, String uid, NetCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        // Takes only uid, like getMessageListIndex, but targets the count endpoint.
        params.put("uid", uid);
        XUtilsHelper helper = new XUtilsHelper("https://203.0.113.10:8032/hanergy-web/app/message/getMessageListUnReadCount.do?", dialog, callBack);
        helper.setParams(params);
        helper.sendRequest();
    }
}
