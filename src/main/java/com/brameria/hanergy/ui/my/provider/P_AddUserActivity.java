/*
 * Creates a new provider user. An int extra "key", kept in type with a default of 0, picks the
 * follow-up after a successful add. With 1, a bottom dialog offers manual device entry, scanning,
 * or deferring. Any other value sets isAdd, returns RESULT_OK and finishes. dealLogicAfterInits
 * loads product types and starts CityService when no provinces are stored locally. The area and
 * type dialogs write into fields that menu checks in a fixed order before calling addProviderUser.
 */
package com.brameria.hanergy.ui.my.provider;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.brameria.hanergy.bean.ProductBean;
import com.brameria.hanergy.callback.StringCallBack_1;
import com.brameria.hanergy.database.AddreassHelper;
import com.brameria.hanergy.dialog.AddDeviceDialog;
import com.brameria.hanergy.dialog.AddressDialog;
import com.brameria.hanergy.dialog.LoadingDialog;
import com.brameria.hanergy.dialog.ProductTypeDialog;
import com.brameria.hanergy.net.JsonHelper;
import com.brameria.hanergy.net.callback.ErrorCallBack;
import com.brameria.hanergy.net.request.MyRequest;
import com.brameria.hanergy.net.response.AddUserResponse;
import com.brameria.hanergy.net.response.ProductTypeResponse;
import com.brameria.hanergy.service.CityService;
import com.brameria.hanergy.ui.login.BindingDeviceActivity;
import com.brameria.hanergy.ui.monitor.MonitorActivity;
import com.brameria.hanergy.ui.my.AddDeviceActivity;
import com.brameria.hanergy.ui.my.ScanningActivity;
import com.brameria.hanergy.utils.ScreenManager;
import com.brameria.hanergy.utils.ToastUtils;
import com.brameria.hanergy.utils.VerifyCheck;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加用户信息界面
 * 
 */
public class P_AddUserActivity extends MyBaseActivity {

	/**
	 * Only the value 1 leads to the device-binding dialog after a successful add.
	 */
	private int type;
	@ViewInject(R.id.et_name)
	private EditText et_name;
	@ViewInject(R.id.et_mobile)
	private EditText et_mobile;
	@ViewInject(R.id.et_power)
	private EditText et_power;
	@ViewInject(R.id.et_address)
	private EditText et_address;
	@ViewInject(R.id.tv_area)
	private TextView tv_area;
	@ViewInject(R.id.tv_typeName)
	private TextView tv_typeName;
	@ViewInject(R.id.layout_area)
	private LinearLayout layout_area;
	@ViewInject(R.id.layout_type)
	private LinearLayout layout_type;

	private List<ProductBean> list;
	/**
	 * Required by menu, and set only through the type dialog's callback.
	 */
	private String productType;
	private String address_name;
	private String province_id, city_id, district_id;
	private String city_code;
	private static final int REQUEST_CODE = 1001;
	/**
	 * Holds the new user's id from the add reply. The device-binding callback reads it later and
	 * forwards it as the "parentId" extra.
	 */
	private String parentId;

	@Override
	public void setContentLayout() {
		type = getIntent().getIntExtra("key", 0);
		setContentView(R.layout.activity_adduser_p);
	}

	@Override
	public void inits() {
		// Created here so that the product-type replies and the type click always find a list.
		list = new ArrayList<ProductBean>();

		layout_type.setOnClickListener(this);
		layout_area.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInits() {
		// 加载产品类型列表
		MyRequest.getProductType(new LoadingDialog(act), new ErrorCallBack() {

			@Override
			public void onSuccess(String json) {
				ProductTypeResponse response = JsonHelper.jsonToObject(json, ProductTypeResponse.class);
				// Clearing first makes each reply replace the list instead of appending to it.
				list.clear();
				list.addAll(response.data.product);
			}
		});
		//启动获取城市信息的服务  
		if (AddreassHelper.getInstance().getProvinceList().size() == 0) {
			// 本地没有省份数据时,才启动本服务
			Intent i = new Intent(this, CityService.class);
			startService(i);
		}

		et_power.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.layout_area:
			// No current ids are passed to this dialog. Its commit stores the names and all four
			// ids, and city_code may be whatever the dialog returns.
			AddressDialog contactDialog = new AddressDialog(act, new AddressDialog.OnCallBack() {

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
				}
			});

			showDialog(contactDialog);
			break;
		case R.id.layout_type:
			// The product-type fetch starts in dealLogicAfterInits. If the list is still empty
			// when the row is tapped, it is fetched again and the dialog is shown after it
			// returns; each reply replaces the list.
			if (list.size() == 0) {
				MyRequest.getProductType(null, new ErrorCallBack() {

					@Override
					public void onSuccess(String json) {
						ProductTypeResponse response = JsonHelper.jsonToObject(json,
								ProductTypeResponse.class);
						list.clear();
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
		// Checks run in the order name, mobile, power, product type, area, address, then mobile
		// format. The first failure shows its toast and nothing is sent. An empty district_id
		// still passes.
		String name = et_name.getText().toString().trim();
		String mobile = et_mobile.getText().toString().trim();
		String power = et_power.getText().toString().trim();
		String address = et_address.getText().toString().trim();

		if (TextUtils.isEmpty(name)) {
			ToastUtils.showShort("请先输入用户姓名");
		} else if (TextUtils.isEmpty(mobile)) {
			ToastUtils.showShort("请先输入用户手机号码");
		} else if (TextUtils.isEmpty(power)) {
			ToastUtils.showShort("请先输入系统功率");
		} else if (TextUtils.isEmpty(productType)) {
			ToastUtils.showShort("请选择产品类型");
		} else if (TextUtils.isEmpty(province_id) || TextUtils.isEmpty(city_id)) {
			ToastUtils.showShort("请先选择用户的所在地区");
		} else if (TextUtils.isEmpty(address)) {
			ToastUtils.showShort("请输入用户的详细地址");
		} else if (!VerifyCheck.isMobilePhoneVerify(mobile)) {
			ToastUtils.showShort("手机号码格式不正确");
		} else {
			// Unlike the edit request, power and productType follow city_code in the argument
			// order.
			MyRequest.addProviderUser(new LoadingDialog(this), MyApplication.getPid(), name, mobile,
					province_id, city_id, district_id, address, city_code, power, productType,
					new ErrorCallBack() {

						@Override
						public void onSuccess(String json) {
							AddUserResponse response = JsonHelper.jsonToObject(json,
									AddUserResponse.class);
							// Stored in a field because the binding dialog's callback runs after
							// this method has returned.
							parentId = response.providerUser.provider_user_id;

							if (type == 1) {
								// 添加用户之后,选择绑定设备的方式
								AddDeviceDialog dialog = new AddDeviceDialog(act);
								// This repeats showDialog's setup: full display width, bottom
								// gravity, dialog_style animation, then show.
								WindowManager m = (WindowManager) act
										.getSystemService(act.WINDOW_SERVICE);
								Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
								android.view.WindowManager.LayoutParams p = dialog.getWindow()
										.getAttributes();
								p.width = d.getWidth();
								dialog.getWindow().setAttributes(p);

								Window window = dialog.getWindow();
								window.setGravity(Gravity.BOTTOM);
								window.setWindowAnimations(R.style.dialog_style);
								dialog.show();

								// The callback is attached after show, so it only affects choices
								// made once the dialog is visible.
								dialog.setOnCallBack(new StringCallBack_1() {

									@Override
									public void onCommit(String value) {
										// For "1" and "2", the sort "2", type 1 and the new user's
										// id are passed on, and then this screen finishes. Any
										// value other than "1", "2" or "3" leaves this screen
										// open.
										if ("1".equals(value)) {
											// 手动添加
											Intent intent = new Intent(act,
													AddDeviceActivity.class);
											intent.putExtra("sort", "2");
											intent.putExtra("type", 1);
											intent.putExtra("parentId", parentId);
											startActivity(intent);

											finish();
										} else if ("2".equals(value)) {
											// 扫描添加
											Intent intent = new Intent(act, ScanningActivity.class);
											intent.putExtra("sort", "2");
											intent.putExtra("type", 1);
											intent.putExtra("parentId", parentId);
											startActivity(intent);

											finish();
										} else if ("3".equals(value)) {
											// 以后再说
											mScreenManager
													.finishActivityByClass(BindingDeviceActivity.class);
											// When no user info is available, the flow falls back
											// to MonitorActivity.
											if (MyApplication.getUserInfo() != null
													&& "1".equals(MyApplication.getUserInfo().userlist_home)) {
												ScreenManager.skip(act, UserListActivity.class);
											} else {
												ScreenManager.skip(act, MonitorActivity.class);
											}
											finish();
										}
									}
								});
							} else {
								// Without type 1, the screen only flags the addition and reports
								// RESULT_OK to its caller.
								MyApplication.context.isAdd = true;
								setResult(Activity.RESULT_OK);
								finish();
							}
						}
					});
		}
	}

	public void showType() {
		ProductTypeDialog oDialog = new ProductTypeDialog(act, list, new ProductTypeDialog.OnCallBack() {

			@Override
			public void onCommit(ProductBean bean) {
				// An empty choice is still stored, but the label stays unchanged. menu then
				// rejects the form with the product-type toast.
				productType = bean.productType;
				if (!TextUtils.isEmpty(productType)) {
					tv_typeName.setText(productType);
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
		// The width is the display width in pixels. It applies only after setAttributes writes the
		// attributes back.
		p.width = d.getWidth();
		dialog.getWindow().setAttributes(p);

		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.dialog_style);
		dialog.show();

	}

}
