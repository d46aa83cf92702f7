/*
 * Maps one region row: its id, parent id, grade, display name, path and code, all stored as
 * strings.
 */
package com.brameria.hanergy.database.table;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "Table_Address")
public class Table_Address {
	
	/**
	 * Primary key; AddreassHelper.getName relies on it being unique.
	 */
	@Id(column = "f_regionid")
	public String f_regionid; //区域编号
	
    @Column(column = "f_pregionid")
    public String f_pregionid; //上级区域

    @Column(column = "f_regiongrade")
    public String f_regiongrade; //区域级别
    
    @Column(column = "f_localname")
    public String f_localname; //中文字符
    
    @Column(column = "f_regionpath")
    public String f_regionpath;
    
    @Column(column = "code")
    public String code;	//城市的代码

}
