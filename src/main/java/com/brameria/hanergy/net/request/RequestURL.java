/*
 * Collects the server endpoint addresses as string constants and offers one helper to point them
 * at another server. Each endpoint is BASE_URL plus a path, and BASE_URL itself starts with
 * SERVER, so every endpoint here begins with SERVER. Callers pick a constant and can pass it
 * through server(), which swaps that SERVER prefix for the server.address system property when it
 * is set. Every field is a compile-time constant, so the compiler copies the values into calling
 * classes; only server() looks anything up at run time.
 */
package com.brameria.hanergy.net.request;

/**
 * @description: 接口url
 */
public interface RequestURL {
    /**
     * Every endpoint below is built on this value, and it begins with SERVER, which is what lets
     * server() rewrite the endpoints. Because each concatenation is a compile-time constant, a
     * change here reaches other classes only after they are recompiled.
     */
    public static final String BASE_URL = "https://203.0.113.10:8032/service-web/";// 基地址
    /**
     * This is only the prefix that server() searches for. Keep it equal to the start of BASE_URL;
     * otherwise server() finds no match and returns every endpoint unchanged.
     */
    public static final String SERVER = "https://203.0.113.10:8032";// 代码中写定的服务器地址

    /** 服务器地址设置: 系统属性 server.address 替换 url 中写定的地址, 默认不变 */
    static String server(String url) {
        // The property is read on each call, so a change to it applies from the next call on.
        // replace() rewrites every occurrence, a URL that does not contain SERVER comes back
        // unchanged, and null gives null. For example, with the property set, server(user_login)
        // yields the property value followed by "/service-web/app/user/login.do?". As a static
        // interface method it is not inherited, so it must be called as RequestURL.server(...).
        return url == null ? null : url.replace(SERVER, System.getProperty("server.address", SERVER));
    }

    /**
     * The trailing "?" lets a caller append a query string directly. Every constant below ends the
     * same way except station_getProductType.
     */
    public static final String common_getNewVersion = BASE_URL + "common/getNewVersion.do?";// 获取新版本
    public static final String common_getAllCityList = BASE_URL + "common/getAllCityList.do?";// 获取所有城市列表
    public static final String common_getRegList = BASE_URL + "common/getRegList.do?";// 获取身份列表
    public static final String common_getNewSystemSetting = BASE_URL + "common/getNewSystemSetting.do?";// 获取系统设置
    public static final String common_getNewPhone = BASE_URL + "common/getNewPhone.do?";// 联系我们

    // ---------------------------用户接口----------------------------------------------
    public static final String user_getRegistCapacha = BASE_URL + "app/user/getRegistCapacha.do?";// 注册获取验证码
    public static final String user_register = BASE_URL + "app/user/register.do?";// 注册
    public static final String user_login = BASE_URL + "app/user/login.do?";// 登录
    public static final String user_getBackPwdCapacha = BASE_URL + "app/user/getBackPwdCapacha.do?";// 找回密码获取验证码
    public static final String user_getBackPwd = BASE_URL + "app/user/getBackPwd.do?";// 找回密码
    public static final String user_addNewPwd = BASE_URL + "app/user/addNewPwd.do?";// 登录后设置新密码
    public static final String user_selectUserInfo = BASE_URL + "app/user/selectUserInfo.do?";// 查询个人信息
    public static final String user_updateMessageStatus = BASE_URL + "app/user/updateMessageStatus.do?";// 修改当前消息状态
    public static final String user_updateNewPwd = BASE_URL + "app/user/updateNewPwd.do?";// 个人信息-->修改密码
    public static final String user_updateUserImg = BASE_URL + "app/user/updateUserImg.do?";// 修改用户头像
    public static final String user_updateUserInfo = BASE_URL + "app/user/updateUserInfo.do?";// 修改用户信息

    // ----------------------------运维人员接口---------------------------------------------
    public static final String provider_getRegistCapacha = BASE_URL + "app/provider/getRegistCapacha.do?";// 注册获取验证码
    /**
     * This group repeats several of the user_ routes (captcha, register, login, password recovery,
     * profile and avatar updates) under app/provider/ instead of app/user/.
     */
    public static final String provider_register = BASE_URL + "app/provider/register.do?";// 注册
    public static final String provider_login = BASE_URL + "app/provider/login.do?";// 登录
    public static final String provider_getBackPwdCapacha = BASE_URL + "app/provider/getBackPwdCapacha.do?";// 找回密码获取验证码
    public static final String provider_getBackPwd = BASE_URL + "app/provider/getBackPwd.do?";// 找回密码获取新密码
    public static final String provider_addNewPwd = BASE_URL + "app/provider/addNewPwd.do?";// 给登录用户添加密码
    public static final String provider_selectProviderInfo = BASE_URL + "app/provider/selectProviderInfo.do?";// 查询用户信息
    /**
     * The constant is split over two lines but is still a single compile-time constant, like the
     * others.
     */
    public static final String provider_updateMessageAndHomeStatus = BASE_URL
            + "app/provider/updateMessageAndHomeStatus.do?";// 修改当前消息状态及当前设备首页状态
    public static final String provider_updateNewPwd = BASE_URL + "app/provider/updateNewPwd.do?";// 修改用户密码
    public static final String provider_updateProviderInfo = BASE_URL + "app/provider/updateProviderInfo.do?";// 修改用户信息
    public static final String provider_updateProviderImg = BASE_URL + "app/provider/updateProviderImg.do?";// 修改用户头像

    // ---------------------------电站接口----------------------------------------------
    public static final String station_addStation = BASE_URL + "app/station/addStation.do?";// 新增电站
    public static final String station_deleteStation = BASE_URL + "app/station/deleteStation.do?";// 删除电站
    public static final String station_modifyStation = BASE_URL + "app/station/modifyStation.do?";// 修改电站信息
    public static final String station_getStationList = BASE_URL + "app/station/getStationList.do?";// 运维人员-->查询名下电站列表
    /**
     * Unlike its neighbours, this path ends at ".do" with no "?".
     */
    public static final String station_getProductType = BASE_URL + "app/station/getProductType.do";// 获取电站类型

    // ------------------------------设备接口-------------------------------------------
    public static final String device_addDeviceShareUser = BASE_URL + "app/device/addDeviceShareUser.do?";// 设备共享
    public static final String device_addDsvice = BASE_URL + "app/device/addDsvice.do?";// 添加设备
    public static final String device_deleteDevice = BASE_URL + "app/device/deleteDevice.do?";// 删除设备
    public static final String device_deleteDeviceShareUser = BASE_URL + "app/device/deleteDeviceShareUser.do?";// 删除设备共享
    public static final String device_getDsviceDetil = BASE_URL + "app/device/getDsviceDetil.do?";// 设备详情
    public static final String device_getDsviceListOfProvider = BASE_URL + "app/device/getDsviceListOfProvider.do?";// 运维人员-名下设备列表
    public static final String device_getDsviceListOfUser = BASE_URL + "app/device/getDsviceListOfUser.do?";// 个人用户-->名下设备列表
    public static final String device_getDsviceMonitoredInfo = BASE_URL + "app/device/getDsviceMonitoredInfo.do?";// 设备监控信息接口
    public static final String device_getDsviceShareList = BASE_URL + "app/device/getDsviceShareList.do?";// 设备共享用户列表
    public static final String device_getDsviceWithStationOrUser = BASE_URL + "app/device/getDsviceWithStationOrUser.do?";// 设备列表
    public static final String device_getReason = BASE_URL + "app/device/getReason.do?";// 获取解绑原因
    public static final String device_getStatisticsDeviceInfo = BASE_URL + "app/device/getStatisticsDeviceInfo.do?";// 设备统计信息接口
    /**
     * This is a separate route from getStatisticsDeviceInfo, and the constant a caller picks
     * decides which server path is requested.
     */
    public static final String device_getStatisticsDeviceInfoNew = BASE_URL + "app/device/getStatisticsDeviceInfoNew.do?";// 设备统计信息接口（新）

    // ---------------------------------消息接口-------------------------------------
    public static final String message_deleteMessage = BASE_URL + "app/message/deleteMessage.do?";// 删除消息
    public static final String message_getMessageList = BASE_URL + "app/message/getMessageList.do?";// 获取消息列表
    public static final String message_getMessageListIndex = BASE_URL + "app/message/getMessageListIndex.do?";// 根据消息类型获取消息列表
    public static final String message_getMessageListUnReadCount = BASE_URL + "app/message/getMessageListUnReadCount.do?";// 获取未读消息个数
    public static final String message_updateMessageStatus = BASE_URL + "app/message/updateMessageStatus.do?";// 修改消息状态

    // ---------------------------用户管理接口-------------------------------------
    public static final String providerUser_addProviderUser = BASE_URL + "app/providerUser/addProviderUser.do?";// 增加用户信息
    public static final String providerUser_deleteProviderUser = BASE_URL + "app/providerUser/deleteProviderUser.do?";// 删除用户
    public static final String providerUser_getProviderUserList = BASE_URL + "app/providerUser/getProviderUserList.do?";// 获取名下用户列表
    public static final String providerUser_modifyProviderUser = BASE_URL + "app/providerUser/modifyProviderUser.do?";// 修改用户

    /**
     * Help-list, question-list and comment-posting routes, built in the same BASE_URL + path +
     * ".do?" form.
     */
    public static final String help_getHelpList = BASE_URL + "app/help/getHelpList.do?";
    public static final String question_getQuestionList = BASE_URL + "app/question/getQuestionList.do?";
    public static final String comments_addComments = BASE_URL + "app/comments/addComments.do?";



}
