/*
 * Binds a list of DeviceBean entries to rows of item_devicelist_u, keeping each row's views in a
 * ViewHolder stored as the view tag. Each row shows the device number, the account, a review or
 * monitoring label and an owner line built from mobile. The station image is loaded through
 * PicassoUtils from a file name kept in shared preferences under device_img, with
 * icon_station_default_2 as the placeholder. The list is held by reference, so getCount and
 * getView read whatever the caller's list holds when they run.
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
public class U_DeviceListAdapter extends MyBaseAdapter {

	private Context context;
	private List<DeviceBean> list;

	public U_DeviceListAdapter(Context context, List<DeviceBean> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The row count comes straight from the held list, so the list passed to the constructor
		// must not be null.
		return list.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// A row is inflated only when no recycled view is offered, and the holder keeps the
		// findViewById results so reused rows skip those lookups.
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
		
		// The image is requested only when a file name is stored, and every row uses that same
		// stored name, so all rows ask for the same image.
		if(!TextUtils.isEmpty(SharedPrefUtils.readString("device_img"))){
			PicassoUtils.load("https://203.0.113.10:8032/app-web/common/getFile.do?filename="+ SharedPrefUtils.readString("device_img"), holder.iv_station,R.mipmap.icon_station_default_2);
		}

		holder.tv_name.setText(list.get(position).device_num);
		holder.tv_deviceAcount.setText(list.get(position).deviceAcount);
		
	    // Any is_reviewed value other than "0" or "1" hides tv_isMon, as an unmonitored device does.
	    if ("0".equals(list.get(position).is_reviewed)) {
	    	holder.tv_isMon.setText("审核中");
	    	holder.tv_isMon.setVisibility(View.VISIBLE);
			
		}else if ("1".equals(list.get(position).is_reviewed)) {
			// A reviewed device (is_reviewed "1") shows 监控中 only when user_isMon is also "1".
			// Otherwise the label is set INVISIBLE, so it still keeps its space in the row.
			if("1".equals(list.get(position).user_isMon)){
				holder.tv_isMon.setText("监控中");
				holder.tv_isMon.setVisibility(View.VISIBLE);
			}else{
				holder.tv_isMon.setVisibility(View.INVISIBLE);
			}
		}else{
			holder.tv_isMon.setVisibility(View.INVISIBLE);
		}
		
		// With an empty mobile, tv_belong is cleared, so a recycled row shows no other device's owner.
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
