/*
 * Lists messages of one type, chosen by the tag passed to the constructor, which sets every row's
 * title. Each row shows the message content and time and is tinted by its read state. Taps and
 * long presses go to the OnCallBack listener with the row position, so setOnCallBack must be
 * called before the list takes touches.
 */
package com.brameria.hanergy.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.hanergy.MyBaseAdapter;
import com.brameria.hanergy.R;
import com.brameria.hanergy.bean.MessageBean;

import java.util.List;

public class MessagerListAdapter extends MyBaseAdapter {

	private List<MessageBean> list;
	private Activity mContext;
	private String tag;
	private OnCallBack callBack;

	public MessagerListAdapter(Activity context, List<MessageBean> list, String tag) {
		mContext = context;
		this.tag = tag;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_message, parent, false);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.layout_all = (LinearLayout) convertView.findViewById(R.id.layout_all);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 按消息类型设置标题
		if ("0".equals(tag)) {
			holder.tv_title.setText("系统消息");
		} else if ("1".equals(tag)) {
			holder.tv_title.setText("审核消息");
		} else if ("2".equals(tag)) {
			holder.tv_title.setText("分享消息");
		} else {
			holder.tv_title.setText("汉能人");
		}
		holder.tv_content.setText(list.get(position).message_content);
		holder.tv_time.setText(list.get(position).add_time);
		
		// 设置长按事件
		holder.layout_all.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				callBack.OnLongClick(position);
				// Returning false leaves the long press unconsumed, so lifting the finger also
				// fires the click listener and OnClick.
				return false;
			}
		});
		
		// 设置是否读过背景色
		if ("0".equals(list.get(position).is_read)) {
			holder.layout_all.setBackgroundColor(Color.parseColor("#000000"));
			// setAlpha acts on the color drawable that setBackgroundColor just installed, so it
			// must come after that call.
			holder.layout_all.getBackground().setAlpha(25);//0~255透明度值   透明
		} else {
			holder.layout_all.setBackgroundColor(Color.parseColor("#FFFFFF"));
			holder.layout_all.getBackground().setAlpha(255);//0~255透明度值   不透明
		}
		
		holder.layout_all.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				callBack.OnClick(position);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView tv_title;
		TextView tv_content;
		TextView tv_time;
		LinearLayout layout_all;
	}
	public void setOnCallBack(OnCallBack callBack){
		this.callBack = callBack;
	}
	/**
	 * Both methods receive the list position, not a message id; the listener looks up the bean
	 * itself.
	 */
	public  interface OnCallBack{
		public void OnLongClick(int position);
		public void OnClick(int position);
	}
}
