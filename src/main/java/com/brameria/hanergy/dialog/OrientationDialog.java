/*
 * Shows a wheel picker of eight compass directions and returns the chosen label through its own
 * OnCallBack interface. The constructor inflates the layout, injects the annotated views with
 * xUtils, creates the list and runs init. init fills the list, builds a LoopView in code and adds
 * it to layout_orientation. current tracks the wheel's selection and is what confirm sends back.
 */
package com.brameria.hanergy.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.hanergy.R;
import com.brameria.hanergy.widget.wheelview.LoopView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class OrientationDialog extends Dialog implements android.view.View.OnClickListener {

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
	private List<String> orientation;
	private String current;
	private OnCallBack callBack;

	public OrientationDialog(Activity context, OnCallBack callBack) {
		super(context, R.style.dialog_style);
		view = View.inflate(context, R.layout.dialog_orientation, null);
		this.context = context;
		this.callBack = callBack;
		// Injection must run before init, because init uses tv_confirm, tv_cancel and
		// layout_orientation, and only the injection sets them.
		ViewUtils.inject(this, view);
		orientation = new ArrayList<String>();
		init();
	}

	private void init() {
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setCancelable(true);
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		orientation.add("正东");
		orientation.add("正南");
		orientation.add("正西");
		orientation.add("正北");
		orientation.add("东南");
		orientation.add("东北");
		orientation.add("西南");
		orientation.add("西北");
		tv_confirm.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		lv_orientation = new LoopView(context);
		lv_orientation.setItems(orientation);
		lv_orientation.setInitPosition(0);
		// current starts at the first label, so confirming without scrolling returns it rather
		// than null.
		current = orientation.get(0);
		lv_orientation.setListener(new LoopView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				// The index reported by the wheel follows the order of the orientation list.
				current = orientation.get(index);
			}
		});
		layout_orientation.addView(lv_orientation, layoutParams);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_confirm:
			callBack.onCommit(current);
			dismiss();
			break;
		// Cancel, like the back key allowed by setCancelable(true), closes without calling back.
		case R.id.tv_cancel:
			dismiss();
			break;
		}
	}

	public interface OnCallBack {
		void onCommit(String orientation);
	}
}
