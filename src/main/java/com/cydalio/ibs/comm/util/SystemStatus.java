package com.cydalio.ibs.comm.util;

import java.io.InputStream;
import java.util.Properties;
import java.util.TimerTask;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.io.IOUtils;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.support.FileSystemXmlApplicationContext;

/**
 * Timer task that reloads a properties file on every run. The lookups read whichever set was
 * loaded last.
 */
public class SystemStatus extends TimerTask implements ApplicationContextAware {

	private ApplicationContext applicationContext;
	private Properties statuses;
	private String config;

	public boolean isRunning(String systemTranCode) {
		// Codes that are missing, or not loaded yet, count as running.
		return MapUtils.getBooleanValue(statuses, systemTranCode, true);
	}

	public String getTrxErrorCode(String trxCode) {
		// Looks up the key trxCode + ".ErrCode", such as INQ601.ErrCode, and returns "" when it is
		// absent.
		return MapUtils.getString(statuses, trxCode + ".ErrCode", "");
	}

	public String getTrxErrorMessage(String trxCode) {
		return MapUtils.getString(statuses, trxCode + ".ErrMsg", "");
	}

	@Override
	public void run() {
		InputStream in = null;
		// The new set is filled aside and then replaces the old one, so lookups never see it while
		// it loads. On a load failure what was read still replaces it, so the codes not read count
		// as running with empty error texts.
		Properties loaded = new Properties();
		try {
			in = applicationContext.getResource(config).getInputStream();
			loaded.load(in);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			IOUtils.closeQuietly(in);
			statuses = loaded;
		}
	}

	public String getConfig() {
		return config;
	}

	public void setConfig(String config) {
		this.config = config;
	}

	public static void main(String[] args) throws InterruptedException {
		ApplicationContext ctx = new FileSystemXmlApplicationContext(
				"../perbank/WebContent/WEB-INF/comm/commClient.xml");
		SystemStatus status = (SystemStatus) ctx.getBean("systemStatus");
		// Polls five times, 10 s apart, to show the reloaded values.
		Thread.sleep(1 * 1000);
		for (int i = 0; i < 5; i++) {
			System.out.println(status.isRunning("yh.INQ601"));
			System.out.println(status.isRunning("yhf"));
			Thread.sleep(10 * 1000);
		}
	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this.applicationContext = applicationContext;
	}
}
