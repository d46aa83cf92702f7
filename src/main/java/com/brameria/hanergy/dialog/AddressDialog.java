/*
 * Shows a province/city/county picker made of three wheels filled from the region table through
 * AddreassHelper. The constructor inflates the layout, injects the annotated views and runs init,
 * which builds the lists, creates the wheels, fills them with initData and only then attaches
 * selection listeners. Wheel positions map to indices in parallel lists of rows and names, and the
 * chosen rows live in currentProvince, currentCity and currentCounty. Changing the province
 * reloads cities and counties through city(); changing the city reloads counties through county().
 * Confirm joins the chosen names and hands them, the ids and a code to OnCallBack.
 */
package com.brameria.hanergy.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brameria.hanergy.R;
import com.brameria.hanergy.database.AddreassHelper;
import com.brameria.hanergy.database.table.Table_Address;
import com.brameria.hanergy.utils.LogUtils;
import com.brameria.hanergy.utils.ToastUtils;
import com.brameria.hanergy.widget.wheelview.LoopView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class AddressDialog extends Dialog implements View.OnClickListener{
	
	private View view;
	@ViewInject(R.id.layout_province)
	private RelativeLayout layout_province;
	@ViewInject(R.id.layout_city)
	private RelativeLayout layout_city;
	@ViewInject(R.id.layout_district)
	private RelativeLayout layout_district;
	@ViewInject(R.id.tv_confirm)
	private TextView tv_confirm;
	@ViewInject(R.id.tv_cancel)
	private TextView tv_cancel;
	
	/**
	 * The wheels are built in code rather than taken from the layout, and init adds them to the
	 * three containers.
	 */
	private LoopView lv_province;
	private LoopView lv_city;
	private LoopView lv_district;
	
	/**
	 * Each list pairs by index with the matching names list below: provinceTexts.get(i) is
	 * provinceList.get(i).f_localname, so a wheel index picks the matching row.
	 */
	private List<Table_Address> provinceList;
	private List<Table_Address> cityList;
	private List<Table_Address> countyList;
	
	private List<String> provinceTexts;
	private List<String> cityTexts;
	private List<String> countyTexts;
	
	/**
	 * The rows now selected, which confirm reads. currentCounty is null when the chosen city shows
	 * no county wheel.
	 */
	private Table_Address currentProvince;
	private Table_Address currentCity;
	private Table_Address currentCounty;
	
	private RelativeLayout.LayoutParams layoutParams;
	
	private Activity context;
	
	private OnCallBack callBack;
	
	/**
	 * Ids to preselect, set only by the second constructor; when either province_id or city_id is
	 * empty, initData falls back to the first entries.
	 */
	private String province_id;
	private String city_id;
	private String district_id;

	public AddressDialog(Activity context,OnCallBack callBack) {
		super(context, R.style.dialog_style);
		view = View.inflate(context, R.layout.dialog_addreass, null);
		this.context = context;
		this.callBack = callBack;
		// Injection must come before init, which uses the injected containers and buttons.
		ViewUtils.inject(this, view);
		init();
	}
	
	public AddressDialog(Activity context,String province_id,String city_id,String district_id,OnCallBack callBack) {
		super(context, R.style.dialog_style);
		view = View.inflate(context, R.layout.dialog_addreass, null);
		this.context = context;
		this.callBack = callBack;
		this.province_id = province_id;
		this.city_id = city_id;
		this.district_id = district_id;
		LogUtils.i("初始化地址:省--"+province_id+",市--"+city_id+",区--"+district_id);
		ViewUtils.inject(this, view);
		init();
	}
	

	private void init() {
		provinceList = new ArrayList<Table_Address>();
		cityList = new ArrayList<Table_Address>();
		countyList = new ArrayList<Table_Address>();
		provinceTexts = new ArrayList<String>();
		cityTexts = new ArrayList<String>();
		countyTexts = new ArrayList<String>();
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setCancelable(false);
		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		tv_confirm.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		// The wheels must exist before initData, which sets their items and start positions.
		lv_province = new LoopView(context);
		lv_city = new LoopView(context);
		lv_district = new LoopView(context);
		initData();
		layout_province.addView(lv_province, layoutParams);
		layout_city.addView(lv_city, layoutParams);
		layout_district.addView(lv_district, layoutParams);
		// Listeners are attached only after initData has chosen the initial rows.
		listener();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			/**
			 * 取消
			 */
			dismiss();
			break;
		// Confirm reports only when at least one province and one city were loaded; otherwise it
		// just closes. With a county, the names are joined with no separator: province A, city B
		// and county C give "ABC" and the county's code. Without a county it sends "AB", an empty
		// county id and the city's code.
		case R.id.tv_confirm:
			/**
			 * 确定
			 */
			if(provinceList.size() !=0 && cityList.size() !=0){
				if(currentCounty != null){
					String addressName = currentProvince.f_localname+currentCity.f_localname+currentCounty.f_localname;
					String provinceId = currentProvince.f_regionid;
					String cityId = currentCity.f_regionid;
					String countyId = currentCounty.f_regionid;
					String code = currentCounty.code;
					LogUtils.i("城市的code："+code);
					callBack.onCommit(addressName,provinceId,cityId,countyId,code);
				}else{
					String addressName = currentProvince.f_localname+currentCity.f_localname;
					String provinceId = currentProvince.f_regionid;
					String cityId = currentCity.f_regionid;
					String code = currentCity.code;
					LogUtils.i("城市的code-----："+code);
					callBack.onCommit(addressName,provinceId,cityId,"",code);
				}
			}
			dismiss();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 初始化数据
	 */
	public void initData(){
		// Preselecting needs both the province and the city ids; with either one missing, every
		// wheel starts at its first entry.
		if(TextUtils.isEmpty(province_id) || TextUtils.isEmpty(city_id)){
			/**
			 * 没有传值进来，则默认初始化为第一个
			 */
			provinceList.addAll(AddreassHelper.getInstance().getProvinceList());
			LogUtils.i("数据库获取省列表大小:"+provinceList.size());
			for (int i = 0; i < provinceList.size(); i++) {
				provinceTexts.add(provinceList.get(i).f_localname);
			}
			// With no provinces there is nothing to show: the dialog closes with a toast,
			// currentProvince stays null, and the city and county wheels are hidden below.
			if(provinceTexts.size()!=0){
				lv_province.setItems(provinceTexts);
				lv_province.setInitPosition(0);
				currentProvince = provinceList.get(0);
			}else{
				dismiss();
				ToastUtils.showShort("获取数据失败");
			}
			if(currentProvince != null){
				cityList.addAll(AddreassHelper.getInstance().getCityList(currentProvince.f_regionid));
				for (int i = 0; i < cityList.size(); i++) {
					cityTexts.add(cityList.get(i).f_localname);
				}
				if(cityTexts.size() != 0){
					lv_city.setItems(cityTexts);
					lv_city.setInitPosition(0);
					currentCity = cityList.get(0);
				}else{
					lv_city.setVisibility(View.GONE);
				}
			}else{
				lv_city.setVisibility(View.GONE);
			}
			// Counties load for the first city only; an empty result leaves currentCounty null, so
			// confirm takes the city-only branch.
			if(currentCity != null){
				countyList.addAll(AddreassHelper.getInstance().getCountyList(currentCity.f_regionid));
				for (int i = 0; i < countyList.size(); i++) {
					LogUtils.i("数据库:"+countyList.get(i).f_localname+"---"+i);
					countyTexts.add(countyList.get(i).f_localname);
				}
				if(countyTexts.size() != 0){
					layout_district.setVisibility(View.VISIBLE);
					lv_district.setItems(countyTexts);
					lv_district.setInitPosition(0);
					currentCounty = countyList.get(0);
				}else{
					currentCounty = null;
					lv_district.setVisibility(View.GONE);
				}
			}else{
				currentCounty = null;
				lv_district.setVisibility(View.GONE);
			}
		}else{
			/**
			 * 已经传值，遍历数据初始化地址
			 */
			provinceList.addAll(AddreassHelper.getInstance().getProvinceList());
			LogUtils.i("数据库获取省列表大小:"+provinceList.size());
			for (int i = 0; i < provinceList.size(); i++) {
				provinceTexts.add(provinceList.get(i).f_localname);
			}
			// Preselection works by name: the stored id is turned into a name with getName, and
			// that name's index in provinceTexts picks the wheel row.
			if(provinceTexts.size()!=0){
				lv_province.setItems(provinceTexts);
				/* 查找数据库中的省，用省的id 获取省的名字 */
				String province = AddreassHelper.getInstance().getName(province_id);
				LogUtils.i("查到的省名称:"+province);
				if(!TextUtils.isEmpty(province)){
					/**
					 * 用查找到的省名称去provinceTexts 找到下标
					 */
					int index = provinceTexts.indexOf(province);
					// If two rows share a name, indexOf returns the first one.
					LogUtils.i("查到的省名称的下标:"+index);
					// A match at index 0 and a miss (-1) both end at position 0; for example, an
					// id whose name is not in the list selects the first province.
					if(index > 0 && index < provinceList.size()){
						lv_province.setInitPosition(index);
						currentProvince = provinceList.get(index);
					}else{
						lv_province.setInitPosition(0);
						currentProvince = provinceList.get(0);
					}
				}else{
					lv_province.setInitPosition(0);
					currentProvince = provinceList.get(0);
				}
			}else{
				dismiss();
				ToastUtils.showShort("获取数据失败");
			}
			if(currentProvince != null){
				cityList.addAll(AddreassHelper.getInstance().getCityList(currentProvince.f_regionid));
				for (int i = 0; i < cityList.size(); i++) {
					cityTexts.add(cityList.get(i).f_localname);
				}
				if(cityTexts.size() != 0){
					lv_city.setItems(cityTexts);
					/* 查找数据库中的市，用市的id 获取市的名字 */
					String city = AddreassHelper.getInstance().getName(city_id);
					if(!TextUtils.isEmpty(city)){
						LogUtils.i("查到的城市名称:"+city);
						/**
						 * 用查找到的市名称去cityTexts 找到下标
						 */
						int index = cityTexts.indexOf(city);
						// Same name-to-index lookup as for the province, run against the cities of
						// the province just chosen; a city id from another province misses and
						// gives the first city.
						LogUtils.i("查到的城市名称的下标:"+index);
						if(index > 0 && index < cityList.size()){
							lv_city.setInitPosition(index);
							currentCity = cityList.get(index);
						}else{
							lv_city.setInitPosition(0);
							currentCity = cityList.get(0);
						}
						city_id = null;
					}else{
						lv_city.setInitPosition(0);
						currentCity = cityList.get(0);
					}
				}else{
					lv_city.setVisibility(View.GONE);
				}
			}else{
				lv_city.setVisibility(View.GONE);
			}
			// Counties are loaded here only when a district id was passed. Without one, the county
			// wheel stays hidden and currentCounty stays null even if the city has counties, until
			// a wheel change runs county().
			if(!TextUtils.isEmpty(district_id)){
				// If no city was chosen, the county lists stay empty and currentCounty stays null.
				if(currentCity != null){
					countyList.clear();
					countyList.addAll(AddreassHelper.getInstance().getCountyList(currentCity.f_regionid));
					countyTexts.clear();
					for (int i = 0; i < countyList.size(); i++) {
						LogUtils.i("数据库:"+countyList.get(i).f_localname+"---"+i);
						countyTexts.add(countyList.get(i).f_localname);
					}
					if(countyTexts.size() != 0){
						layout_district.setVisibility(View.VISIBLE);
						lv_district.setItems(countyTexts);
						String district = AddreassHelper.getInstance().getName(district_id);
						LogUtils.i("查到的县区名称:"+district);
						if(!TextUtils.isEmpty(district)){
							/**
							 * 用查找到的县区名称去countyTexts 找到下标
							 */
							int index = countyTexts.indexOf(district);
							LogUtils.i("查到的县区名称的下标:"+index);
							if(index > 0 && index < countyList.size()){
								lv_district.setInitPosition(index);
								currentCounty = countyList.get(index);
							}else{
								lv_district.setInitPosition(0);
								currentCounty = countyList.get(0);
							}
							district_id = null;
						}else{
							lv_district.setInitPosition(0);
							currentCounty = countyList.get(0);
						}
					}else{
						currentCounty = null;
						lv_district.setVisibility(View.GONE);
					}
				}
			}else{
				currentCounty = null;
				lv_district.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Used after the province changes: it reloads the cities, resets to the first one and cascades
	 * to the counties. If the new province has no cities, the city and county are cleared and
	 * their wheels hidden.
	 */
	public void city(){
		LogUtils.i("当前的省份:"+currentProvince);
		if(currentProvince != null){
			// Shown again first, since an earlier province with no cities may have hidden it.
			lv_city.setVisibility(View.VISIBLE);
			cityList.clear();
			cityList.addAll(AddreassHelper.getInstance().getCityList(currentProvince.f_regionid));
			cityTexts.clear();
			for (int i = 0; i < cityList.size(); i++) {
				cityTexts.add(cityList.get(i).f_localname);
			}
			if(cityTexts.size() != 0){
				lv_city.setItems(cityTexts);
				lv_city.setInitPosition(0);
				currentCity = cityList.get(0);
				county();
			}else{
				currentCity = null;
				currentCounty = null;
				lv_city.setVisibility(View.GONE);
				lv_district.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Reloads the counties of currentCity and selects the first one; when the city has none,
	 * currentCounty becomes null and the wheel is hidden. Does nothing when currentCity is null.
	 */
	public void county(){
		LogUtils.i("当前的市:"+currentCity);
		if(currentCity != null){
			lv_district.setVisibility(View.VISIBLE);
			countyList.clear();
			countyList.addAll(AddreassHelper.getInstance().getCountyList(currentCity.f_regionid));
			countyTexts.clear();
			for (int i = 0; i < countyList.size(); i++) {
				LogUtils.i("数据库:"+countyList.get(i).f_localname+"---"+i);
				countyTexts.add(countyList.get(i).f_localname);
			}
			if(countyTexts.size() != 0){
				// Both the container and the wheel must be visible for the counties to show.
				layout_district.setVisibility(View.VISIBLE);
				lv_district.setItems(countyTexts);
				lv_district.setInitPosition(0);
				currentCounty = countyList.get(0);
			}else{
				currentCounty = null;
				lv_district.setVisibility(View.GONE);
			}
		}
	}
	
	public void listener() {
		lv_province.setListener(new LoopView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(int index) {
				// An index outside the list falls back to the first province; either way the city
				// and county wheels are then rebuilt.
				if (index >= 0 && index < provinceList.size()) {
					currentProvince = provinceList.get(index);
				}else{
					currentProvince = provinceList.get(0);
				}
				city();
			}
		});
		lv_city.setListener(new LoopView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(int index) {
				// A city change rebuilds only the counties; the province is left as it is.
				if (index >= 0 && index < cityList.size()) {
					currentCity = cityList.get(index);
				}else{
					currentCity = cityList.get(0);
				}
				county();
			}

		});
		
		lv_district.setListener(new LoopView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(int index) {
				// Choosing a county changes no other wheel.
				if (index >= 0 && index < countyList.size()) {
					currentCounty = countyList.get(index);
				}else{
					currentCounty = countyList.get(0);
				}
			}

		});
	}
	
	/**
	 * name is the joined place name, and countyId is empty when no county was chosen. code comes
	 * from the county row, or from the city row when there is no county.
	 */
	public interface OnCallBack {
		public void onCommit(String name,String provinceId, String cityId,String countyId,String code);
	}

}
