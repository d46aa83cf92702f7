/*
 * Binds DeviceBean entries to the same item_devicelist_u row layout as the plain device list,
 * keeping each row's views in a ViewHolder stored as the view tag. It fills the device number,
 * account, owner line and station image the same way as that list. It always hides the monitoring
 * label with GONE, so that label takes no space in these rows. The station image comes from the
 * device_img file name in shared preferences and is the same for every row.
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
import com.brameria.hanergy.bean.DeviceBean;
import com.brameria.hanergy.utils.PicassoUtils;
import com.brameria.hanergy.utils.SharedPrefUtils;

import java.util.List;

/**
 * 设备列表
 */
public class U_ShareDeviceListAdapter extends MyBaseAdapter {

	private Context context;
	private List<DeviceBean> list;

	public U_ShareDeviceListAdapter(Context context, List<DeviceBean> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The count is read from the list held by reference, so changes the caller makes to it
		// show up after the next refresh.
		return list.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// Inflation and the view lookups happen only for a new row; a recycled row gets its holder
		// back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_devicelist_u, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_deviceAcount = (TextView) convertView.findViewById(R.id.tv_deviceAcount);
			holder.tv_isMon = (TextView) convertView.findViewById(R.id.tv_isMon);
			holder.tv_belong = (TextView) convertView.findViewById(R.id.tv_belong);
			holder.iv_station = (ImageView) convertView.findViewById(R.id.iv_station);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// With no stored file name no load is made, so the image view keeps whatever it already
		// shows.
		if(!TextUtils.isEmpty(SharedPrefUtils.readString("device_img"))){
			PicassoUtils.load("https://203.0.113.10:8032/app-web/common/getFile.do?filename="+ SharedPrefUtils.readString("device_img"), holder.iv_station,R.mipmap.icon_station_default_2);
		}

		holder.tv_name.setText(list.get(position).device_num);
		holder.tv_deviceAcount.setText(list.get(position).deviceAcount);


		// GONE is set on every bind, not only at inflation, so the label stays hidden whatever the
		// row showed before.
		holder.tv_isMon.setVisibility(View.GONE);

		// An empty mobile clears the owner text, so a recycled row shows no other owner.
		if(!TextUtils.isEmpty(list.get(position).mobile)){
			holder.tv_belong.setText("设备归属："+list.get(position).mobile);
		}else{
			holder.tv_belong.setText("");
		}

		return convertView;
	}

	class ViewHolder {
		TextView tv_name;// 设备名称
		TextView tv_deviceAcount;// 设备账户
		TextView tv_isMon;//监控状态
		TextView tv_belong;//设备归属
		ImageView iv_station;//电站图片
	}

}
