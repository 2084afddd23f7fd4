/*
 * Holds the client config keys, scheduler and HTTP header names, and the process-wide proxy state,
 * along with static helpers that fill that state. getConfig reads client.config from the install
 * directory and decrypts its token and guid. getProxy resolves the proxy strategy once from the
 * current user's Windows IE settings, possibly by evaluating a PAC script, and caches it. It also
 * stores host and port in static fields, so callers must call getProxy before reading getHost or
 * getPort.
 */
package com.dravonia.print;

import com.github.markusbernhardt.proxy.jna.win.WinHttp;
import com.github.markusbernhardt.proxy.jna.win.WinHttpCurrentUserIEProxyConfig;
import com.github.markusbernhardt.proxy.jna.win.WinHttpHelpers;
import com.github.markusbernhardt.proxy.search.browser.ie.IEProxyConfig;
import com.sun.jna.platform.win32.WinDef;
import com.dravonia.print.beans.ConfigParams;
import com.dravonia.print.util.AdvancedPrintEncryption;
import com.dravonia.print.util.NashornProxyPacResolver;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ApplicationConstants {

	private static final Log logger = LogFactory.getLog("com.dravonia.print.ApplicationConstants");

	// client config fields
	public static final String BATCH_SIZE = "batch_size";
	public static final String CLIENT_NAME = "client_name";
	public static final String CLIENT_NETWORK_BANDWIDTH = "client_network_bandwidth";
	/**
	 * The same name serves as the key in client.config and as the HTTP header that carries the
	 * decrypted token on server requests.
	 */
	public static final String CLIENT_TOKEN = "x-api-key";
	public static final String GUID = "guid";
	public static final String ORG_ID = "org_id";
	public static final String PRINT_RETRY_INTERVAL = "print_retry_interval";
	public static final String UPDATE_PRINTERS_RETRY_INTERVAL = "update_printer_retry_interval";
	public static final String PRINT_JOBS_ENDPOINT = "print_jobs_endpoint";
	public static final String UPDATE_PRINTERS_ENDPOINT = "update_printer_endpoint";
	public static final String CONFIG_VERSION = "config_version";

	// Quartz Scheduler keys

	public static final String ADVANCE_PRINT_JOBS_KEY = "advance-print-job";
	public static final String ADVANCE_PRINT_GROUP_KEY  = "advance-print-group";
	public static final String ADVANCE_PRINT_TRIGGER_KEY  = "advance-print-trigger";

	public static final String UPDATE_PRINTERS_JOBS_KEY = "update-printer-list-job";
	public static final String UPDATE_PRINTERS_GROUP_KEY  = "update-printer-list-group";
	public static final String UPDATE_PRINTERS_TRIGGER_KEY  = "update-printer-list-trigger";

	public static final String REQUEST_HEADER_CALLER_ID_STR="Call-Id";
	public static final String REQUEST_HEADER_CALLER_ID_VALUE="mytoll-desktop-application";

	public static final String REQUEST_HEADER_CHANNEL_STR="Channel";
	public static final String REQUEST_HEADER_CHANNEL_VALUE="mytoll";

	public static final String REQUEST_HEADER_USER_PRINCIPAL_STR="x-mytoll-identity";

	/**
	 * Shared mutable state. getProxy writes proxyStrategy once and then returns it unchanged for
	 * the rest of the process; host and port are filled only when a proxy is chosen.
	 */
	public static String proxyStrategy ;
	public static String host;
	public static Proxy proxy;
	public static int port;
	public static String pacUrl;


	/**
	 * Returns null when the WinHttp call fails. Each native string that is absent is passed on as
	 * null, so callers must test every field.
	 */
	public static IEProxyConfig readIEProxyConfig() {
		WinHttpCurrentUserIEProxyConfig winHttpCurrentUserIeProxyConfig = new WinHttpCurrentUserIEProxyConfig();
		boolean result = WinHttp.INSTANCE.WinHttpGetIEProxyConfigForCurrentUser(winHttpCurrentUserIeProxyConfig);
		if (!result)
			return null;
		return new IEProxyConfig(winHttpCurrentUserIeProxyConfig.fAutoDetect,
				(winHttpCurrentUserIeProxyConfig.lpszAutoConfigUrl != null) ? winHttpCurrentUserIeProxyConfig.lpszAutoConfigUrl.getValue() : null,
						(winHttpCurrentUserIeProxyConfig.lpszProxy != null) ? winHttpCurrentUserIeProxyConfig.lpszProxy.getValue() : null,
								(winHttpCurrentUserIeProxyConfig.lpszProxyBypass != null) ? winHttpCurrentUserIeProxyConfig.lpszProxyBypass.getValue() : null);
	}


	/**
	 * Reads the file on every call, with no caching. A missing or unreadable file is logged and
	 * leaves the properties empty, so the method returns null. Otherwise every numeric key must be
	 * present and hold an integer, or NumberFormatException propagates. A failed decryption leaves
	 * the token or guid null.
	 */
	public static ConfigParams getConfig() {

		Properties config = new Properties();

		//load a properties file
		try (InputStream in = new FileInputStream(getClientConfigFilePath())) {
			config.load(in);

		} catch (IOException e) {
			logger.debug("No existing client configurations are saved into client.config");
			logger.error(e.getMessage());
		}

		if (config.isEmpty()){
			return null;
		}

		ConfigParams cfgParams = new ConfigParams();

		cfgParams.setBatchSize(Integer.parseInt(config.getProperty(BATCH_SIZE)) );
		cfgParams.setClientName(config.getProperty(CLIENT_NAME));
		cfgParams.setClientNetworkBandwidth(Integer.parseInt(config.getProperty(CLIENT_NETWORK_BANDWIDTH)) );
		cfgParams.setClientToken(getDecryptedString(config.getProperty(CLIENT_TOKEN)));
		cfgParams.setGuid(getDecryptedString(config.getProperty(GUID)));
		cfgParams.setOrgId(Integer.parseInt(config.getProperty(ORG_ID)));
		cfgParams.setUpdatePrinterRetryIntervals(Integer.parseInt(config.getProperty(UPDATE_PRINTERS_RETRY_INTERVAL)));
		cfgParams.setPrintJobRetryIntervals(Integer.parseInt(config.getProperty(PRINT_RETRY_INTERVAL)));
		cfgParams.setPrintJobEndpoint(config.getProperty(PRINT_JOBS_ENDPOINT));
		cfgParams.setUpdatePrinterEndpoint(config.getProperty(UPDATE_PRINTERS_ENDPOINT));
		cfgParams.setConfigVersion(Integer.parseInt(config.getProperty(CONFIG_VERSION)));
		return cfgParams;
	}

	public static Properties getApplicationProperties() throws FileNotFoundException, IOException {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		Properties props = new Properties();
		// Loads from the context class loader, so this is the application.properties bundled on
		// the class path, not a file in the install directory.
		try (InputStream resourceStream = loader.getResourceAsStream("application.properties")) {
			props.load(resourceStream);

		}
		return props;
	}

	/**
	 * Returns null instead of throwing on any decryption failure, after printing the stack trace.
	 */
	public static String getDecryptedString(String string) {
		logger.info("client config Decryption Started..");

		try {
			String decryptedString =  AdvancedPrintEncryption.decrypt(string);
			logger.info("client config Decryption completed..");

			return decryptedString;
		} catch (Exception e) {
			logger.info("Exception occured when decrypting the client config..");
			e.printStackTrace();
		}
		return null;
	}


	/**
	 * Decision order: a cached strategy wins. With no auto-detect, no manual proxy and no PAC URL,
	 * the result is DIRECT. A manual proxy with no PAC URL gives PROXY. Otherwise the PAC URL is
	 * taken from the settings, or found through WinHttp auto-detect when auto-detect is on. A
	 * missing PAC URL gives DIRECT.
	 */
	public static String getProxy() {

		if(getProxyStrategy()!=null){
			return proxyStrategy;
		}
		IEProxyConfig ieProxyConfig = ApplicationConstants.readIEProxyConfig();
		
		if(!ieProxyConfig.isAutoDetect() && ieProxyConfig.getProxy()==null && ieProxyConfig.getAutoConfigUrl()==null ){
			ApplicationConstants.setProxyStrategy("DIRECT");
			logger.info("No proxy settings found. Going DIRECT");
			return proxyStrategy;
		}
		
		if(!ieProxyConfig.isAutoDetect() && ieProxyConfig.getProxy()!=null && ieProxyConfig.getAutoConfigUrl()==null ){
			ApplicationConstants.setProxyStrategy("PROXY");
			host=ieProxyConfig.getProxy().split(":")[0];
			port=Integer.valueOf(ieProxyConfig.getProxy().split(":")[1]);
			logger.info("using host : "+ host);
			logger.info("using port : "+ port);
			
			ApplicationConstants.setHost(host);
			ApplicationConstants.setPort(port);
			return proxyStrategy;
		}
		if(!ieProxyConfig.isAutoDetect() && ieProxyConfig.getAutoConfigUrl()!=null ){
			ApplicationConstants.setProxyStrategy("PROXY");
			logger.info("Proxy file found. using that to detect proxy settings");
			pacUrl = ieProxyConfig.getAutoConfigUrl();
		}else if (!ieProxyConfig.isAutoDetect() ) {
			ApplicationConstants.setProxyStrategy("DIRECT");		
			logger.info("no matching if. Going DIRECT ");
			return proxyStrategy;
		}
		else {
			ApplicationConstants.setProxyStrategy("PROXY");
			// auto-detect via DHCP (1) and DNS A record (2)
			WinDef.DWORD dwAutoDetectFlags = new WinDef.DWORD(3L);
			pacUrl = WinHttpHelpers.detectAutoProxyConfigUrl(dwAutoDetectFlags);
		}
		if(pacUrl==null){
			ApplicationConstants.setProxyStrategy("DIRECT");
			logger.info("Automatic PROXY Settings Detected. No PAC file found. Going DIRECT");
			return proxyStrategy;
		}else {
			if(pacUrl!=null){
				NashornProxyPacResolver pacResolver = new NashornProxyPacResolver(pacUrl);
				// The strategy defaults to DIRECT before the script runs, and only the first entry
				// the PAC script returns for a fixed outside host name is used. For example, PROXY
				// proxy.local:3128 becomes host proxy.local and port 3128, while a first entry of
				// DIRECT leaves DIRECT.
				ApplicationConstants.setProxyStrategy("DIRECT");
				String proxies[]=pacResolver.findPacProxies("www.amazonaws.com");
				logger.info(pacUrl);
				String proxy=proxies[0];
				if(proxy.startsWith("PROXY")){
					proxy=proxy.replaceAll("PROXY\\s*", "");
					ApplicationConstants.setHost(proxy.split(":")[0]);
					ApplicationConstants.setPort(Integer.parseInt(proxy.split(":")[1]));
					ApplicationConstants.setProxyStrategy("PROXY");
				}
			}
		}
		logger.info("using proxy strategy: "+ proxyStrategy);
		if(host!=null){
			logger.info("using host : "+ host);
			logger.info("using port : "+ port);
		}
		return proxyStrategy;
	}

	public static String getProxyStrategy() {
		return proxyStrategy;
	}

	public static void setProxyStrategy(String proxyStrategy) {
		ApplicationConstants.proxyStrategy = proxyStrategy;
	}

	public static String getHost() {
		return host;
	}

	public static void setHost(String host) {
		ApplicationConstants.host = host;
	}

	public static int getPort() {
		return port;
	}

	public static void setPort(int port) {
		ApplicationConstants.port = port;
	}

	public static void setProxy(Proxy proxy) {
		ApplicationConstants.proxy = proxy;
	}
	
	/**
	 * The path is joined with backslashes for the Windows layout: a fixed subfolder under the
	 * install directory recorded at startup. If that property is unset, the path begins with the
	 * text null.
	 */
	public static String getClientConfigFilePath(){
		return System.getProperty("installed.userProfilepath")+"\\MyTeamGEAdvancedPrinting" +"\\client.config";
	}
	
	public static String getPrintConfigFilePath(){
		return System.getProperty("installed.userProfilepath")+"\\MyTeamGEAdvancedPrinting" +"\\printers.config";
	}
}
