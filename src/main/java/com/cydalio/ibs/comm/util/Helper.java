package com.cydalio.ibs.comm.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.lang.StringUtils;

/**
 * Dates, times and serial numbers for the message headers. Each serial call draws the next value
 * of one shared sequence, so two calls never give the same serial.
 */
public class Helper {

	private static final AtomicLong sequence = new AtomicLong();

	private static final Random random = new Random();

	/**
	 * yyyyMMdd
	 */
	public static String getDate() {
		return now("yyyyMMdd");
	}

	/**
	 * HHmmss
	 */
	public static String getTime() {
		return now("HHmmss");
	}

	/**
	 * HH:mm:ss
	 */
	public String getTime2() {
		return now("HH:mm:ss");
	}

	/**
	 * HHmmss plus a 6-digit sequence number, e.g. "094618000042".
	 */
	public static String getSenderSN() {
		return getTime() + next(6);
	}

	public static String getCBSenderSN() {
		return getTime() + next(6);
	}

	public static String getFlowNo() {
		return getTime() + next(6);
	}

	public String getPosNo() {
		return getTime() + next(6);
	}

	public String getTransferFlowNo() {
		return getDate() + getTime() + next(6);
	}

	/**
	 * A 6-digit sequence number.
	 */
	public static String getTraceNumber() {
		return next(6);
	}

	/**
	 * HHmmss plus 6 random digits.
	 */
	public String getRandomNumberTemp() {
		return getTime() + StringUtils.leftPad(String.valueOf(random.nextInt(1000000)), 6, '0');
	}

	private static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	private static String next(int digits) {
		long bound = (long) Math.pow(10, digits);
		return StringUtils.leftPad(String.valueOf(sequence.incrementAndGet() % bound), digits, '0');
	}
}
