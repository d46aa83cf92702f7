/*
 * Lists the user's stations with name, power, type and a shared picture, plus edit and delete
 * buttons on each row. Edit packs the station's fields into a Bundle under the "key" extra and
 * starts the edit screen for a result with request code 1001, so the host activity's
 * onActivityResult sees the outcome. Delete only passes the station_id to the OnCallBack listener,
 * which handles the removal.
 */
package com.brameria.hanergy.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.hanergy.MyBaseAdapter;
import com.brameria.hanergy.R;
import com.brameria.hanergy.bean.StationBean;
import com.brameria.hanergy.ui.my.user.EditStationActivity;
import com.brameria.hanergy.utils.PicassoUtils;
import com.brameria.hanergy.utils.SharedPrefUtils;

import java.util.List;

public class MyStationAdapter extends MyBaseAdapter {

	private List<StationBean> list;
	private Activity context;
	/**
	 * Public, and also set through setOnCallBack; either way it must be set before a delete tap.
	 */
	public OnCallBack callBack;

	public MyStationAdapter(Activity context, List<StationBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so the row's root layout params are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_my_station, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_power = (TextView) convertView.findViewById(R.id.tv_power);
			holder.tv_typeNmae = (TextView) convertView.findViewById(R.id.tv_typeNmae);
			holder.iv_edit = (ImageView) convertView.findViewById(R.id.iv_edit);
			holder.iv_del = (ImageView) convertView.findViewById(R.id.iv_del);
			holder.iv_station = (ImageView) convertView.findViewById(R.id.iv_station);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every row loads the same picture, named by the stored "station_img2" value; when that
		// value is empty the image view keeps what it showed before, which for a recycled row is
		// the earlier row's image.
		if (!TextUtils.isEmpty(SharedPrefUtils.readString("station_img2"))) {
			PicassoUtils.load("https://203.0.113.10:8032/hanergy-web/common/getFile.do?filename="
					+ SharedPrefUtils.readString("station_img2"), holder.iv_station,
					R.mipmap.icon_station_default_2);
		}
		holder.tv_name.setText(list.get(position).name);
		// Non-empty power gets the kilowatt suffix appended, so "5" shows as "5" plus the unit;
		// empty or null power is set unchanged.
		if (!TextUtils.isEmpty(list.get(position).power)) {
			holder.tv_power.setText(list.get(position).power + "千瓦");
		} else {
			holder.tv_power.setText(list.get(position).power);
		}

		holder.tv_typeNmae.setText(list.get(position).type_name);
		holder.iv_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener reads list at tap time through the final position, not from values
				// copied when the row was bound.
				Intent intent = new Intent(context, EditStationActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("name", list.get(position).name);
				bundle.putString("address", list.get(position).address);
				bundle.putString("power", list.get(position).power);
				bundle.putString("type_name", list.get(position).type_name);
				bundle.putString("parallel_time", list.get(position).parallel_time);
				bundle.putString("direction", list.get(position).direction);
				bundle.putString("angle", list.get(position).angle);
				// ===省====
				bundle.putString("province_id", list.get(position).province_id);
				// ===市====
				bundle.putString("city_id", list.get(position).city_id);
				// ===县===
				bundle.putString("district_id", list.get(position).district_id);
				bundle.putString("city_code", list.get(position).city_code);
				// ===电站id====
				bundle.putString("station_id", list.get(position).station_id);
				// The edit screen reads these values from the Bundle stored under "key", not from
				// separate extras.
				intent.putExtra("key", bundle);
				// Needs an Activity rather than a plain Context, which is why the constructor
				// takes one.
				context.startActivityForResult(intent, 1001);
			}
		});

		holder.iv_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The station_id goes to the listener as the callback's tag argument.
				callBack.callback(list.get(position).station_id);
			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
		TextView tv_power;
		TextView tv_typeNmae;
		ImageView iv_edit;
		ImageView iv_del;
		ImageView iv_station;
	}

	public void setOnCallBack(OnCallBack callBack) {
		this.callBack = callBack;
	}

	public interface OnCallBack {
		public void callback(String tag);
	}
}
