/*
 * Shows and edits a service provider's profile. After inits wires the row listeners, dataRequest
 * loads the profile from the server and fills the rows and the three region ids. onClickEvent
 * opens dialogs that change the shown rows and those ids, and menu sends everything back in one
 * update. An avatar is picked through ImageGridActivity and uploaded at once in onActivityResult,
 * separately from menu. Several edits also write into MyApplication's shared user info when it
 * exists, so other screens see the new values.
 */
package com.brameria.hanergy.ui.my.provider;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brameria.hanergy.MyBaseActivity;
import com.brameria.hanergy.R;
import com.brameria.hanergy.application.MyApplication;
import com.brameria.hanergy.callback.StringCallBack_1;
import com.brameria.hanergy.database.AddreassHelper;
import com.brameria.hanergy.dialog.AddressDialog;
import com.brameria.hanergy.dialog.InputDialog;
import com.brameria.hanergy.dialog.LoadingDialog;
import com.brameria.hanergy.image.bean.ImageItem;
import com.brameria.hanergy.image.ui.ImageGridActivity;
import com.brameria.hanergy.net.JsonHelper;
import com.brameria.hanergy.net.callback.ErrorCallBack;
import com.brameria.hanergy.net.request.MyRequest;
import com.brameria.hanergy.net.response.AvaterResponse;
import com.brameria.hanergy.net.response.UserInfoResponse;
import com.brameria.hanergy.ui.my.selectImg.UploadAvaterHelperUtils;
import com.brameria.hanergy.utils.PicassoUtils;
import com.brameria.hanergy.utils.ScreenManager;
import com.brameria.hanergy.utils.ToastUtils;
import com.brameria.hanergy.widget.CircleImageView;
import com.brameria.hanergy.widget.ShowInfoView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

public class P_UserInfoActivity extends MyBaseActivity {

	@ViewInject(R.id.layout_nickname)
	private ShowInfoView layout_nickname;
	@ViewInject(R.id.layout_phone)
	private ShowInfoView layout_phone;
	@ViewInject(R.id.layout_region)
	private ShowInfoView layout_region;
	@ViewInject(R.id.layout_address)
	private ShowInfoView layout_address;

	@ViewInject(R.id.layout_realname)
	private ShowInfoView layout_realname;
	@ViewInject(R.id.iv_avater)
	private CircleImageView iv_avater;

	@ViewInject(R.id.layout_providerName)
	private ShowInfoView layout_providerName;

	@ViewInject(R.id.layout_avater)
	private RelativeLayout layout_avater;

	/**
	 * Region ids from the server, replaced by the region dialog's choice. They seed that dialog's
	 * starting selection and are sent by menu as they stand, which is null if the load has not
	 * filled them.
	 */
	private String province_id, city_id, county_id;
	/**
	 * Request code for the image picker opened from the avatar row, matched again in
	 * onActivityResult.
	 */
	private static final int IMAGE_PICKER = 10002;
	private UploadAvaterHelperUtils utils;
	/**
	 * Set to true by each dialog commit and by a successful avatar upload.
	 */
	boolean isChange;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_userinfo_p);
	}

	@OnClick(R.id.back)
	public void back(View v) {
		// P_MyActivity is reopened only when ScreenManager does not already hold it, so leaving
		// lands on the profile menu without stacking a second copy.
		if (!ScreenManager.getScreenManager().isExist(P_MyActivity.class)) {
			ScreenManager.skip(this, P_MyActivity.class);
		}
		finish();
	}

	@OnClick(R.id.menu)
	public void menu(View v) {
		// Sends every shown row plus the region ids in one request, whether or not anything was
		// edited in this session.
		MyRequest.updateProviderInfo(new LoadingDialog(this),
				MyApplication.getPid(), layout_nickname.getContent(),
				layout_realname.getContent(), layout_phone.getContent(),
				province_id, city_id, county_id,
				layout_address.getContent(), new ErrorCallBack() {

					@Override
					public void onSuccess(String result) {
						ToastUtils.showShort("修改成功");
						// Shared user info changes here only after the server accepts the update.
						// Address and real name were already written there when their dialogs
						// committed.
						if (MyApplication.getUserInfo() != null) {
							MyApplication.getUserInfo().nickname = layout_nickname
									.getContent();
							MyApplication.getUserInfo().realname = layout_realname
									.getContent();
						}
						finish();
					}
				});
	}

	@Override
	public void inits() {
		layout_address.setOnClickListener(this);
		layout_avater.setOnClickListener(this);
		layout_nickname.setOnClickListener(this);
		layout_realname.setOnClickListener(this);
		layout_region.setOnClickListener(this);
		utils = new UploadAvaterHelperUtils(this);
	}

	@Override
	public void dealLogicAfterInits() {
		// The profile loads once the views and listeners are ready.
		dataRequest();
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.layout_address:
			new InputDialog(this, "输入详细地址", 50, new StringCallBack_1() {

				@Override
				public void onCommit(String content) {
					// An address commit updates the row and the shared user info at once, but the
					// server only learns of it when menu is pressed.
					isChange = true;
					layout_address.setContent(content);
					if (MyApplication.getUserInfo() != null) {
						MyApplication.getUserInfo().address = content;
					}
				}
			}).show();
			break;
		case R.id.layout_avater:
			Intent intent = new Intent(this, ImageGridActivity.class);
			// The picked images come back to onActivityResult under IMAGE_PICKER.
			startActivityForResult(intent, IMAGE_PICKER);
			break;
		case R.id.layout_nickname:
			new InputDialog(this, "输入昵称", 12, new StringCallBack_1() {

				@Override
				public void onCommit(String content) {
					isChange = true;
					// A new nickname reaches the shared user info only in menu's success handler.
					layout_nickname.setContent(content);
				}
			}).show();
			break;
		case R.id.layout_realname:
			new InputDialog(this, "输入姓名", 12, new StringCallBack_1() {

				@Override
				public void onCommit(String content) {
					isChange = true;
					layout_realname.setContent(content);
					if (MyApplication.getUserInfo() != null) {
						MyApplication.getUserInfo().realname = content;
					}
				}
			}).show();
			break;
		case R.id.layout_region:
			AddressDialog dialog = new AddressDialog(act, province_id, city_id,
					county_id, new AddressDialog.OnCallBack() {

						@Override
						public void onCommit(String addressName,
								String provinceId, String cityId,
								String countyId, String code) {
							isChange = true;
							layout_region.setContent(addressName);
							// Storing the chosen ids lets menu send them, and the next opening of
							// the dialog starts from them.
							province_id = provinceId;
							city_id = cityId;
							county_id = countyId;
						}
					});
			// The dialog window is stretched to the full display width and pinned to the bottom
			// with the dialog_style animation. These attributes are set before show().
			WindowManager windowManager = (WindowManager) act
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			LayoutParams lp = dialog.getWindow().getAttributes();
			lp.width = display.getWidth(); // 设置宽度
			dialog.getWindow().setAttributes(lp);
			Window window = dialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			window.setWindowAnimations(R.style.dialog_style); // 添加动画
			dialog.show();
			break;

		default:
			break;
		}
	}

	public void dataRequest() {
		MyRequest.selectProviderInfo(new LoadingDialog(this),
				MyApplication.getPid(), new ErrorCallBack() {

					@Override
					public void onSuccess(String result) {
						// The reply's provider part fills every row. The avatar is loaded from the
						// server's file endpoint with the returned file name appended.
						UserInfoResponse response = JsonHelper
								.jsonToObject(result,
										UserInfoResponse.class);
						PicassoUtils
								.load("https://203.0.113.10:8032/web/common/getFile.do?filename="
										+ response.provider.avatar, iv_avater);
						layout_phone.setContent(response.provider.mobile);
						layout_address.setContent(response.provider.address);
						layout_nickname.setContent(response.provider.nickname);
						layout_realname.setContent(response.provider.realname);
						layout_providerName
								.setContent(response.provider.provider_code);
						province_id = response.provider.province_id;
						city_id = response.provider.city_id;
						county_id = response.provider.district_id;
						// If the province name matches one of the three listed names, the district
						// id is dropped, so the region text is built from province and city alone.
						// An empty province id skips this lookup.
						if (!TextUtils.isEmpty(province_id)) {

							String province = AddreassHelper.getInstance()
									.getName(province_id);
							if ("香港".equals(province) || "澳门".equals(province)
									|| "台湾".equals(province)) {
								county_id = null;
							}
						}
						// The row keeps its previous text when AddreassHelper returns an empty
						// region.
						String region = AddreassHelper.getInstance()
								.getAddreass(province_id, city_id,
										county_id);
						if (!TextUtils.isEmpty(region)) {

							layout_region.setContent(region);
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Only a result code of 1004 is acted on; any other code does nothing here.
		if (resultCode == 1004) {
			// With code 1004, a missing Intent or a different request code leads to the toast in
			// the else branch.
			if (data != null && requestCode == IMAGE_PICKER) {
				ArrayList<ImageItem> images = (ArrayList<ImageItem>) data
						.getSerializableExtra("extra_result_items");
				// Only the first selected image is uploaded.
				final String imagePath = images.get(0).path;
				if (!TextUtils.isEmpty(imagePath)) {
					// On success, the returned file name drives both the new avatar image and the
					// shared user info's avatar.
					MyRequest.updateProviderImg(new LoadingDialog(this),
							MyApplication.getPid(), imagePath,
							new ErrorCallBack() {

								@Override
								public void onSuccess(String result) {
									ToastUtils.showShort("上传成功");
									isChange = true;
									AvaterResponse response = JsonHelper
											.jsonToObject(result,
													AvaterResponse.class);
									// Here the default avatar resource is passed as a placeholder,
									// unlike the load in dataRequest.
									PicassoUtils
											.load("https://203.0.113.10:8032/web/common/getFile.do?filename="
													+ response.filename,
													iv_avater,
													R.mipmap.icon_default_avater_info);
									if (MyApplication.getUserInfo() != null) {
										MyApplication.getUserInfo().avatar = response.filename;
									}
								}
							});
				}
			} else {
				Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
			}
		}

	}

}
