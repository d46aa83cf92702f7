/*
 * Stores and queries a three-level region tree (grade 1, 2 and 3 rows, each child pointing at its
 * parent through f_pregionid) using the database handle shared through DbUtilsHelper. getInstance
 * creates one helper, and its constructor makes sure the region table exists. Callers then
 * bulk-load rows with addList and walk down the tree with the grade queries. Every method catches
 * DbException, prints it, and returns an empty list or null instead of throwing.
 */
package com.brameria.hanergy.database;

import android.text.TextUtils;

import com.brameria.hanergy.database.table.Table_Address;
import com.brameria.hanergy.utils.LogUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class AddreassHelper extends DbUtilsHelper{
	
	private static AddreassHelper helper;
	
	public AddreassHelper(){
		try {
			db.createTableIfNotExist(Table_Address.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the helper on the first call and reuses it afterwards, so through this path the table
	 * check in the constructor runs once.
	 */
	public static AddreassHelper getInstance() {
		if (helper == null) {
			helper = new AddreassHelper();
		}
		return helper;
	}
	
	//添加列表
	public void addList(List<Table_Address> list) {
    	try {
    		 db.saveAll(list);
		} catch (DbException e) {
			e.printStackTrace();
		}
    }
	
	//清除表数据
    public void dropTable(){
    	try {
    		 // Drops the table itself, so both the rows and the table go.
    		 db.dropTable(Table_Address.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
    }
    
    
    /**
     * 获取省
     */
    public List<Table_Address> getProvinceList(){
    	// A fresh list is returned even when the query fails, so callers get an empty list rather
    	// than null.
    	List<Table_Address> list = new ArrayList<Table_Address>();
    	try {
			list.addAll(db.findAll(Selector.from(Table_Address.class).where("f_regiongrade", "=", 1)));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
    }
    
    
    /**
     * 通过省id，获取城市
     */
    public List<Table_Address> getCityList(String pregionid){
    	// Only grade-2 rows whose parent is the given id match; an unknown id yields an empty
    	// list.
    	List<Table_Address> list = new ArrayList<Table_Address>();
    	try {
			list.addAll(db.findAll(Selector.from(Table_Address.class).where("f_regiongrade", "=", 2).and("f_pregionid", "=", pregionid)));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
    }
    
    
    /**
     * 通过市id，获取县/区
     */
    public List<Table_Address> getCountyList(String pregionid){
    	List<Table_Address> list = new ArrayList<Table_Address>();
    	try {
			list.addAll(db.findAll(Selector.from(Table_Address.class).where("f_regiongrade", "=", 3).and("f_pregionid", "=", pregionid)));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
    }
    
    /**
     * 通过id获取名称
     * @param province_id  省的id
     * @param city_id      市的id
     * @param district_id  区/县的id
     */
    public String getAddreass(String province_id,String city_id,String district_id){
    	// Each part is looked up only when its id is non-empty, and the result keeps only a
    	// leading run of found names. With names A and B and a missing district it returns "AB".
    	// If the province is missing it returns null, even when the city and district are found.
    	String addreass = null;
    	String province = null;
    	String city = null;
    	String district = null;
    	if(!TextUtils.isEmpty(province_id)){
    		province = getName(province_id);
    	}
    	if(!TextUtils.isEmpty(city_id)){
    		city = getName(city_id);
    	}
    	if(!TextUtils.isEmpty(district_id)){
    		district = getName(district_id);
    	}
    	if(province != null){
    		addreass = province;
    		if(city != null){
    			addreass = province + city;
    			if(district != null){
    				addreass = province + city + district;
    			}
    		}
    	}
    	return addreass;
    }
    
    /**
     *通过id，获取位置名称
     */
    public String getName(String regionid){
		// f_regionid is the table's id column, so at most one row matches; null means no row or a
		// query error.
		try {
			Table_Address bean = db.findFirst(Selector.from(Table_Address.class).where("f_regionid", "=", regionid));
			LogUtils.i("bean："+bean);
			if(bean != null){
				return bean.f_localname;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}
    
    /**
     * 通过城市编码获取中文名称
     */
    public String getCityName(String cityCode){
		try {
			Table_Address bean = db.findFirst(Selector.from(Table_Address.class).where("code", "=", cityCode));
			if(bean != null){
				return bean.f_localname;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return null;
	}
}
