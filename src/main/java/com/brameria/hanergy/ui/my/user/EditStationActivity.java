/*
 * Lets the user edit an existing station and save the changes to the server. Its starting values
 * come from the intent bundle under "key", and setContentLayout copies them into fields that inits
 * then uses to prefill the form. The region, product type, grid-connection date and orientation
 * are picked in bottom-anchored dialogs, and each dialog's callback writes back into the shared
 * fields and labels. On save the form is validated and modifyStation is sent; a successful save
 * sets RESULT_OK and finishes.
 */
package com.brameria.hanergy.ui.my.user;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brameria.hanergy.MyBaseActivity;
import com.brameria.hanergy.R;
import com.brameria.hanergy.application.MyApplication;
import com.brameria.hanergy.bean.ProductBean;
import com.brameria.hanergy.database.AddreassHelper;
import com.brameria.hanergy.dialog.AddressDialog;
import com.brameria.hanergy.dialog.LoadingDialog;
import com.brameria.hanergy.dialog.OrientationDialog;
import com.brameria.hanergy.dialog.ProductTypeDialog;
import com.brameria.hanergy.dialog.SelectDateDialog;
import com.brameria.hanergy.net.JsonHelper;
import com.brameria.hanergy.net.callback.ErrorCallBack;
import com.brameria.hanergy.net.request.MyRequest;
import com.brameria.hanergy.net.response.ProductTypeResponse;
import com.brameria.hanergy.ui.monitor.MonitorActivity;
import com.brameria.hanergy.utils.LogUtils;
import com.brameria.hanergy.utils.ToastUtils;
import com.brameria.hanergy.utils.VerifyCheck;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class EditStationActivity extends MyBaseActivity {
	
	private static final int REQUEST_CODE = 1001;
	
	@ViewInject(R.id.et_name)
	private EditText et_name;
	@ViewInject(R.id.et_address)
	private EditText et_address;
	@ViewInject(R.id.tv_area)
	private TextView tv_area;
	@ViewInject(R.id.layout_area)
	private LinearLayout layout_area;
	@ViewInject(R.id.et_power)
	private EditText et_power;
	@ViewInject(R.id.layout_type)
	private LinearLayout layout_type;
	@ViewInject(R.id.tv_typeName)
	private TextView tv_typeName;
	@ViewInject(R.id.tv_parallelTime)
	private TextView tv_parallelTime;
	@ViewInject(R.id.layout_parallelTime)
	private LinearLayout layout_parallelTime;
	@ViewInject(R.id.tv_direction)
	private TextView tv_direction;
	@ViewInject(R.id.layout_direction)
	private LinearLayout layout_direction;
	@ViewInject(R.id.et_angle)
	private EditText et_angle;
	@ViewInject(R.id.bt_save)
	private Button bt_save;
	
	/**
	 * Product types from the server, shown by ProductTypeDialog. Filled by the request in inits,
	 * or on demand when the type row is clicked while the list is still empty.
	 */
	private List<ProductBean> list;
	
	/**
	 * The station's current values from the bundle. The location ids, city_code and type_name are
	 * replaced by the dialog callbacks and read on save. Save reads name, address, power,
	 * direction, angle and the date from the views instead, so those fields only serve to prefill.
	 */
	private String name,address,power,type_name,direction,parallel_time,angle,province_id,city_id,city_code,district_id,station_id;
	
	@Override
	public void setContentLayout() {
		// With no bundle every field stays null, and inits leaves all views at their layout
		// defaults.
		Bundle bundle=getIntent().getBundleExtra("key");
		if(bundle!=null){
			name=bundle.getString("name");
			address=bundle.getString("address");
			power=bundle.getString("power");
			type_name=bundle.getString("type_name");
			parallel_time=bundle.getString("parallel_time");
			direction=bundle.getString("direction");
			angle=bundle.getString("angle");
			province_id=bundle.getString("province_id");
			city_id=bundle.getString("city_id");
			district_id=bundle.getString("district_id");
			city_code=bundle.getString("city_code");
			station_id=bundle.getString("station_id");
			if(!TextUtils.isEmpty(province_id)){
				//如果是台湾、香港、澳门是不需要把区县id传给后台的
				String province=AddreassHelper.getInstance().getName(province_id);
				if("香港".equals(province)||"澳门".equals(province)||"台湾".equals(province)){
					// Because district_id is cleared here, the region text built in inits also
					// gets a null district. Save sends null unless the address dialog later
					// supplies a new district.
					district_id=null;
				}
			}
		}
		setContentView(R.layout.activity_edit_station);
	}

	@Override
	public void inits() {
		list=new ArrayList<ProductBean>();
		if(!TextUtils.isEmpty(name)){
			et_name.setText(name);
		}
		if(!TextUtils.isEmpty(address)){
			et_address.setText(address);
		}
		if(!TextUtils.isEmpty(power)){
			et_power.setText(power);
		}
		if(!TextUtils.isEmpty(type_name)){
			tv_typeName.setText(type_name);
		}
		// Only the first 10 characters are shown, so a 19-character value keeps its first 10.
		// Shorter values are skipped, which keeps substring from throwing.
		if(!TextUtils.isEmpty(parallel_time)&&parallel_time.length()>=10){
			tv_parallelTime.setText(parallel_time.substring(0, 10));
		}
		if(!TextUtils.isEmpty(direction)){
			tv_direction.setText(direction);
		}
		if(!TextUtils.isEmpty(angle)){
			LogUtils.i("angle:"+angle);
			et_angle.setText(angle);
		}
		// A region is shown only when both province and city are known; the district may be null.
		if(!TextUtils.isEmpty(province_id)&&!TextUtils.isEmpty(city_id)){
			String region=AddreassHelper.getInstance().getAddreass(province_id, city_id, district_id);
			if(!TextUtils.isEmpty(region)){
				tv_area.setText(region);
			}
		}
		//加载产品类型
		MyRequest.getProductType(new LoadingDialog(act), new ErrorCallBack() {
			@Override
			public void onSuccess(String json) {
				// Appends to the list rather than replacing it. The type row checks list.size() to
				// decide whether it still has to fetch.
				ProductTypeResponse productTypeResponse=JsonHelper.jsonToObject(json, ProductTypeResponse.class);
				list.addAll(productTypeResponse.data.product);
			}
		});
	}

	@Override
	public void dealLogicAfterInits() {
		// These rows route their clicks to onClickEvent through this activity; back and menu are
		// bound separately through @OnClick.
		bt_save.setOnClickListener(this);
		layout_area.setOnClickListener(this);
		layout_type.setOnClickListener(this);
		layout_direction.setOnClickListener(this);
		layout_parallelTime.setOnClickListener(this);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.layout_area:
			// The dialog opens at the current selection. On commit, the label and all four
			// location values, including city_code, are replaced together.
			AddressDialog dialog_addreass=new AddressDialog(act, province_id, city_id, district_id,new AddressDialog.OnCallBack() {
				@Override
				public void onCommit(String addressName, String provinceId, String cityId, String countyId, String code) {
					tv_area.setText(addressName);
					province_id=provinceId;
					city_id=cityId;
					district_id=countyId;
					city_code=code;
					// Any MonitorActivity still held by the screen manager is finished once the
					// region changes.
					if(mScreenManager.isExist(MonitorActivity.class)){
						mScreenManager.finishActivityByClass(MonitorActivity.class);
					}
				}
			});
			showDialog(dialog_addreass);
			break;
		case R.id.layout_type:
			// An empty list means the load from inits has not arrived or failed. The types are
			// fetched again without a loading dialog, and the picker opens only from the callback,
			// so it always receives a filled list.
			if(list.size()==0){
				MyRequest.getProductType(null, new ErrorCallBack() {
					@Override
					public void onSuccess(String json) {
						ProductTypeResponse productTypeResponse=JsonHelper.jsonToObject(json, ProductTypeResponse.class);
						list.addAll(productTypeResponse.data.product);
						showType();
					}
				});
			}else{
				showType();
			}
			
			break;
		case R.id.layout_parallelTime:
			// The shown date seeds the picker. The chosen date is written only to the label, which
			// save reads.
			String time=tv_parallelTime.getText().toString();
			SelectDateDialog dialog_date=new SelectDateDialog(act,time, new SelectDateDialog.OnCallBack() {
				@Override
				public void onCommit(String date) {
					tv_parallelTime.setText(date);
				}
			});
			showDialog(dialog_date);
			break;
		case R.id.layout_direction:
			OrientationDialog orientationDialog=new OrientationDialog(act, new OrientationDialog.OnCallBack() {
				@Override
				public void onCommit(String value) {
					direction=value;
					tv_direction.setText(value);
				}
			});
			showDialog(orientationDialog);
			break;
		case R.id.bt_save:
			// These locals shadow the fields of the same names, so the request carries what is
			// currently in the form rather than the bundle values.
			String name=et_name.getText().toString().trim();
			String address=et_address.getText().toString().trim();
			String power=et_power.getText().toString().trim();
			String direction=tv_direction.getText().toString();
			String angle=et_angle.getText().toString().trim();
			LogUtils.i("angle---------:"+angle);
			String parallelTime=tv_parallelTime.getText().toString().trim();
			// Checks run in this order: name, region (province and city; district is optional),
			// address, power, type, numeric power, then angle. The first failure shows a toast and
			// returns, so nothing is sent.
			if(TextUtils.isEmpty(name)){
				ToastUtils.showShort("请输入电站名称");
				return;
			}
			if(TextUtils.isEmpty(province_id)||TextUtils.isEmpty(city_id)){
				ToastUtils.showShort("请选择所在地区");
				return;
			}
			if(TextUtils.isEmpty(address)){
				ToastUtils.showShort("请输入详细地址");
				return;
			}
			if(TextUtils.isEmpty(power)){
				ToastUtils.showShort("请输入系统功率");
				return;
			}
			if(TextUtils.isEmpty(type_name)){
				ToastUtils.showShort("请选择产品类型");
				return;
			}
			
			if(!VerifyCheck.isFigure(power)){
				ToastUtils.showShort("系统功率输入不正确");
				return;
			}
			
			// The angle is optional. A filled angle must pass isFigure and be at most 90: "35" is
			// sent, while "95" is stopped with a toast. Both branches send the same arguments,
			// with an empty angle sent as "".
			if(!TextUtils.isEmpty(angle)){
				if(!VerifyCheck.isFigure(angle)){
					ToastUtils.showShort("安装角度输入不正确");
					return;
				}
				int angleValue=Integer.valueOf(angle);
				if(angleValue>90){
					ToastUtils.showShort("安装角度限制为最大90°");
					return;
				}
				dataRequest(name, power, type_name, parallelTime, direction, province_id,
						city_id, district_id, address, city_code, angle);
			}else{
				dataRequest(name, power, type_name, parallelTime, direction, province_id,
						city_id, district_id, address, city_code, angle);
			}
			break;
		default:
			break;
		}
	}
	
	public void dataRequest(String name,String power,String type_name,String parallelTime,String direction,String province_id,String city_id,String district_id,String address,String city_code,String angle){
		// station_id comes from the bundle and identifies which station is modified. The uid is
		// the signed-in user's.
		MyRequest.modifyStation(new LoadingDialog(this),MyApplication.getUid(),station_id, name, power, type_name, parallelTime, direction, province_id, city_id, district_id, address, city_code, angle, new ErrorCallBack() {
			@Override
			public void onSuccess(String json) {
				ToastUtils.showShort("编辑电站成功");
				// The caller sees RESULT_OK, and MyApplication's isAdd flag is set to true before
				// the activity closes.
				setResult(RESULT_OK);
				MyApplication.context.isAdd=true;
				finish();
			}
		});
	}
	
	@OnClick(R.id.back)
	public void back(View v){
		// Closes through the screen manager's stack rather than calling finish directly.
		mScreenManager.popActivity(this);
	}
	
	@OnClick(R.id.menu)
	public void menu(View v){
	}
	
	/**
	 * type_name is overwritten even when the chosen productType is empty. In that case the label
	 * keeps its old text, and save asks for a type again.
	 */
	public void showType(){
		ProductTypeDialog productTypeDialog=new ProductTypeDialog(act, list, new ProductTypeDialog.OnCallBack() {
			@Override
			public void onCommit(ProductBean value) {
				type_name=value.productType;
				if(!TextUtils.isEmpty(type_name)){
					tv_typeName.setText(type_name);
				}
			}
		});
		showDialog(productTypeDialog);
	}
	
	/**
	 * Stretches the dialog to the display's width, anchors it to the bottom of the screen and
	 * applies the dialog_style animation before showing it. Every picker in this activity is
	 * opened through this method.
	 */
	public void showDialog(Dialog dialog){
		WindowManager wm = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);  
	    Display display = wm.getDefaultDisplay();  
	    WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); 
	    lp.width = display.getWidth();
	    dialog.getWindow().setAttributes(lp);
	    Window dialogWindow = dialog.getWindow();  
	    dialogWindow.setGravity(Gravity.BOTTOM);  
	    dialogWindow.setWindowAnimations(R.style.dialog_style); 
	    dialog.show();
	}
	
}
