/*
 * Holds a date and time as six public int fields and formats them with a SimpleDateFormat pattern,
 * going through a Calendar in the default time zone. The fields are not checked against ranges or
 * against each other.
 */
package com.hw.commons.lang.type;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期时间：各字段按日常写法计数，month为1-12。
 */
public class TDateTime implements Serializable {
	public int year;
	public int month;
	public int day;
	public int hour;
	public int minute;
	public int second;

	public TDateTime(int year, int month, int day, int hour, int minute,
			int second) {
		this.year = year;
		this.month = month;
		this.day = day;
		this.hour = hour;
		this.minute = minute;
		this.second = second;
	}

	/**
	 * 按指定格式输出，如："yyyy-MM-dd HH:mm:ss"
	 * 
	 * @param pattern
	 *            SimpleDateFormat格式
	 * @return 日期时间字符串
	 */
	public String toString(String pattern) {
		Calendar calendar = Calendar.getInstance();
		// clear drops the current time that getInstance starts with, so milliseconds come out as 0
		// instead of leaking into patterns such as SSS.
		calendar.clear();
		// Calendar counts months from 0, so month 6 becomes 5. The default Calendar is lenient and
		// rolls out-of-range fields over, so month 13 gives January of the next year.
		calendar.set(year, month - 1, day, hour, minute, second);
		return new SimpleDateFormat(pattern).format(calendar.getTime());
	}
}
