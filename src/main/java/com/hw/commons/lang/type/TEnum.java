package com.hw.commons.lang.type;

import java.io.Serializable;

/**
 * 枚举基类：由整数值和名称组成。两个值类型相同且整数值相同即相等，从流中读回的对象仍等于其常量。
 */
public class TEnum implements Serializable {
	private int value;
	private String name;

	/**
	 * 创建新实例
	 * 
	 * @param value
	 *            int 枚举值
	 * @param name
	 *            String 枚举名称
	 */
	protected TEnum(int value, String name) {
		this.value = value;
		this.name = name;
	}

	/**
	 * @return 枚举名称
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return 枚举名称
	 */
	public String toString() {
		return name;
	}

	public boolean equals(Object obj) {
		return obj != null && obj.getClass() == getClass()
				&& ((TEnum) obj).value == value;
	}

	public int hashCode() {
		return value;
	}
}
