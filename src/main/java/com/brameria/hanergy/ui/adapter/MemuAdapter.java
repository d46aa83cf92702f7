/*
 * Builds the five rows of a side menu: monitor, statistics, messages, mine and settings, each with
 * a fixed label and icon. The row whose position equals the index given to the constructor gets
 * the highlight background, and the others are cleared. Only the messages row shows a counter,
 * whose value comes from setNumber. A tap passes the position to the callback from setOnCallBack,
 * so that must be set before any row is tapped.
 */
package com.brameria.hanergy.ui.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.hanergy.MyBaseAdapter;
import com.brameria.hanergy.R;
import com.brameria.hanergy.application.MyApplication;
import com.brameria.hanergy.callback.IntCallBack_1;
import com.brameria.hanergy.receiver.CommonReceiver;
import com.brameria.hanergy.utils.SharedPrefUtils;
import com.brameria.hanergy.widget.BadgeView;

public class MemuAdapter extends MyBaseAdapter {

	private Context context;
	private IntCallBack_1 callBack;
	/**
	 * Position of the highlighted row, set only in the constructor; no method here changes it.
	 */
	private int index;
	private BadgeView badge;
	/**
	 * Unread count for row 2; setNumber only stores it, so the badge changes once rows are bound
	 * again, for example after notifyDataSetChanged.
	 */
	private int count;

	public MemuAdapter(Context context, int index) {
		this.context = context;
		this.index = index;
	}

	public void setNumber(int count) {
		this.count = count;
	}

	@Override
	public int getCount() {
		// Fixed at five to match the branches in getView; a position of 5 or more would match none
		// of them and keep whatever a recycled view last showed.
		return 5;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so the inflater does not apply the layout params
			// declared on the row's root.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_menu, null);
			holder.layout_item = (LinearLayout) convertView.findViewById(R.id.layout_item);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (position == 0) {
			// Each branch sets tv_num's visibility because a recycled view may come from the
			// messages row with its counter shown.
			holder.tv_num.setVisibility(View.GONE);
			holder.tv_content.setText("监控");
			holder.iv_icon.setImageResource(R.mipmap.icon_menu_monitor);
		} else if (position == 1) {
			holder.tv_num.setVisibility(View.GONE);
			holder.tv_content.setText("统计");
			holder.iv_icon.setImageResource(R.mipmap.icon_menu_statistics);
		} else if (position == 2) {
			// Text is set even when hidden: a count of 0 hides the badge, while 3 shows it with
			// "3".
			holder.tv_num.setText(String.valueOf(count));
			if (count == 0) {
				holder.tv_num.setVisibility(View.GONE);
			} else {
				holder.tv_num.setVisibility(View.VISIBLE);
			}
			holder.tv_content.setText("消息");
			holder.iv_icon.setImageResource(R.mipmap.icon_menu_message);
		} else if (position == 3) {
			holder.tv_num.setVisibility(View.GONE);
			holder.tv_content.setText("我的");
			holder.iv_icon.setImageResource(R.mipmap.icon_menu_my);
		} else if (position == 4) {
			holder.tv_num.setVisibility(View.GONE);
			holder.tv_content.setText("设置");
			holder.iv_icon.setImageResource(R.mipmap.icon_menu_setting);
		}

		if (index == position) {// 选中项显示背景
			holder.layout_item.setBackgroundResource(R.mipmap.bg_menu_item);
		} else {// 底色为透明色
			// Clearing the background is needed because a recycled view may carry the highlight;
			// setBackground needs API 16, hence the JELLY_BEAN target on getView.
			holder.layout_item.setBackground(null);
		}

		holder.layout_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Runs first for every row, so the callback must be set before the user can tap.
				callBack.onCommit(position);
				// Opening messages broadcasts WHICH_1 and clears the unread flag, choosing the
				// key by identity: 1 uses "u_message", any other value "p_message".
				if (position == 2) {
					CommonReceiver.getInstance().sendBroadCast(context, CommonReceiver.WHICH_1);
					if (MyApplication.getIdentity() == 1) {
						SharedPrefUtils.saveBoolean("u_message", false);
					} else {
						SharedPrefUtils.saveBoolean("p_message", false);
					}
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView iv_icon;
		TextView tv_content;
		TextView tv_num;
		LinearLayout layout_item;
	}

	public void setOnCallBack(IntCallBack_1 callBack) {
		this.callBack = callBack;
	}
}
