/*
 * Sends the account requests for ordinary users (u_ prefix, keyed by "phone") and for providers
 * (p_ prefix, keyed by "mobile"), plus two common lookups. Every method is static and follows one
 * sequence: fill a fresh HashMap with the form fields, build an XUtilsHelper with the endpoint,
 * the caller's dialog and callback, attach the map with setParams, then call sendRequest. Nothing
 * is returned; results reach the caller only through the NetCallBack. No state is shared between
 * calls, because each call builds its own map and helper.
 */
package com.brameria.hanergy.net.request;

import android.app.Dialog;

import com.brameria.hanergy.net.XUtilsHelper;
import com.brameria.hanergy.net.callback.NetCallBack;

import java.util.HashMap;
import java.util.Map;

public class LoginRequest implements RequestURL {
    /**********************************************************
     * 用户相关
     *********************************************************/
    // 获取注册验证码
    public static void u_getRegistCapacha(Dialog dialog, String phone,
            NetCallBack callBack) {
        // A new map per call keeps one request's fields out of another; the phone value is stored
        // as given, with no null or format check here.
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        // The dialog and callback go straight to the helper, so the caller decides which loading
        // dialog is used and how the response is handled.
        XUtilsHelper helper = new XUtilsHelper("https://203.0.113.10:8032/hanergy-web/app/user/getRegistCapacha.do?", dialog,
                callBack);
        helper.setParams(params);
        // Sending is the last step, after setParams, so the request is built with the map filled
        // above.
        helper.sendRequest();
    }

    // 用户注册
    public static void u_register(Dialog dialog, String phone, String capacha,
            String pwd, NetCallBack callBack) {
        // Registration sends three fields, phone, capacha and pwd, each stored exactly as the
        // caller passed it.
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("capacha", capacha);
        params.put("pwd", pwd);
        XUtilsHelper helper = new XUtilsHelper("https://203.0.113.10:8032/hanergy-web/app/user/register.do?", dialog,
                callBack);
        helper.setParams(params);
        helper.sendRequest();
    }

    //普通用户登录
    public static void u_login(Dialog dialog, String phone, String pwd, NetCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("pwd", pwd);
        XUtilsHelper helper = new XUtilsHelper("https://203.0.113.10:8032/hanergy-web/app/user/login.do?", dialog,
                callBack);
        helper.setParams(params);
        helper.sendRequest();
    }

    // 获取用户找回密码的验证码
    public static void u_getBackPwdCapacha(Dialog dialog, String phone,
            NetCallBack callBack) {
        // Same single-field shape as u_getRegistCapacha; only the endpoint differs.
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        XUtilsHelper helper = new XUtilsHelper("https://203.0.113.10:8032/hanergy-web/app/user/getBackPwdCapacha.do?", dialog,
                callBack);
        helper.setParams(params);
        helper.sendRequest();
    }

    /**
     * 用户找回密码点击“下一步”进行验证
     */
    public static void u_getBackPwd(Dialog dialog, String phone, String capacha, NetCallBack callBack) {
        // The recovery methods share no state, so nothing in this class links or orders them; each
        // call carries its own phone value.
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("capacha", capacha);
        XUtilsHelper helper = new XUtilsHelper("https://203.0.113.10:8032/hanergy-web/app/user/getBackPwd.do?", dialog,
                callBack);
        helper.setParams(params);
        helper.sendRequest();
    }

    /**
     * 用户找回密码输入新密码 点击提交按钮
     */
    public static void u_addNewPwd(Dialog dialog, String phone, String pwd1, String pwd2, NetCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        // The two password entries go out as pwd1 and pwd2 without being compared here, so any
        // matching check happens outside this method.
        params.put("phone", phone);
        params.put("pwd1", pwd1);
        params.put("pwd2", pwd2);
        XUtilsHelper helper = new XUtilsHelper("https://203.0.113.10:8032/hanergy-web/app/user/addNewPwd.do?", dialog,
                callBack);
        helper.setParams(params);
        helper.sendRequest();
    }

    /**********************************************************
     * 服务商相关 p_ 服务商
     *********************************************************/
    //供应商获取注册验证码，验证手机号
    public static void p_getRegistCapacha(Dialog dialog, String mobile, String providerCode
            , String providerPwd, NetCallBack callBack) {
        // Provider requests key the number as "mobile" rather than "phone"; this one also sends
        // providerCode and providerPwd alongside it.
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("providerCode", providerCode);
        params.put("providerPwd", providerPwd);
        XUtilsHelper helper = new XUtilsHelper("https://203.0.113.10:8032/hanergy-web/app/provider/getRegistCapacha.do?", dialog,
                callBack);
        helper.setParams(params);
        helper.sendRequest();
    }

    //供应商注册
    public static void p_register(Dialog dialog, String providerCode, String providerPwd, String mobile, String capacha
            , String pwd, NetCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        // The provider credentials are sent again with mobile, capacha and pwd, since this class
        // keeps nothing from p_getRegistCapacha.
        params.put("providerCode", providerCode);
        params.put("providerPwd", providerPwd);
        params.put("capacha", capacha);
        params.put("mobile", mobile);
        params.put("capacha", capacha);
        params.put("pwd", pwd);
        XUtilsHelper helper = new XUtilsHelper("https://203.0.113.10:8032/hanergy-web/app/provider/register.do?", dialog,
                callBack);
        helper.setParams(params);
        helper.sendRequest();
    }

    //供应商登录
    public static void p_login(Dialog dialog, String mobile, String pwd, NetCallBack callBack) {
        // Login sends only mobile and pwd; providerCode and providerPwd are not part of it.
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("pwd", pwd);
        XUtilsHelper helper = new XUtilsHelper("https://203.0.113.10:8032/hanergy-web/app/provider/login.do?", dialog,
                callBack);
        helper.setParams(params);
        helper.sendRequest();
    }


    //获取供应商找回密码的验证码
    public static void p_getBackPwdCapacha(Dialog dialog, String mobile, NetCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        XUtilsHelper helper = new XUtilsHelper("https://203.0.113.10:8032/hanergy-web/app/provider/getBackPwdCapacha.do?", dialog,
                callBack);
        helper.setParams(params);
        helper.sendRequest();
    }

    /**
     * 服务商找回密码点击“下一步”进行验证
     */
    public static void p_getBackPwd(Dialog dialog, String mobile, String capacha, NetCallBack callBack) {
        // Mirrors u_getBackPwd but uses the mobile key and the provider endpoint.
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("capacha", capacha);
        XUtilsHelper helper = new XUtilsHelper("https://203.0.113.10:8032/hanergy-web/app/provider/getBackPwd.do?", dialog, callBack);
        helper.setParams(params);
        helper.sendRequest();
    }


    /**
     * 服务商找回密码输入新密码 点击提交按钮
     */
    public static void p_addNewPwd(Dialog dialog, String mobile, String pwd1, String pwd2, NetCallBack callBack) {
        // Mirrors u_addNewPwd: pwd1 and pwd2 are sent as given, with no comparison in this method.
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("pwd1", pwd1);
        params.put("pwd2", pwd2);
        XUtilsHelper helper = new XUtilsHelper("https://203.0.113.10:8032/hanergy-web/app/provider/addNewPwd.do?", dialog, callBack);
        helper.setParams(params);
        helper.sendRequest();
    }

    /**
     * 获取app新版本
     */
    public static void getNewVersion(Dialog dialog, NetCallBack callBack) {
        // No fields are needed, but an empty map is still attached so the helper is driven the
        // same way as in every other request.
        Map<String, Object> params = new HashMap<>();
        XUtilsHelper helper = new XUtilsHelper("https://203.0.113.10:8032/hanergy-web/common/getNewVersion.do?", dialog, callBack);
        helper.setParams(params);
        helper.sendRequest();
    }

    /**
     * 获取最新电话信息
     */
    public static void common_getNewPhone(Dialog mLoadingDialog, NetCallBack callBack) {
        // Same empty-parameter shape as getNewVersion; the dialog arrives under the name
        // mLoadingDialog and is passed through unchanged.
        Map<String, Object> params = new HashMap<>();
        XUtilsHelper helper = new XUtilsHelper("https://203.0.113.10:8032/hanergy-web/common/getNewPhone.do?", mLoadingDialog, callBack);
        helper.setParams(params);
        helper.sendRequest();
    }

}
