package com.brameria.hanergy.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.brameria.hanergy.database.AddreassHelper;
import com.brameria.hanergy.database.table.Table_Address;
import com.brameria.hanergy.net.JsonHelper;
import com.brameria.hanergy.net.callback.ErrorCallBack;
import com.brameria.hanergy.net.request.MyRequest;
import com.brameria.hanergy.net.response.CityListResponse;
import com.brameria.hanergy.utils.LogUtils;
import com.brameria.hanergy.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the city list, rewrites the address table off the main thread, then stores the
 * returned version and stops itself; a failed request only stops it.
 */
public class CityService extends Service {

	/**
	 * A Thread can be started once, so a second successful start of this service on the same
	 * instance throws.
	 */
	private Thread thread = new Thread() {
		@Override
		public void run() {
			super.run();
			// The table is dropped before inserting, so readers briefly see no cities.
			AddreassHelper.getInstance().dropTable();
			AddreassHelper.getInstance().addList(cityList);
			SharedPrefUtils.saveString("db_version", version);
			stopSelf();
		};
	};

	public List<Table_Address> cityList;
	private String version;

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		LogUtils.i("获取城市");
		MyRequest.getAllCityList(null, SharedPrefUtils.readString("db_version"), new ErrorCallBack() {
			@Override
			public void onSuccess(String json) {
				LogUtils.i("插入");
				cityList = new ArrayList<>();
				CityListResponse response = JsonHelper.jsonToObject(json, CityListResponse.class);
				// A null parse result throws here before anything is written; the version is saved
				// once the insert has run.
				version = response.version;
				cityList.addAll(response.cityList);
				thread.start();
			}

			@Override
			public void onError(String msg) {
				super.onError(msg);
				stopSelf();
			}
		});
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtils.i("服务销毁");
	}

}
