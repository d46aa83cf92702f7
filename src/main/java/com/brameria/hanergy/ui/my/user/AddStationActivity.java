/*
 * Collects the details of a new station, checks them and submits them with MyRequest.addStation.
 * inits fills the shared product list and starts CityService when AddreassHelper holds no
 * provinces. Each selector row opens a dialog through showDialog, and the dialog's callback writes
 * the choice into a field and a label. The save button checks the inputs in a fixed order, then
 * calls dataRequest. On success the "key" extra chooses the next step: 1 offers three follow-up
 * routes through AddDeviceDialog, and any other value returns RESULT_OK to the caller.
 */
package com.brameria.hanergy.ui.my.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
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
import com.brameria.hanergy.dialog.OrientationDialog;
import com.brameria.hanergy.dialog.ProductTypeDialog;
import com.brameria.hanergy.dialog.SelectDateDialog;
import com.brameria.hanergy.net.JsonHelper;
import com.brameria.hanergy.net.callback.ErrorCallBack;
import com.brameria.hanergy.net.request.MyRequest;
import com.brameria.hanergy.net.response.AddStationResponse;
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
 * 用户添加电站
 *
 */
public class AddStationActivity extends MyBaseActivity {

	@ViewInject(R.id.tv_area)
	private TextView tv_area;
	@ViewInject(R.id.tv_typeName)
	private TextView tv_typeName;
	@ViewInject(R.id.tv_direction)
	private TextView tv_direction;
	@ViewInject(R.id.tv_parallelTime)
	private TextView tv_parallelTime;
	@ViewInject(R.id.et_name)
	private EditText et_name;
	@ViewInject(R.id.et_power)
	private EditText et_power;
	@ViewInject(R.id.et_address)
	private EditText et_address;
	@ViewInject(R.id.layout_area)
	private LinearLayout layout_area;
	@ViewInject(R.id.layout_direction)
	private LinearLayout layout_direction;
	@ViewInject(R.id.layout_parallelTime)
	private LinearLayout layout_parallelTime;
	@ViewInject(R.id.layout_type)
	private LinearLayout layout_type;
	@ViewInject(R.id.bt_save)
	private Button bt_save;
	@ViewInject(R.id.et_angle)
	private EditText et_angle;
	

	
	/**
	 * Set only by showType's callback; save refuses to submit while it is null or empty.
	 */
	private String productType;
	/**
	 * These five location fields are written together by the area dialog callback; save requires
	 * only province and city, so district_id and city_code may still be null when sent.
	 */
	private String province_id;
	private String city_id;
	private String district_id;
	private String address_name;
	private String city_code;
	/**
	 * Shared by the request in inits and the type-row click; the click fetches again if this is
	 * still empty, so the dialog is never built from an empty list unless the server returns none.
	 */
	private List<ProductBean> list;
	/**
	 * Kept as a field because the AddDeviceDialog callback runs later and reads the new station id
	 * from it.
	 */
	private AddStationResponse response;
	
	private static final int REQUEST_CODE = 1001;
	/**
	 * Copied from the "key" extra with default 0; only the value 1 takes the add-device dialog
	 * path after saving.
	 */
	private int type;
	
	@Override
	public void setContentLayout() {
		type = getIntent().getIntExtra("key", 0);
		setContentView(R.layout.activity_add_station);
	}

	@Override
	public void inits() {
		list = new ArrayList<ProductBean>();
		// Appends the server's product list; this call shows a LoadingDialog, unlike the retry in
		// the type-row click.
		MyRequest.getProductType(new LoadingDialog(act), new ErrorCallBack() {
			
			@Override
			public void onSuccess(String json) {
				ProductTypeResponse response = JsonHelper.jsonToObject(json, ProductTypeResponse.class);
				list.addAll(response.data.product);
			}
		});
		
		// CityService is started only when the cached province list has zero entries, so later
		// launches skip it.
		if (AddreassHelper.getInstance().getProvinceList().size() == 0) {
			Intent intent = new Intent(this, CityService.class);
			startService(intent);
		}
		
	}

	@Override
	public void dealLogicAfterInits() {
		// Registers the activity as listener for the save button and the four selector rows, whose
		// ids are the cases of onClickEvent's switch.
		bt_save.setOnClickListener(this);
		layout_area.setOnClickListener(this);
		layout_type.setOnClickListener(this);
		layout_direction.setOnClickListener(this);
		layout_parallelTime.setOnClickListener(this);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.layout_area:  //选择地点
			AddressDialog aDialog = new AddressDialog(act, new AddressDialog.OnCallBack() {
				
				@Override
				public void onCommit(String addressName, String provinceId, String cityId, String countyId, String code) {
					address_name = addressName;
					province_id = provinceId;
					city_id = cityId;
					district_id = countyId;
					city_code = code;
					tv_area.setText(address_name);
				}
			});
			showDialog(aDialog);
			break;
		case R.id.layout_type:  //产品类型
			// Empty list: fetch quietly (null dialog) and open the selector in the success
			// callback; otherwise open it at once.
			if (list.size() == 0) {
				MyRequest.getProductType(null, new ErrorCallBack() {
					
					@Override
					public void onSuccess(String json) {
						ProductTypeResponse response = JsonHelper.jsonToObject(json, ProductTypeResponse.class);
						list.addAll(response.data.product);
						showType();
					}
				});
			}else{
				showType();
			}
			break;
		case R.id.layout_parallelTime: //选择并网时间
			// The current label text is handed to the date dialog as its starting value.
			String time = tv_parallelTime.getText().toString();
			SelectDateDialog dialog_date = new SelectDateDialog(act, time, new SelectDateDialog.OnCallBack() {
				
				@Override
				public void onCommit(String value) {
					tv_parallelTime.setText(value);
				}
			});
			showDialog(dialog_date);
			break;
		case R.id.layout_direction:
			OrientationDialog oDialog  = new OrientationDialog(act, new OrientationDialog.OnCallBack() {
				
				@Override
				public void onCommit(String value) {
					tv_direction.setText(value);
				}
			});	
			this.showDialog(oDialog);
			break;
		case R.id.bt_save:
			String name = et_name.getText().toString().trim();
			String address = et_address.getText().toString().trim();
			String power = et_power.getText().toString().trim();//功率
			String direction = tv_direction.getText().toString();  //方向
			String parallelTime = tv_parallelTime.getText().toString().trim();  //并网时间
			String angle = et_angle.getText().toString().trim();//安装角度
			// Checks stop at the first failure with one toast; e.g. a name with no area chosen
			// reports the area even if power is also empty.
			if (TextUtils.isEmpty(name)) {
				ToastUtils.showShort("请输入电站名称");
			}else if(TextUtils.isEmpty(province_id) || TextUtils.isEmpty(city_id)){
				ToastUtils.showShort("请选择所在地区");
			}else if(TextUtils.isEmpty(address)){
				ToastUtils.showShort("请输入详细地址");
			}else if(TextUtils.isEmpty(power)){
				ToastUtils.showShort("请输入系统功率");
			}else if(TextUtils.isEmpty(productType)){
				ToastUtils.showShort("请选择产品类型");
			}else if(!VerifyCheck.isFigure(power)){
				ToastUtils.showShort("系统功率输入不正确");
			}else{
				// An empty angle is optional: it is sent as an empty string and the angle checks
				// are skipped.
				if(TextUtils.isEmpty(angle)){
					dataRequest(name, power, productType, direction, province_id, city_id, district_id, address, city_code,parallelTime,angle);				
					return;
				}
					
				if(!VerifyCheck.isFigure(angle)){
					ToastUtils.showShort("安装角度输入不正确");
				}else if(Integer.valueOf(angle)>90){
					ToastUtils.showShort("安装角度限制为最多90°");
				}else{
					dataRequest(name, power, productType, direction, province_id, city_id, district_id, address, city_code,parallelTime,angle);
				}
			}
			break;
		}
	}

	
	/**
	 * 数据请求
	 */
	public void dataRequest(String name,String power,String productType,String direction,String province_id,String city_id,String district_id,String address,String city_code,String parallelTime,String angle){
		// Sends the current user id from MyApplication with the fields in this fixed order, behind
		// a loading dialog.
		MyRequest.addStation(new LoadingDialog(this), 
				MyApplication.getUid(), 
				name, power, 
				productType, direction, 
				province_id, city_id, 
				district_id, address, 
				city_code,parallelTime,angle, new ErrorCallBack() {
			
			@Override
			public void onSuccess(String json) {
				response = JsonHelper.jsonToObject(json, AddStationResponse.class);
				// Only a caller that passed key 1 gets the follow-up dialog; other callers go to
				// the else branch.
				if (type == 1) {
					AddDeviceDialog dialog = new AddDeviceDialog(act);
					// Sizes and places the dialog the same way showDialog does, then attaches the
					// callback after show.
					WindowManager m = (WindowManager)act.getSystemService(Context.WINDOW_SERVICE);
					Display d = m.getDefaultDisplay();  //为获取屏幕宽、高  
					LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值  
					p.width = d.getWidth();    //宽度为屏幕宽度  
					dialog.getWindow().setAttributes(p);  //设置生效  
					Window window = dialog.getWindow();
					window.setGravity(Gravity.BOTTOM);
					window.setWindowAnimations(R.style.dialog_style);
					dialog.show();
					dialog.setOnCallBack(new StringCallBack_1() {
						
						@Override
						public void onCommit(String value) {
							// "1" and "2" both pass sort "1", type 1 and the new station id as
							// parentId, to the add-device page and the scan page; "3" closes
							// BindingDeviceActivity and opens MonitorActivity; any other value
							// does nothing.
							if ("1".equals(value)) {  //跳转到添加设备页面
								Intent intent = new Intent(act,AddDeviceActivity.class);
								intent.putExtra("sort", "1");
								intent.putExtra("type", 1);
								intent.putExtra("parentId", response.station.station_id);
								startActivity(intent);
								finish();
							}else if ("2".equals(value)) {  //跳转到扫码页面
								Intent intent = new Intent(act,ScanningActivity.class);
								intent.putExtra("sort", "1");
								intent.putExtra("type", 1);
								intent.putExtra("parentId", response.station.station_id);
								startActivity(intent);
								finish();
							}else if ("3".equals(value)) { //跳转到监控页面
								mScreenManager.finishActivityByClass(BindingDeviceActivity.class);
								ScreenManager.skip(act, MonitorActivity.class);
								finish();
							}
						}
					});
				}else{
					// Sets the application-wide isAdd flag and RESULT_OK before closing, so the
					// caller can tell that a station was added.
					MyApplication.context.isAdd = true;
					setResult(RESULT_OK);
					finish();
				}
			}
		});
	}
	
	
	@OnClick(R.id.iv_back)
	public void back(View v){
		// Closes through the screen manager rather than calling finish directly.
		mScreenManager.popActivity(this);
	}
	
	@OnClick(R.id.iv_menu)
	public void menu(View v){}
	
	/**
	 * The callback stores productType even when it is empty; the label changes only for a
	 * non-empty type, and save then rejects the empty value.
	 */
	public void showType() {
		ProductTypeDialog oDialog = new ProductTypeDialog(act,list, new ProductTypeDialog.OnCallBack() {
			
			@Override
			public void onCommit(ProductBean bean) {
				productType = bean.productType;
				if(!TextUtils.isEmpty(productType)){
					tv_typeName.setText(productType);
				}
			}
		});
		showDialog(oDialog);
	}
	
	/**
	 * Reads the window's current attributes, sets the width to the default display's width and
	 * writes them back, then anchors the window at the bottom with dialog_style animations before
	 * showing it.
	 */
	public void showDialog(Dialog dialog){
		 WindowManager m = (WindowManager)act.getSystemService(Context.WINDOW_SERVICE);
		 Display d = m.getDefaultDisplay();  //为获取屏幕宽、高  
		 LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值  
		 p.width = d.getWidth();    //宽度为屏幕宽度  
		 dialog.getWindow().setAttributes(p);  //设置生效  
		 Window window = dialog.getWindow();
		 window.setGravity(Gravity.BOTTOM);
		 window.setWindowAnimations(R.style.dialog_style);
		 dialog.show();
	}
}
