/*
 * Formats the current time as strings: a readable timestamp with Chinese date markers, and a
 * numeric serial. Each call creates its own SimpleDateFormat, so calls share no formatter.
 */
package com.cydalio.ibs.comm.connector.natp;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工厂，返回指定格式的时间字符
 */
public class TimeFactory {

	/**
	 * 格式：yyyy年M月d日 HH:mm:ss:SS
	 */
	public static String getCurrentTime() {
		SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy年M月d日 HH:mm:ss:SS");
		return timeFormat.format(new Date());
	}
	
	public static String getSerial() {
		SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		// The 14 digits of yyyyMMddHHmmss plus "00" make a 16-character serial, so two calls
		// within the same second return the same value.
		String currentTime=timeFormat.format(new Date());
		currentTime=currentTime+"00";
		return currentTime;
		
	}

	/**
     * 测试
     */
	public static void main(String[] args) {
		System.out.println(getSerial());
	}

}
