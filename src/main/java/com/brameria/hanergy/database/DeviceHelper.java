/*
 * Keeps device rows in the shared database. getInstance creates one helper, and its constructor
 * ensures the device table exists. Rows are then saved singly or in bulk, dropped, or fetched by
 * device number. DbException is printed and swallowed in every method.
 */
package com.brameria.hanergy.database;

import com.brameria.hanergy.database.table.Table_Monitor;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class DeviceHelper extends DbUtilsHelper{
	
	private static DeviceHelper helper;
	
	public DeviceHelper(){
		try {
			db.createTableIfNotExist(Table_Monitor.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	public static DeviceHelper getInstance() {
		if (helper == null) {
			helper = new DeviceHelper();
		}
		return helper;
	}
	
	//添加列表
	public void addDeviceList(List<Table_Monitor> list) {
    	try {
    		 db.saveAll(list);
		} catch (DbException e) {
			e.printStackTrace();
		}
    }
	
	//添加到本地
	public void addDevice(Table_Monitor station) {
		try {
			db.save(station);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	//清除表数据
    public void dropTable(){
    	try {
    		 db.dropTable(Table_Monitor.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Returns the row whose primary key equals device_num, or null when none matches or the query
     * fails.
     */
    public Table_Monitor getInfo(String device_num){
    	Table_Monitor table = null;
    	try {
			table = db.findFirst(Selector.from(Table_Monitor.class).where("device_num", "=", device_num));
		} catch (DbException e) {
			e.printStackTrace();
		}
    	return table;
    }

}
