/*
 * Builds and sends the app's requests for user, owner and service-provider account screens,
 * station and device management, sharing, comments, help and common lookups. Each static method
 * follows the same path. It fills a fresh HashMap with the form fields, creates an XUtilsHelper
 * with a full endpoint URL plus the caller's Dialog and NetCallBack, attaches the map with
 * setParams or setFileParams, and then calls sendRequest. No state is kept between calls, since
 * every map and helper is local to one method. None of the methods returns a value, so the caller
 * hears back only through the callback it handed to the helper.
 */
package com.brameria.hanergy.net.request;

import android.app.Dialog;
import android.text.TextUtils;

import com.brameria.hanergy.net.XUtilsHelper;
import com.brameria.hanergy.net.callback.NetCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的 模块的请求方法封装类
 *
 */
public class MyRequest implements RequestURL {

	// 用户信息（用户）
	public static void selectUserInfo(Dialog dialog, String uid,  NetCallBack callback) {
		// A new map per call keeps requests independent. The key strings are handed to the helper
		// exactly as written, so renaming or re-casing one changes what is sent.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", uid);
		// The URL ends in a question mark and carries no query of its own; uid travels only in the
		// map attached on the next lines.
		XUtilsHelper request = new XUtilsHelper("https://203.0.113.10:8032/solar-web/app/user/selectUserInfo.do?",dialog, callback);
		request.setParams(map);
		request.sendRequest();
	}
	//上传或更新用户头像接口（用户）
	public static void updateUserImg(Dialog dialog, String uid,String imgs, NetCallBack callback) {
		// Only uid goes into the map here; imgs is kept out of it and passed separately below.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", uid);
		XUtilsHelper request = new XUtilsHelper("https://203.0.113.10:8032/solar-web/app/user/updateUserImg.do?",dialog, callback);
		// Unlike the plain calls, fields are attached with setFileParams, which gets the map and,
		// separately, the imgs argument under the field name imgs.
		request.setFileParams(map, "imgs", imgs);
		request.sendRequest();
	}
	// 更新个人资料（业主）
	public static void updateUserInfo(Dialog dialog,String id,String nickname,String realname,String phone,
			String province_id, String city_id, String district_id,String address,NetCallBack callback) {
		// Every field is put unconditionally, including null or empty ones, since HashMap accepts
		// null values. The provider version of this call uses provider_id instead of id and mobile
		// instead of phone.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", id);
		map.put("nickname",nickname);
		map.put("realname",realname);
		map.put("phone", phone);
		map.put("province_id", province_id);
		map.put("city_id", city_id);
		map.put("district_id", district_id);
		map.put("address", address);
		XUtilsHelper request = new XUtilsHelper("https://203.0.113.10:8032/solar-web/app/user/updateUserInfo.do?",dialog, callback);
		request.setParams(map);
		request.sendRequest();
	}
	// 更新消息设置（用户）
	public static void updateMessageStatus(Dialog dialog,String uid,String status,NetCallBack callback) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", uid);
		// TextUtils.isEmpty is true for both null and a zero-length string, so in either case the
		// status key is left out and only uid is sent.
		if(!TextUtils.isEmpty(status)){
			map.put("status",status);
		}
		XUtilsHelper request = new XUtilsHelper("https://203.0.113.10:8032/solar-web/app/user/updateMessageStatus.do?",dialog, callback);
		request.setParams(map);
		request.sendRequest();
	}
	// 服务商信息
	public static void selectProviderInfo(Dialog dialog,String pid,NetCallBack callback) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("pid", pid);
		XUtilsHelper request = new XUtilsHelper("https://203.0.113.10:8032/solar-web/app/provider/selectProviderInfo.do?",dialog, callback);
		request.setParams(map);
		request.sendRequest();
	}
	//上传或更新服务商头像接口（服务商）
	public static void updateProviderImg(Dialog dialog, String pid,String imgs, NetCallBack callback) {
		// Mirrors updateUserImg, but the owner is keyed as pid and the request goes to the
		// provider path.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("pid", pid);
		XUtilsHelper request = new XUtilsHelper("https://203.0.113.10:8032/solar-web/app/provider/updateProviderImg.do?",dialog, callback);
		request.setFileParams(map, "imgs", imgs);
		request.sendRequest();
	}
	// 更新个人资料（服务商）
	public static void updateProviderInfo(Dialog dialog,String provider_id, String nickname, String realname,String mobile,
			String province_id, String city_id, String district_id, String address,NetCallBack callback) {
		// Same field set as updateUserInfo, apart from the provider_id and mobile keys. Callers
		// switching between the two must use the matching key names.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("provider_id", provider_id);
		map.put("nickname",nickname);
		map.put("realname",realname);
		map.put("mobile", mobile);
		map.put("province_id", province_id);
		map.put("city_id", city_id);
		map.put("district_id", district_id);
		map.put("address", address);
		XUtilsHelper request = new XUtilsHelper("https://203.0.113.10:8032/solar-web/app/provider/updateProviderInfo.do?",dialog, callback);
		request.setParams(map);
		request.sendRequest();
	}
	// 更新到首页(设备)和消息设置状态（服务商）
	public static void updateMessageAndHomeStatus(Dialog dialog,String pid,String status,String sort,NetCallBack callback) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("pid", pid);
		// status follows the same rule as in updateMessageStatus: it is dropped when null or
		// empty.
		if(!TextUtils.isEmpty(status)){
			map.put("status",status);
		}
		// Both branches put sort, so the key is always present. A null sort leaves sort mapped to
		// null, and an empty string is sent as the empty string.
		if(!TextUtils.isEmpty(sort)){
			map.put("sort",sort);
		}else{
			map.put("sort",sort);
		}
		XUtilsHelper request = new XUtilsHelper("https://203.0.113.10:8032/solar-web/app/provider/updateMessageAndHomeStatus.do?",dialog, callback);
		request.setParams(map);
		request.sendRequest();
	}
	// 获取所有城市列表
	public static void getAllCityList(Dialog dialog,String version,NetCallBack callback) {
		// version is sent as given. This call sits under the common path rather than app, like
		// getNewSystemSetting and getRegList.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("version", version);
		XUtilsHelper request = new XUtilsHelper("https://203.0.113.10:8032/solar-web/common/getAllCityList.do?",dialog, callback);
		request.setParams(map);
		request.sendRequest();
	}

	//添加电站接口(用户)
	public static void addStation(Dialog dialog,String userid,String name,String power,String type_name,String direction,
			String province_id, String city_id, String district_id, String address, String city_code,String  parallel_time,
			String angle, NetCallBack callback) {
		// Fields are put in a fixed order, but a HashMap keeps no insertion order, so this order
		// does not decide the order the helper sees.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userid", userid);
		map.put("name", name);
		map.put("power", power);
		map.put("type_name", type_name);
		map.put("direction", direction);
		map.put("province_id", province_id);
		map.put("city_id", city_id);

		// district_id is optional and is omitted when null or empty. Every other field, including
		// angle and parallel_time, is put even if null.
		if(!TextUtils.isEmpty(district_id)){
			map.put("district_id", district_id);
		}
		map.put("address", address);
		map.put("city_code", city_code);
		map.put("angle", angle);
		map.put("parallel_time", parallel_time);
		XUtilsHelper request = new XUtilsHelper("https://203.0.113.10:8032/solar-web/app/station/addStation.do?",dialog, callback);
		request.setParams(map);
		request.sendRequest();
	}


	//修改电站接口(用户)
	public static void modifyStation(Dialog dialog,String userid,String  station_id,String name,String power,String type_name,
			String  parallel_time,String direction,String province_id,String city_id,String  district_id,String address,
			String city_code,String angle,NetCallBack callback) {
		// Takes the same fields as addStation plus station_id, which names the station to change.
		// The parameter order differs from addStation, with parallel_time before direction, so
		// positional arguments must not be copied between the two.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userid", userid);
		map.put("station_id", station_id);
		map.put("name", name);
		map.put("power", power);
		map.put("type_name", type_name);
		map.put("parallel_time", parallel_time);
		map.put("direction", direction);

		map.put("province_id", province_id);
		map.put("city_id", city_id);
		// Same optional district_id rule as addStation.
		if(!TextUtils.isEmpty(district_id)){
			map.put("district_id", district_id);
		}
		map.put("address", address);
		map.put("city_code", city_code);
		map.put("angle", angle);
		XUtilsHelper request = new XUtilsHelper("https://203.0.113.10:8032/solar-web/app/station/modifyStation.do?",dialog, callback);
		request.setParams(map);
		request.sendRequest();
	}
	
	// 产品类型（用户）
	public static void getProductType(Dialog dialog,NetCallBack callback) {
		// The map is empty, so setParams still receives a map rather than null, and this method
		// adds no fields to the request.
		Map<String, Object> map = new HashMap<String, Object>();
		XUtilsHelper request = new XUtilsHelper("https://203.0.113.10:8032/solar-web/app/station/getProductType.do",dialog, callback);
		request.setParams(map);
		request.sendRequest();
	}

	/**
	 * 查询电站信息接口(用户)
	 * @param dialog
	 * @param uid
	 * @param mobile 手机
	 * @param type 排序方式，1:装机-多-少，2:电站id-小  -大
	 * @param currentPage
	 * @param pageSize
	 * @param callback
	 */
	public static void getStationList(Dialog dialog,String uid,String mobile,String type,Integer currentPage,
			Integer pageSize,NetCallBack callback) {
		// currentPage and pageSize are boxed Integers put as given, so a null page value reaches
		// the helper as a null entry rather than a default. mobile is always put here, even when
		// empty.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", uid);
		map.put("mobile",mobile);
		map.put("type", type);
		map.put("currentPage", currentPage);
		map.put("pageSize", pageSize);
		XUtilsHelper request = new XUtilsHelper("https://203.0.113.10:8032/solar-web/app/station/getStationList.do?",dialog, callback);
		request.setParams(map);
		request.sendRequest();
	}

	//添加子账号（服务商）
	public static void addProviderUser(Dialog dialog,String provider_id,String realname,String mobile,String province_id,
			String city_id,String district_id,String address,String city_code,String power,String  type_name,
			NetCallBack callback) {
		// Creates a sub-account under provider_id. district_id uses the same drop-when-empty rule
		// as the station calls, and all other fields are always present.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("provider_id", provider_id);
		map.put("realname", realname);
		map.put("mobile", mobile);
		map.put("province_id", province_id);
		map.put("city_id", city_id);

		if(!TextUtils.isEmpty(district_id)){
			map.put("district_id", district_id);
		}
		map.put("address", address);
		map.put("city_code", city_code);
		map.put("power", power);
		map.put("type_name", type_name);
		XUtilsHelper request = new XUtilsHelper("https://203.0.113.10:8032/solar-web/app/providerUser/addProviderUser.do?",dialog, callback);
		request.setParams(map);
		request.sendRequest();
	}
	/**
	 * 子账号列表(服务商)
	 * @param dialog
	 * @param pid
	 * @param mobile 手机
	 * @param currentPage
	 * @param pageSize
	 * @param callback
	 */
	public static void getProviderUserList(Dialog dialog,String pid,String mobile,Integer currentPage,
			Integer pageSize,NetCallBack callback) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("pid", pid);
		map.put("currentPage", currentPage);
		map.put("pageSize", pageSize);
		// mobile is optional here. Unlike getStationList, which always puts it, this call adds
		// mobile only when it is non-empty, so an empty mobile sends just pid and the paging
		// values.
		if(!TextUtils.isEmpty(mobile)){
			map.put("mobile",mobile);
		}
		XUtilsHelper request = new XUtilsHelper("https://203.0.113.10:8032/solar-web/app/providerUser/getProviderUserList.do?",dialog, callback);
		request.setParams(map);
		request.sendRequest();
	}
	//修改服务商子账号（服务商）
	public static void modifyProviderUser(Dialog dialog,String provider_id,String provider_user_id,String realname,String mobile,
			String power,String type_name,String province_id,String city_id,String district_id, String address,
			String city_code, NetCallBack callback) {
		// The parameter order differs from addProviderUser, with power and type_name before
		// province_id. provider_user_id names which sub-account is modified.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("provider_id", provider_id);
		map.put("provider_user_id", provider_user_id);

		map.put("realname", realname);
		map.put("mobile",mobile);
		map.put("power", power);
		map.put("type_name", type_name);
		map.put("province_id", province_id);
		map.put("city_id", city_id);
		if(!TextUtils.isEmpty(district_id)){
			map.put("district_id", district_id);
		}
		map.put("address", address);
		map.put("city_code", city_code);

		XUtilsHelper request = new XUtilsHelper("https://203.0.113.10:8032/solar-web/app/providerUser/modifyProviderUser.do?",dialog, callback);
		request.setParams(map);
		request.sendRequest();
	}
	
	// 获取设备列表子账号(服务商)
	public static void getDsviceListOfProvider(Dialog dialog,String pid,String puId,Integer currentPage,
			Integer pageSize,NetCallBack callback) {
		// The sub-account id goes under the camel-case key puId, not the snake-case
		// provider_user_id used by modifyProviderUser.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("pid", pid);
		map.put("puId", puId);
		map.put("currentPage", currentPage);
		map.put("pageSize", pageSize);
		XUtilsHelper request = new XUtilsHelper("https://203.0.113.10:8032/solar-web/app/device/getDsviceListOfProvider.do?",dialog, callback);
		request.setParams(map);
		request.sendRequest();
	}

	/**
	 * 获取设备列表接口(用户和业主)
	 * @param dialog
	 * @param uid
	 * @param stationId
	 * @param mobile 手机号
	 * @param type 1:表示查询全部，或输入框的内容为空, 2:查询我的设备，或输入框的内容为空，
	 * @param currentPage
	 * @param pageSize
	 * @param callback
	 */
	public static void getDsviceListOfUser(Dialog dialog,String uid,String stationId,String mobile,String type,Integer currentPage,
			Integer pageSize,NetCallBack callback) {
		// All six fields are always put. type and mobile are forwarded as given, even when null or
		// empty.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", uid);
		map.put("stationId", stationId);
		map.put("mobile",mobile);
		map.put("type",type);
		map.put("currentPage", currentPage);
		map.put("pageSize", pageSize);
		XUtilsHelper request = new XUtilsHelper("https://203.0.113.10:8032/solar-web/app/device/getDsviceListOfUser.do?",dialog, callback);
		request.setParams(map);
		request.sendRequest();
	}

	/**
	 * 获取设备详细信息接口(用户和服务商)
	 * @param dialog
	 * @param deviceNum
	 * @param isMon （0:单相，1:多相，2:成员设备，3:汇流箱，4:电能质量分析仪），
	 * @param bindDeviceId
	 * @param deviceId
	 * @param parentId
	 * @param callback
	 */
	public static void getDsviceDetil(Dialog dialog,String deviceNum,String isMon,String bindDeviceId,
			String deviceId,String parentId, NetCallBack callback) {
		// isMon is not checked here, so any string, not only the codes listed in the Javadoc, is
		// forwarded unchanged.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("deviceNum", deviceNum);
		map.put("isMon", isMon);
		map.put("bindDeviceId", bindDeviceId);
		map.put("deviceId", deviceId);
		map.put("parentId",parentId);
		XUtilsHelper request = new XUtilsHelper("https://203.0.113.10:8032/solar-web/app/device/getDsviceDetil.do?",dialog, callback);
		request.setParams(map);
		request.sendRequest();
	}
	
	/**
	 * 设备共享列表接口(用户)
	 * @param dialog
	 * @param uid
	 * @param deviceId
	 * @param currentPage
	 * @param pageSize
	 * @param callback
	 */
	public static void getDsviceShareList(Dialog dialog,String uid,String deviceId,Integer currentPage,
			Integer pageSize,NetCallBack callback) {
		// Pages through one device's sharing list for the given uid, with both paging values
		// forwarded as given.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", uid);
		map.put("deviceId", deviceId);
		map.put("currentPage", currentPage);
		map.put("pageSize", pageSize);
		XUtilsHelper request = new XUtilsHelper("https://203.0.113.10:8032/solar-web/app/device/getDsviceShareList.do?",dialog, callback);
		request.setParams(map);
		request.sendRequest();
	}

	//绑定设备接口(设备)
	public static void addDsvice(Dialog dialog,String uid,String sort,String deviceNum,String parentId,
			NetCallBack callback) {
		// parentId and sort are always put, so binding a device with no parent still sends the
		// parentId key with a null value.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", uid);
		map.put("sort", sort);
		map.put("deviceNum", deviceNum);
		map.put("parentId", parentId);
		XUtilsHelper request = new XUtilsHelper("https://203.0.113.10:8032/solar-web/app/device/addDsvice.do?",dialog, callback);
		request.setParams(map);
		request.sendRequest();
	}

	// 原因（用户）
	public static void getReason(Dialog dialog,NetCallBack callback) {
		// Sends an empty map, as getProductType does.
		Map<String, Object> map = new HashMap<String, Object>();
		XUtilsHelper request = new XUtilsHelper("https://203.0.113.10:8032/solar-web/app/device/getReason.do?",dialog, callback);
		request.setParams(map);
		request.sendRequest();
	}

	/**
	 * 解绑设备(用户)
	 * @param dialog
	 * @param uid
	 * @param sort
	 * @param deviceId
	 * @param bindDeviceId
	 * @param reasonId
	 * @param callback
	 */
	public static void deleteDevice(Dialog dialog,String uid,String sort,String deviceId,String bindDeviceId,
			String reasonId,NetCallBack callback) {
		// deviceId and bindDeviceId are both sent, along with sort and reasonId, all
		// unconditionally.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", uid);
		map.put("sort", sort);
		map.put("deviceId", deviceId);
		map.put("bindDeviceId", bindDeviceId);
		map.put("reasonId",reasonId);
		XUtilsHelper request = new XUtilsHelper("https://203.0.113.10:8032/solar-web/app/device/deleteDevice.do?",dialog, callback);
		request.setParams(map);
		request.sendRequest();
	}
	/**
	 * 解绑子账号(服务商)
	 * @param dialog
	 * @param pid
	 * @param providerUserId
	 * @param callback
	 */
	public static void deleteProviderUser(Dialog dialog,String pid,String providerUserId,NetCallBack callback) {
		// The keys here are pid and providerUserId in camel case, while other sub-account calls
		// use provider_id or puId, so each endpoint's keys must stay as written.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("pid", pid);
		map.put("providerUserId", providerUserId);
		XUtilsHelper request = new XUtilsHelper("https://203.0.113.10:8032/solar-web/app/providerUser/deleteProviderUser.do?",dialog, callback);
		request.setParams(map);
		request.sendRequest();
	}
	/**
	 * 解绑电站(用户)
	 * @param dialog
	 * @param uid
	 * @param stationId
	 * @param callback
	 */
	public static void deleteStation(Dialog dialog,String uid,String stationId,NetCallBack callback) {
		// stationId is camel case here, while modifyStation sends station_id.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", uid);
		map.put("stationId", stationId);
		XUtilsHelper request = new XUtilsHelper("https://203.0.113.10:8032/solar-web/app/station/deleteStation.do?",dialog, callback);
		request.setParams(map);
		request.sendRequest();
	}

	/**
	 * 共享新用户（用户）
	 * @param dialog
	 * @param uid
	 * @param userMobile
	 * @param stationId
	 * @param deviceId
	 * @param deviceNum
	 * @param mobile
	 * @param name
	 * @param callback
	 */
	public static void addDeviceShareUser(Dialog dialog,String uid,String userMobile,String stationId,String deviceId,
			String deviceNum,String mobile,String name, NetCallBack callback) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", uid);
		map.put("userMobile",userMobile);
		map.put("stationId", stationId);
		map.put("deviceId", deviceId);
		map.put("deviceNum", deviceNum);
		// A null or empty mobile is replaced by an empty string, so the key is always present with
		// a non-null value. For example, mobile null is sent as "" and mobile "abc" is sent
		// unchanged; an empty string was already "", so only null changes.
		if(TextUtils.isEmpty(mobile)){
			map.put("mobile","");
		}else{
			map.put("mobile",mobile);
		}
		
		// name gets the same null-to-empty-string treatment as mobile.
		if(TextUtils.isEmpty(name)){
			map.put("name","");
		}else{
			map.put("name",name);
		}
		
		XUtilsHelper request = new XUtilsHelper("https://203.0.113.10:8032/solar-web/app/device/addDeviceShareUser.do?",dialog, callback);
		request.setParams(map);
		request.sendRequest();
	}
	
	//提交评论接口（用户和服务商）
	public static void addComments(Dialog dialog,String uid,Integer sort,String mobile,String content,NetCallBack callback) {
		// sort is an Integer here, while the device and share calls take sort as a String. The map
		// holds Object values, so either type is accepted.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", uid);
		map.put("sort", sort);
		map.put("mobile", mobile);
		map.put("content", content);
		XUtilsHelper request = new XUtilsHelper("https://203.0.113.10:8032/solar-web/app/comments/addComments.do?",dialog, callback);
		request.setParams(map);
		request.sendRequest();
	}

	/**
	 * 删除共享用户接口(用户)
	 * @param dialog
	 * @param shareId
	 * @param userMobile
	 * @param mobile
	 * @param deviceNum
	 * @param sort
	 * @param callback
	 */
	public static void deleteDeviceShareUser(Dialog dialog,String shareId,String userMobile,String mobile,String deviceNum,
			String sort, NetCallBack callback) {
		// All five fields are put unconditionally; shareId identifies the share entry.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("shareId", shareId);
		map.put("userMobile", userMobile);
		map.put("mobile",mobile);
		map.put("deviceNum", deviceNum);
		map.put("sort", sort);
		XUtilsHelper request = new XUtilsHelper("https://203.0.113.10:8032/solar-web/app/device/deleteDeviceShareUser.do?",dialog, callback);
		request.setParams(map);
		request.sendRequest();
	}

	// 获取最新系统设置（用户和服务商）
	public static void getNewSystemSetting(NetCallBack callback) {
		Map<String, Object> map = new HashMap<String, Object>();
		// This is the only call that passes null instead of a Dialog, and the method has no Dialog
		// parameter, so callers cannot attach one.
		XUtilsHelper request = new XUtilsHelper("https://203.0.113.10:8032/solar-web/common/getNewSystemSetting.do?",null, callback);
		request.setParams(map);
		request.sendRequest();
	}
	
	// 用户修改密码（用户）
	public static void updateNewPwd_u(Dialog dialog,String uid,String oldpwd,String newPwd,NetCallBack callback) {
		// The old-password key is all lower case (oldpwd) while the new one is newPwd; both are
		// passed exactly as written.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("uid", uid);
		map.put("oldpwd", oldpwd);
		map.put("newPwd", newPwd);
		XUtilsHelper request = new XUtilsHelper("https://203.0.113.10:8032/solar-web/app/user/updateNewPwd.do?",dialog, callback);
		request.setParams(map);
		request.sendRequest();
	}
	// 服务商修改密码（服务商）
	public static void updateNewPwd_p(Dialog dialog,String pid,String oldpwd,String newPwd,NetCallBack callback) {
		// Same fields as updateNewPwd_u, but the account is keyed by pid and the request goes to
		// the provider path.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("pid", pid);
		map.put("oldpwd", oldpwd);
		map.put("newPwd", newPwd);
		XUtilsHelper request = new XUtilsHelper("https://203.0.113.10:8032/solar-web/app/provider/updateNewPwd.do?",dialog, callback);
		request.setParams(map);
		request.sendRequest();
	}
	
	//获取帮助列表（用户和服务商）
	public static void getHelpList(Dialog dialog,Integer currentPage,Integer pageSize,NetCallBack callback) {
		// Only the paging values are sent; no user or provider id is included.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("currentPage", currentPage);
		map.put("pageSize", pageSize);
		XUtilsHelper request = new XUtilsHelper("https://203.0.113.10:8032/solar-web/app/help/getHelpList.do?",dialog, callback);
		request.setParams(map);
		request.sendRequest();
	}
	
 // 获取注册协议内容（用户和服务商）
	public static void getRegList(Dialog dialog, NetCallBack callback) {
		// Sends an empty map like getProductType; the URL argument below is a single literal split
		// across two lines.
		Map<String, Object> map = new HashMap<String, Object>();
		XUtilsHelper request = new XUtilsHelper("https://203.0.113.10:8032/solar-web/common/getRegList.do?",
				dialog, callback);
		request.setParams(map);
		request.sendRequest();
	}
}
