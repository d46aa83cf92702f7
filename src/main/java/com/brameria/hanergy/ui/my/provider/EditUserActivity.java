/*
 * Edits an existing provider user: setContentLayout takes a PUserBean from the intent extra "key",
 * and inits copies its values into the form and into the id fields. Tapping the area row or the
 * type row opens a bottom dialog whose callback overwrites those fields. The product-type list is
 * filled by a request in inits, or by a second request when the type row is tapped while it is
 * still empty. menu validates the edited text plus the current id fields, sends them with
 * modifyProviderUser, and on success sets isAdd, returns RESULT_OK and finishes.
 */
package com.brameria.hanergy.ui.my.provider;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.hanergy.MyBaseActivity;
import com.brameria.hanergy.R;
import com.brameria.hanergy.application.MyApplication;
import com.brameria.hanergy.bean.PUserBean;
import com.brameria.hanergy.bean.ProductBean;
import com.brameria.hanergy.database.AddreassHelper;
import com.brameria.hanergy.dialog.AddressDialog;
import com.brameria.hanergy.dialog.LoadingDialog;
import com.brameria.hanergy.dialog.ProductTypeDialog;
import com.brameria.hanergy.net.JsonHelper;
import com.brameria.hanergy.net.callback.ErrorCallBack;
import com.brameria.hanergy.net.request.MyRequest;
import com.brameria.hanergy.net.response.ProductTypeResponse;
import com.brameria.hanergy.ui.monitor.MonitorActivity;
import com.brameria.hanergy.utils.ToastUtils;
import com.brameria.hanergy.utils.VerifyCheck;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑用户信息界面
 * 
 */
public class EditUserActivity extends MyBaseActivity {

	@ViewInject(R.id.et_name)
	private EditText et_name;
	@ViewInject(R.id.et_mobile)
	private EditText et_mobile;
	@ViewInject(R.id.et_address)
	private EditText et_address;
	@ViewInject(R.id.et_power)
	private EditText et_power;
	@ViewInject(R.id.tv_area)
	private TextView tv_area;
	@ViewInject(R.id.tv_typeName)
	private TextView tv_typeName;
	@ViewInject(R.id.layout_area)
	private LinearLayout layout_area;
	@ViewInject(R.id.layout_type)
	private LinearLayout layout_type;

	private PUserBean bean;
	private String realname;
	private String mobile;
	private String address;
	private String power;
	private String address_name;
	private String type_name;
	private String provider_user_id;
	private String province_id;
	private String city_id;
	private String district_id;
	private String city_code;

	private List<ProductBean> list;

	private static final int REQUEST_CODE = 1001;

	@Override
	public void setContentLayout() {
		// inits reads this bean's fields without a check, so the extra must be a PUserBean.
		bean = (PUserBean) getIntent().getSerializableExtra("key");
		setContentView(R.layout.activity_edituser_p);
	}

	@Override
	public void inits() {
		// Created before the request so that its reply, or a later tap-triggered reply, has a list
		// to append to.
		list = new ArrayList<ProductBean>();

		realname = bean.realname;
		et_name.setText(realname);
		mobile = bean.mobile;
		et_mobile.setText(mobile);
		address = bean.address;
		et_address.setText(address);
		power = bean.power;
		et_power.setText(power);
		type_name = bean.type_name;
		tv_typeName.setText(type_name);
		provider_user_id = bean.provider_user_id;
		province_id = bean.province_id;
		city_id = bean.city_id;
		district_id = bean.district_id;
		city_code = bean.city_code;
		// For 香港, 澳门 or 台湾 the district id is cleared before the name is built. It stays null in
		// the field, so saving without reopening the area dialog sends a null district_id.
		if (!TextUtils.isEmpty(province_id)) {
			String province = AddreassHelper.getInstance().getName(province_id);
			if ("香港".equals(province) || "澳门".equals(province) || "台湾".equals(province)) {
				district_id = null;
			}
		}
		// The display name is rebuilt from the ids. When it comes back empty, tv_area keeps the
		// text it already had.
		address_name = AddreassHelper.getInstance().getAddreass(province_id, city_id, district_id);
		if (!TextUtils.isEmpty(address_name)) {
			tv_area.setText(address_name);
		}
		layout_area.setOnClickListener(this);
		layout_type.setOnClickListener(this);

		// Replies are appended without clearing. If this reply and a tap-triggered reply both
		// succeed, the list holds both sets of entries.
		MyRequest.getProductType(new LoadingDialog(act), new ErrorCallBack() {

			@Override
			public void onSuccess(String json) {
				ProductTypeResponse response = JsonHelper.jsonToObject(json, ProductTypeResponse.class);
				list.addAll(response.data.product);
			}
		});
	}

	@Override
	public void dealLogicAfterInits() {
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.layout_area:
			// The current ids go to the dialog. Its commit replaces all five location fields and
			// the label, and finishes MonitorActivity when the screen manager reports one open.
			AddressDialog contactDialog = new AddressDialog(act, province_id, city_id, district_id,
					new AddressDialog.OnCallBack() {

						@Override
						public void onCommit(String addressNames, String provinceId, String cityId,
								String districtId, String cityCode) {
							address_name = addressNames;
							// 省,市,区,县
							province_id = provinceId;
							city_id = cityId;
							district_id = districtId;
							city_code = cityCode;

							tv_area.setText(address_name);

							if (mScreenManager.isExist(MonitorActivity.class)) {
								// 若监控界面已打开,则将其关闭
								mScreenManager.finishActivityByClass(MonitorActivity.class);
							}
						}
					});
			showDialog(contactDialog);
			break;
		case R.id.layout_type:
			// While the list is empty, the type row fetches types without a loading dialog and
			// opens the picker only after the reply arrives.
			if (list.size() == 0) {
				MyRequest.getProductType(null, new ErrorCallBack() {

					@Override
					public void onSuccess(String json) {
						ProductTypeResponse response = JsonHelper.jsonToObject(json,
								ProductTypeResponse.class);
						list.addAll(response.data.product);
						showType();
					}
				});
			} else {
				showType();
			}
			break;
		default:
			break;
		}
	}

	public void dataRequest() {

	}

	@OnClick(R.id.layout_menu_left)
	public void back(View v) {
		mScreenManager.popActivity(this);
	}

	@OnClick(R.id.layout_menu_right)
	public void menu(View v) {
		// These locals shadow the fields of the same names. The fields keep the bean's original
		// values, and only the locals are checked and sent.
		String name = et_name.getText().toString().trim();
		String mobile = et_mobile.getText().toString().trim();
		String address = et_address.getText().toString().trim();
		String power = et_power.getText().toString().trim();

		// Checks run in order and only the first failure shows a toast. For example, empty power
		// plus an empty address shows only the power message. Product type is not required here.
		if (TextUtils.isEmpty(name)) {
			ToastUtils.showShort("请先输入用户名称");
		} else if (TextUtils.isEmpty(mobile)) {
			ToastUtils.showShort("请先输入用户手机号码");
		} else if (TextUtils.isEmpty(power)) {
			ToastUtils.showShort("请输入系统功率");
		} else if (TextUtils.isEmpty(province_id) || TextUtils.isEmpty(city_id)) {
			ToastUtils.showShort("请先选择用户的所在地区");
		} else if (TextUtils.isEmpty(address)) {
			ToastUtils.showShort("请输入用户的详细地址");
		} else if (!VerifyCheck.isMobilePhoneVerify(mobile)) {
			ToastUtils.showShort("手机号码格式不正确");
		} else {
			// type_name is the bean's original value unless the type dialog has replaced it.
			MyRequest.modifyProviderUser(new LoadingDialog(this), MyApplication.getPid(),
					provider_user_id, name, mobile, power, type_name, province_id, city_id,
					district_id, address, city_code, new ErrorCallBack() {

						@Override
						public void onSuccess(String json) {
							ToastUtils.showShort("修改成功");
							MyApplication.context.isAdd = true;
							// The result is set before finish so that the calling screen receives
							// RESULT_OK.
							setResult(Activity.RESULT_OK);
							finish();
						}
					});

		}
	}

	public void showType() {
		ProductTypeDialog oDialog = new ProductTypeDialog(act, list, new ProductTypeDialog.OnCallBack() {

			@Override
			public void onCommit(ProductBean bean) {
				// type_name is overwritten even when the choice is empty, but the label only
				// changes for a non-empty name, so the screen can keep showing the previous type.
				type_name = bean.productType;
				if (!TextUtils.isEmpty(type_name)) {
					tv_typeName.setText(type_name);
				}
			}
		});

		showDialog(oDialog);
	}

	/**
	 * 将对话框宽度设为屏幕宽度,并从底部弹出显示
	 * @param dialog
	 */
	public void showDialog(Dialog dialog) {
		WindowManager m = (WindowManager) act.getSystemService(act.WINDOW_SERVICE);
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		// The width is the display width in pixels. The modified attributes only take effect once
		// they are written back with setAttributes.
		p.width = d.getWidth();
		dialog.getWindow().setAttributes(p);

		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialog_style);
		// The dialog is shown only after its width, gravity and animation are set.
		dialog.show();

	}

}
