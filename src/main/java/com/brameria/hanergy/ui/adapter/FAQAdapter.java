package com.brameria.hanergy.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.hanergy.MyBaseAdapter;
import com.brameria.hanergy.R;
import com.brameria.hanergy.bean.FAQBean;

import java.util.List;

/**
 * Lists questions with their answers. UsingHelpAdapter reuses it for UsinghelpBean, which has the
 * same fields; getTexts is the only part that knows the bean type.
 */
public class FAQAdapter extends MyBaseAdapter {

	/**
	 * Typed List<?> so subclasses can pass lists of their own beans; getTexts casts each item.
	 */
	private List<?> list;
	private Activity context;

	public FAQAdapter(Activity context, List<?> list) {
		this.context = context;
		this.list = list;
	}

	/** 标题和内容 */
	protected String[] getTexts(Object item) {
		// Any item that is not a FAQBean throws ClassCastException here; adapters over other beans
		// override this method.
		FAQBean bean = (FAQBean) item;
		return new String[] { bean.question_title, bean.question_content };
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_faq, null);
		}
		String[] texts = getTexts(list.get(position));
		((TextView) convertView.findViewById(R.id.tv_title)).setText(texts[0]);
		((TextView) convertView.findViewById(R.id.tv_content)).setText(texts[1]);
		return convertView;
	}
}
