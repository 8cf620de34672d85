package com.hw.commons.db;

/**
 * 
 * 数据库参数类
 * 
 */
public class DBParameter {

	/**
	 * 参数名字
	 */
	public String Name;
	
	/**
	 * 参数取值
	 */
	public Object Value;
	
	
	/**
	 * 构造方法：数据库参数类初始化
	 * @param Value 参数取值
	 */
	public DBParameter(Object Value)
	{  
		// An unnamed parameter gets an empty name, since binding uses position only.
		this("",Value);
	}
	
	
	/**
	 * 构造方法：数据库参数类初始化
	 * @param Name 参数名字
	 * @param Value 参数取值
	 */
	public DBParameter(String Name,Object Value)
	{  
		this.Name=Name;
		this.Value=Value;
	}
}
