/*
 * Builds one static database handle, db_hanergy at version 1, when the class loads; subclasses
 * read it through db.
 */
package com.brameria.hanergy.database;

import com.brameria.hanergy.application.MyApplication;
import com.lidroid.xutils.DbUtils;

public class DbUtilsHelper {
	
	private static DbUtilsHelper helper;
	
	public static DbUtils db;
	
	static{
		if (db == null) {
			DbUtils.DaoConfig config = new DbUtils.DaoConfig(MyApplication.context);
			config.setDbName("db_hanergy");
			config.setDbVersion(1);
			db = DbUtils.create(config);
		}
	}

}
