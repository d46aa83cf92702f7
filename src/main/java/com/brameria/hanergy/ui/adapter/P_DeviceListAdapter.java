/*
 * Lists devices with their number, account and a shared picture, and decides for each row whether
 * the monitoring label shows. If a logged-in user has authority "0" and a non-empty
 * provider_boss_code, the label is hidden on every row. Otherwise it shows only where
 * pro_uer_isMon is "1". For example, authority "1" with flag "1" shows it, and flag "0" makes it
 * INVISIBLE.
 */
package com.brameria.hanergy.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.hanergy.MyBaseAdapter;
import com.brameria.hanergy.R;
import com.brameria.hanergy.application.MyApplication;
import com.brameria.hanergy.bean.DeviceBean;
import com.brameria.hanergy.utils.PicassoUtils;
import com.brameria.hanergy.utils.SharedPrefUtils;

import java.util.List;

public class P_DeviceListAdapter extends MyBaseAdapter {

	private List<DeviceBean> list;
	private Context context;

	public P_DeviceListAdapter(Context context, List<DeviceBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_devicelist_p, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_deviceAcount = (TextView) convertView.findViewById(R.id.tv_deviceAcount);
			holder.tv_isMon = (TextView) convertView.findViewById(R.id.tv_isMon);
			holder.iv_station = (ImageView) convertView.findViewById(R.id.iv_station);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every row loads the picture named by the stored "device_img" value; if that value is
		// empty, the view keeps its previous image.
		if (!TextUtils.isEmpty(SharedPrefUtils.readString("device_img"))) {
			PicassoUtils.load("https://203.0.113.10:8032/hanergy-web/common/getFile.do?filename="
					+ SharedPrefUtils.readString("device_img"), holder.iv_station,
					R.mipmap.icon_station_default_2);
		}
		holder.tv_name.setText(list.get(position).device_num);
		holder.tv_deviceAcount.setText(list.get(position).deviceAcount);
		// Without user info the hiding rule cannot apply, so the per-device flag alone decides.
		if (MyApplication.getUserInfo() != null) {
			if (MyApplication.getUserInfo().authority != null
					&& "0".equals(MyApplication.getUserInfo().authority)
					&& !TextUtils.isEmpty(MyApplication.getUserInfo().provider_boss_code)) {
				holder.tv_isMon.setVisibility(View.GONE);
			} else {
				if ("1".equals(list.get(position).pro_uer_isMon)) {
					holder.tv_isMon.setVisibility(View.VISIBLE);
				} else {
					// INVISIBLE keeps the label's space so rows line up, while the hiding branch
					// above uses GONE and frees that space.
					holder.tv_isMon.setVisibility(View.INVISIBLE);
				}
			}
		} else {
			if ("1".equals(list.get(position).pro_uer_isMon)) {
				holder.tv_isMon.setVisibility(View.VISIBLE);
			} else {
				holder.tv_isMon.setVisibility(View.INVISIBLE);
			}
		}

		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
		TextView tv_deviceAcount;
		TextView tv_isMon;
		ImageView iv_station;
	}
}
