/*
 * Shows a wheel picker of product types and returns the chosen ProductBean through its own
 * OnCallBack interface. It reuses the orientation dialog layout and the same setup order: inflate,
 * inject views with xUtils, then init builds a LoopView from the bean list and adds it to
 * layout_orientation. current holds the selected bean and is sent back on confirm.
 */
package com.brameria.hanergy.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.hanergy.R;
import com.brameria.hanergy.bean.ProductBean;
import com.brameria.hanergy.widget.wheelview.LoopView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class ProductTypeDialog extends Dialog implements android.view.View.OnClickListener {

	private View view;
	private Activity context;

	@ViewInject(R.id.tv_confirm)
	private TextView tv_confirm;
	@ViewInject(R.id.tv_cancel)
	private TextView tv_cancel;

	@ViewInject(R.id.layout_orientation)
	private RelativeLayout layout_orientation;
	private LoopView lv_orientation;
	private RelativeLayout.LayoutParams layoutParams;
	private List<String> typeList;
	private List<ProductBean> list;
	private ProductBean current;
	private OnCallBack callBack;

	public ProductTypeDialog(Activity context, List<ProductBean> list, OnCallBack callBack) {
		super(context, R.style.dialog_style);
		view = View.inflate(context, R.layout.dialog_orientation, null);
		this.context = context;
		this.callBack = callBack;
		this.list = list;
		ViewUtils.inject(this, view);
		typeList = new ArrayList<String>();
		init();
	}

	private void init() {
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setCancelable(true);
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// typeList mirrors list one-to-one, so a wheel index also indexes list.
		for (int i = 0; i < list.size(); i++) {
			typeList.add(list.get(i).productType);
		}
		tv_confirm.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		lv_orientation = new LoopView(context);
		lv_orientation.setItems(typeList);
		// Looping is switched off for this wheel, unlike the orientation picker, which leaves
		// LoopView's default.
		lv_orientation.setLoop(false);
		lv_orientation.setInitPosition(0);
		// list must hold at least one bean, because an empty list makes list.get(0) throw
		// IndexOutOfBoundsException. current starts at the first bean, so confirming without
		// scrolling returns it.
		current = list.get(0);
		lv_orientation.setListener(new LoopView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				current = list.get(index);
			}
		});
		layout_orientation.addView(lv_orientation, layoutParams);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_confirm:
			// callBack must be non-null; the bean passed is the same object that list holds.
			callBack.onCommit(current);
			dismiss();
			break;
		case R.id.tv_cancel:
			dismiss();
			break;
		}
	}

	public interface OnCallBack {
		void onCommit(ProductBean productBean);
	}
}
