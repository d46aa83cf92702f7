/*
 * getView fills each row from the bean at its position and attaches a fresh delete listener; the
 * adapter never changes the list itself, so the callback's owner must update it and refresh.
 */
package com.brameria.hanergy.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.hanergy.MyBaseAdapter;
import com.brameria.hanergy.R;
import com.brameria.hanergy.bean.DeviceUserBean;

import java.util.List;

/**
 * The users a device is shared with; the delete button of a row hands its position to the
 * callback, which must be set first.
 */
public class U_UserListAdapter extends MyBaseAdapter {

	private List<DeviceUserBean> list;
	private Activity context;
	public OnCallBack callBack;

	public U_UserListAdapter(Activity context, List<DeviceUserBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_u_user_list, null);
		}
		DeviceUserBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.f_nickname);
		((TextView) convertView.findViewById(R.id.tv_mobile)).setText(bean.f_mobile);
		((TextView) convertView.findViewById(R.id.tv_time)).setText(bean.share_time);
		// A new listener is set on every getView, so a recycled row reports its current position,
		// not the one it was first built for.
		convertView.findViewById(R.id.tv_del).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// callBack is read at tap time, so setting it after the rows are drawn still
				// works.
				callBack.callback(position);
			}
		});
		return convertView;
	}

	public void setOnCallBack(OnCallBack callBack) {
		this.callBack = callBack;
	}

	public interface OnCallBack {
		public void callback(int position);
	}
}
