/*
 * Shows a list of stations with name, power, type and a shared picture; getView attaches no
 * listeners, so the rows only display data. The list is kept by reference, so a caller that
 * changes it must call notifyDataSetChanged to refresh the rows.
 */
package com.brameria.hanergy.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameria.hanergy.MyBaseAdapter;
import com.brameria.hanergy.R;
import com.brameria.hanergy.bean.StationBean;
import com.brameria.hanergy.utils.PicassoUtils;
import com.brameria.hanergy.utils.SharedPrefUtils;

import java.util.List;

public class ShareStationAdapter extends MyBaseAdapter {

	private List<StationBean> list;
	private Activity context;
	public OnCallBack callback;

	public ShareStationAdapter(Activity context, List<StationBean> list) {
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
			// Inflated with a null parent, so the inflater does not apply the root's layout
			// params.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_share_station, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_power = (TextView) convertView.findViewById(R.id.tv_power);
			holder.tv_typeNmae = (TextView) convertView.findViewById(R.id.tv_typeNmae);
			holder.iv_station = (ImageView) convertView.findViewById(R.id.iv_station);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Same picture for every row, named by the stored "station_img2" value; an empty value
		// leaves the view's previous image in place.
		if(!TextUtils.isEmpty(SharedPrefUtils.readString("station_img2"))){
			PicassoUtils.load("https://203.0.113.10:8032/hanergy-web/common/getFile.do?filename=" + SharedPrefUtils.readString("station_img2"), holder.iv_station, R.mipmap.icon_station_default_2);
		}
		holder.tv_name.setText(list.get(position).name);
		// Empty power clears tv_power, so a recycled row shows no other station's power.
		if(!TextUtils.isEmpty(list.get(position).power)){
			holder.tv_power.setText(list.get(position).power + "千瓦");
		}else{
			holder.tv_power.setText("");
		}
		// Type is set on every bind, so a recycled row never keeps another station's type.
		holder.tv_typeNmae.setText(list.get(position).type_name);
		
		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
		TextView tv_power;
		TextView tv_typeNmae;
		ImageView iv_station;
	}

	public void setOnCallBack(OnCallBack callBack) {
		this.callback = callBack;
	}

	public interface OnCallBack {
		public void callback(String tag);
	}
}
