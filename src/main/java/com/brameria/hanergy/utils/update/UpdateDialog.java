/*
 * Asks the user whether to install a newer APK and shows the release notes passed in. Confirm
 * replaces this dialog with a DownloadDialog for the same URL and path. Cancel stores the declined
 * version name in SharedPrefUtils under "versionName", which UpdateManagerUtils.checkUpdate reads
 * to stop prompting for that version.
 */
package com.brameria.hanergy.utils.update;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brameria.hanergy.R;
import com.brameria.hanergy.utils.DensityUtils;
import com.brameria.hanergy.utils.SharedPrefUtils;

/**
 * apk更新的提示Dialog
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {
	private TextView tv_confirm, tv_cancel, tv_content;
	private Activity context;
	private String content;
	private String apkUrl;
	private String saveFileName;
	private String versionName;

	public UpdateDialog(Activity context, String apkUrl, String saveFileName, String versionName, String content) {
		super(context, R.style.dialog_style);
		this.context = context;
		this.apkUrl = apkUrl;
		this.saveFileName = saveFileName;
		this.versionName = versionName;
		this.content = content;
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);
		init(view);
	}

	private void init(View view) {
		setContentView(view, new ViewGroup.LayoutParams(DensityUtils.dip2px(280), ViewGroup.LayoutParams.WRAP_CONTENT));
		// Back presses cannot close it, so only the two buttons end the dialog.
		setCancelable(false);
		tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
		tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		tv_content = (TextView) view.findViewById(R.id.tv_content);
		tv_confirm.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);

		// With empty content, the layout's own text stays in place.
		if (!TextUtils.isEmpty(content)) {
			tv_content.setText(content);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_confirm:// 确认
			new DownloadDialog(context, apkUrl, saveFileName).show();
			dismiss();
			break;
		case R.id.tv_cancel:// 取消
			// String.valueOf turns a null version name into the text "null", so a value is stored
			// in either case.
			SharedPrefUtils.saveString("versionName", String.valueOf(versionName));
			dismiss();
			break;
		}
	}
}
