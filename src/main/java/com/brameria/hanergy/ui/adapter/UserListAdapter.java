/*
 * Each row gets two listeners built in getView around its bean: edit leaves through the host
 * activity, so its result returns to that activity's onActivityResult, while delete goes through
 * the callback. The adapter never changes the list itself; the host has to reload and refresh it.
 */
package com.brameria.hanergy.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.hanergy.MyBaseAdapter;
import com.brameria.hanergy.R;
import com.brameria.hanergy.bean.PUserBean;
import com.brameria.hanergy.ui.my.provider.EditUserActivity;

import java.util.List;

/**
 * A provider's users with edit and delete actions. Edit opens EditUserActivity with the user under
 * "key" and request code 1001; delete hands provider_user_id to the callback, which must be set
 * first.
 */
public class UserListAdapter extends MyBaseAdapter {

	private List<PUserBean> list;
	private Activity context;
	public OnCallBack callBack;

	public UserListAdapter(Activity context, List<PUserBean> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_user_list, null);
		}
		final PUserBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.realname);
		((TextView) convertView.findViewById(R.id.tv_mobile)).setText(bean.mobile);
		((TextView) convertView.findViewById(R.id.tv_address)).setText(bean.address);
		convertView.findViewById(R.id.tv_edit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, EditUserActivity.class);
				// The bean goes in as an extra object, so PUserBean has to be Serializable or
				// Parcelable.
				intent.putExtra("key", bean);
				// Started from the activity rather than the adapter, so the host must compare its
				// result against request code 1001.
				context.startActivityForResult(intent, 1001);
			}
		});
		convertView.findViewById(R.id.tv_del).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hands over provider_user_id rather than the row position, so the id stays right
				// even if rows move before the caller acts.
				callBack.callback(bean.provider_user_id);
			}
		});
		return convertView;
	}

	public void setOnCallBack(OnCallBack callBack) {
		this.callBack = callBack;
	}

	public interface OnCallBack {
		public void callback(String id);
	}
}
