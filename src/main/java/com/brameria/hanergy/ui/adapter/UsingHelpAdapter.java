/*
 * Only the cast differs from FAQAdapter: the items are UsinghelpBean, so getTexts reads the same
 * two fields from that type.
 */
package com.brameria.hanergy.ui.adapter;

import android.app.Activity;

import com.brameria.hanergy.bean.UsinghelpBean;

import java.util.List;

/**
 * The help entries, shown as FAQAdapter shows questions.
 */
public class UsingHelpAdapter extends FAQAdapter {

	public UsingHelpAdapter(Activity context, List<UsinghelpBean> list) {
		super(context, list);
	}

	@Override
	protected String[] getTexts(Object item) {
		UsinghelpBean bean = (UsinghelpBean) item;
		return new String[] { bean.question_title, bean.question_content };
	}
}
