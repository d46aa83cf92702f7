/*
 * Downloads an APK with xUtils HttpUtils, shows progress in a dialog that cannot be cancelled, and
 * on success hands the file to the system package installer. The download starts from the
 * constructor through init, before show is called, so callers only construct and show the dialog.
 * On failure it shows a toast and dismisses itself; on success it launches installation and then
 * kills the app's own process.
 */
package com.brameria.hanergy.utils.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brameria.hanergy.R;
import com.brameria.hanergy.net.request.RequestURL;
import com.brameria.hanergy.utils.DensityUtils;
import com.brameria.hanergy.utils.LogUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * 下载apk并显示进度的Dialog
 */
public class DownloadDialog extends Dialog {
	private View view;
	private Activity context;
	private TextView tv_progress;
	private ProgressBar dialog_pb;
	private int progress;
	private String apkUrl; // apk下载路径
	private HttpUtils utils;
	private String saveFileName;

	public DownloadDialog(Context context, String apkUrl, String saveFileName) {
		super(context, R.style.dialog_style);
		// The context must be an Activity, because this cast throws otherwise and installApk needs
		// startActivityForResult.
		this.context = (Activity) context;
		this.apkUrl = apkUrl;
		this.saveFileName = saveFileName;
		view = View.inflate(context, R.layout.dialog_download, null);
		init();
	}

	private void init() {
		utils = new HttpUtils();
		utils.configCurrentHttpCacheExpiry(5000);
		setContentView(view, new ViewGroup.LayoutParams(DensityUtils.dip2px(280), ViewGroup.LayoutParams.WRAP_CONTENT));
		setCancelable(false);
		dialog_pb = (ProgressBar) view.findViewById(R.id.dialog_pb);
		tv_progress = (TextView) view.findViewById(R.id.tv_progress);

		download(apkUrl, saveFileName);
	}

	/**
	 * 下载
	 * 
	 * @param url
	 * @param saveFileName
	 */
	private void download(String url, String saveFileName) {
		// Without mounted external storage no request is made, and the dialog closes itself after
		// a toast.
		if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
			utils.download(RequestURL.server(url), saveFileName, new RequestCallBack<File>() {

				@Override
				public void onFailure(HttpException e, String msg) {
					LogUtils.i(msg);
					Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
					dismiss();
				}

				@Override
				public void onSuccess(ResponseInfo<File> responseInfo) {
					installApk(responseInfo.result);
					dismiss();
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
					super.onLoading(total, current, isUploading);
					// The percentage is computed in float and then truncated: 512 bytes of 2048
					// gives 0.25, then 25. The same integer drives both the label and the
					// ProgressBar.
					progress = (int) (((float) current / total) * 100);
					tv_progress.setText(progress + "%");
					dialog_pb.setProgress(progress);
				}

			});
		} else {
			Toast.makeText(context, "没有找到SD卡", Toast.LENGTH_SHORT).show();
			// 构造时尚未显示，等显示后再关闭
			view.post(new Runnable() {
				@Override
				public void run() {
					dismiss();
				}
			});
		}
	}

	/**
	 * 安装apk
	 * 
	 * @param file
	 */
	private void installApk(File file) {
		if (file.exists()) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The APK MIME type makes ACTION_VIEW open the package installer;
			// FLAG_ACTIVITY_NEW_TASK starts it as its own task.
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			context.startActivityForResult(intent, 0);
			// 结束掉当前的进程
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	/**
	 * 判断文件是否已存在
	 * 
	 * @param filePath
	 * @return
	 */
	public boolean isDownload(String filePath) {
		// Only checks that something exists at the path; it does not look at size or content.
		File file = new File(filePath);
		return file.exists();
	}
}
