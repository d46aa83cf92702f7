/*
 * Shows one summary row per message, choosing icon, title and destination screen from the
 * message's tag. Tag "0" is system, "1" review and "2" share, and each opens its own activity
 * through ScreenManager when the row is tapped. A row with any other tag, or a null tag, is hidden
 * rather than removed, so it still counts in getCount. The list is kept by reference, so a caller
 * that changes it must call notifyDataSetChanged.
 */
package com.brameria.hanergy.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.hanergy.MyBaseAdapter;
import com.brameria.hanergy.R;
import com.brameria.hanergy.bean.MessageBean;
import com.brameria.hanergy.ui.message.CheckMessageActivity;
import com.brameria.hanergy.ui.message.ShareMessageActivity;
import com.brameria.hanergy.ui.message.SystemMessageActivity;
import com.brameria.hanergy.utils.ScreenManager;

import java.util.List;

public class MessagerAdapter extends MyBaseAdapter {

	private List<MessageBean> list;
	private Activity mContext;
	private int number;

	public MessagerAdapter(Activity context, List<MessageBean> list) {
		this.list = list;
		mContext = context;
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
			// Inflating against the parent with attachToRoot false keeps the row's XML layout
			// params without adding the row to the list yet.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_message, parent, false);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.layout_all = (LinearLayout) convertView.findViewById(R.id.layout_all);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 按消息类型设置图标和内容
		if ("0".equals(list.get(position).tag)) {
			holder.iv_icon.setImageResource(R.mipmap.icon_msg_system);
			holder.tv_title.setText("系统消息");
			holder.tv_content.setText(list.get(position).message_content);
			holder.tv_time.setText(list.get(position).add_time);
			// Set back to VISIBLE because a recycled view may have been hidden by the last branch.
			holder.layout_all.setVisibility(View.VISIBLE);
			holder.layout_all.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The screen opened depends only on the tag, not on which message in the list
					// was tapped.
					ScreenManager.skip(mContext, SystemMessageActivity.class);
				}
			});
			
		} else if ("1".equals(list.get(position).tag)) {
			holder.iv_icon.setImageResource(R.mipmap.icon_msg_check);
			holder.tv_title.setText("审核消息");
			holder.tv_content.setText(list.get(position).message_content);
			holder.tv_time.setText(list.get(position).add_time);
			holder.layout_all.setVisibility(View.VISIBLE);
			holder.layout_all.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ScreenManager.skip(mContext, CheckMessageActivity.class);
				}
			});
		} else if ("2".equals(list.get(position).tag)) {
			holder.iv_icon.setImageResource(R.mipmap.icon_msg_share);
			holder.tv_title.setText("分享消息");
			holder.tv_content.setText(list.get(position).message_content);
			holder.tv_time.setText(list.get(position).add_time);
			holder.layout_all.setVisibility(View.VISIBLE);
			holder.layout_all.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ScreenManager.skip(mContext, ShareMessageActivity.class);
				}
			});
		} else {
			// A hidden row keeps its old text and listener; only its visibility changes, so the
			// old click target cannot be reached while it is gone.
			holder.layout_all.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ViewHolder {
		ImageView iv_icon;
		TextView tv_title;
		TextView tv_content;
		TextView tv_time;
		LinearLayout layout_all;
	}
}
