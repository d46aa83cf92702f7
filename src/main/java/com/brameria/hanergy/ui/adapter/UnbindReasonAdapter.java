/*
 * Shows unbind reasons as rows with a checkbox and keeps at most one row selected, stored as its
 * position in index. Tapping a row toggles it. Selecting a row reports that reason's id to the
 * StringCallBack_1, and deselecting reports an empty string. notifyDataSetChanged then redraws all
 * rows, so only the chosen row stays checked.
 */
package com.brameria.hanergy.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.hanergy.MyBaseAdapter;
import com.brameria.hanergy.R;
import com.brameria.hanergy.bean.UnbindReasonBean;
import com.brameria.hanergy.callback.StringCallBack_1;

import java.util.List;

public class UnbindReasonAdapter extends MyBaseAdapter {

	private Context mContext;
	private List<UnbindReasonBean> list;
	/**
	 * Position of the selected reason; -1 means none is selected, which is also the start state.
	 */
	private int index = -1;
	private StringCallBack_1 callBack;

	public UnbindReasonAdapter(Context mContext,List<UnbindReasonBean> list,StringCallBack_1 callBack) {
		this.mContext = mContext;
		this.callBack = callBack;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder  holder = null;
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_unbind_reason, null);
			holder.layout_unbind = (LinearLayout) convertView
					.findViewById(R.id.layout_unbind);
			holder.cb_select = (CheckBox) convertView
					.findViewById(R.id.cb_select);
			holder.tv_reason = (TextView) convertView
					.findViewById(R.id.tv_reason);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The checkbox is set on every bind, because a recycled row would otherwise keep the
		// previous row's check.
		if (position == index) {
			holder.cb_select.setChecked(true);
		} else {
			holder.cb_select.setChecked(false);
		}
		
		holder.tv_reason.setText(list.get(position).reason);

		final ViewHolder viewHolder = holder;
		// A new listener is set on each bind and replaces the one from the row's earlier position,
		// so the captured position always matches the row shown.
		holder.layout_unbind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The choice reads the checkbox as it was last drawn. Tapping the checked row
				// clears the choice, and tapping any other row moves it there. For example, with 2
				// selected, a tap on row 5 sets index to 5 and passes reason 5's id.
				if (viewHolder.cb_select.isChecked()) {
					index = -1;
					callBack.onCommit("");
				} else {
					index = position;
					callBack.onCommit(list.get(position).id);
				}
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	class ViewHolder {
		LinearLayout layout_unbind;
		CheckBox cb_select;
		TextView tv_reason;
	}
}
