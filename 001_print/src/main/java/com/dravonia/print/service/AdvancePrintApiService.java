/*
 * Fetches pending print jobs from one remote HTTP endpoint and posts this machine's printer names
 * to another, using Commons HttpClient 3. Both calls read the settings from
 * ApplicationConstants.getConfig() when they run, so a configuration must already be loaded before
 * either is called. Each call builds a new HttpClient and sends it through the configured proxy
 * unless the proxy setting is exactly "DIRECT". It adds the same four headers and releases its
 * connection in a finally block.
 */
package com.dravonia.print.service;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dravonia.print.ApplicationConstants;
import com.dravonia.print.beans.ConfigParams;
import com.dravonia.print.beans.PrintJobs;
import com.dravonia.print.beans.PrinterList;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Service;

@Service
public class AdvancePrintApiService {

	private final Log logger = LogFactory.getLog(getClass());

	/**
	 * Returns the parsed job list only on HTTP 200. On 400, 500, any other status, or an
	 * IOException while sending or parsing, it logs the problem and returns null, so callers must
	 * check for null before using the result.
	 */
	public PrintJobs getPrintjobs() throws IOException {

		ConfigParams cf = ApplicationConstants.getConfig();		
		// The query string is joined by plain concatenation, with the values inserted as they are;
		// for example, guid abc and config version 3 give <endpoint>?guid=abc&configVersion=3.
		String printJobsURI = cf.getPrintJobEndpoint()+"?guid="+cf.getGuid()+"&configVersion="+cf.getConfigVersion();

		logger.info("Requesting for PrintJobs from AdvancePrintAPIs");

		GetMethod getMethod = new GetMethod(printJobsURI);
		addRequestHeaders(getMethod);
		PrintJobs printJobs = null;

		logger.info("setting proxy");
		HttpClient httpclient = new HttpClient();
		
		// Any proxy value other than the exact, case-sensitive string DIRECT, including null,
		// routes the request through the host and port from ApplicationConstants.
		if(!"DIRECT".equals(ApplicationConstants.getProxy())){
			
			logger.info("setting host configuration :");
			HostConfiguration config = httpclient.getHostConfiguration();
			config.setProxy(ApplicationConstants.getHost(), ApplicationConstants.getPort());
			
		}

		try {

			int status = httpclient.executeMethod(getMethod);

			logger.info("Received response status from PrintJobs : " + HttpStatus.getStatusText(status) + " - " + status);

			switch (status) {

			case HttpStatus.SC_OK:
				// Jackson maps the body straight onto PrintJobs. A body that doesn't fit throws a
				// JsonProcessingException, which is an IOException, so the catch below logs it and
				// the result stays null.
				printJobs = new ObjectMapper().readValue(getMethod.getResponseBodyAsStream(), PrintJobs.class);
				logger.info("Received PrintJobs from AdvancePrintAPIs are #" + printJobs.getJobs().length);
				break;

			// A 400 is read as "no jobs for this guid" rather than as a failure, and null is
			// returned.
			case HttpStatus.SC_BAD_REQUEST:
				logger.info("No jobs found found from server for GUID :"+cf.getGuid());
				break;
				
			case HttpStatus.SC_INTERNAL_SERVER_ERROR:
				logger.info("Something went wrong from server ");
				break;
				
			default:
				// For an unexpected status, the body is logged to help diagnose it; no exception
				// is raised.
				logger.info(getMethod.getResponseBodyAsString());
				logger.info("Unknown error occured");
				break;

			}

		} catch (IOException e) {
			logger.info("Exception Message From Catch Block :" + e.getMessage());			
			e.printStackTrace();
		} finally {
			// The response body must be fully read before this release, which is why parsing
			// happens inside the switch.
			getMethod.releaseConnection();
		}
		return printJobs;

	}

	/**
	 * Posts the machine's printer names together with the current client settings. The response
	 * status is only logged; nothing is returned, and a non-2xx status does not throw. A request
	 * that fails throws its IOException, so the caller does not take the list as sent.
	 */
	public void updatePrinterList(String[] printerNames) throws IOException {

		ConfigParams cf = ApplicationConstants.getConfig();		
		String updatePrinterListURI = cf.getUpdatePrinterEndpoint();

		// The payload carries every client setting taken from the loaded config, not just the
		// printer names.
		PrinterList printerList = new PrinterList();
		printerList.setBatchSize(cf.getBatchSize());
		printerList.setClientName(cf.getClientName());
		printerList.setClientNetworkBandwidth(cf.getClientNetworkBandwidth());
		printerList.setClientToken(cf.getClientToken());
		printerList.setGuid(cf.getGuid());
		printerList.setOrgId(cf.getOrgId());
		printerList.setPrintJobRetryIntervals(cf.getPrintJobRetryIntervals());
		printerList.setUpdatePrinterRetryIntervals(cf.getUpdatePrinterRetryIntervals());
		printerList.setPrinterNames(printerNames);

		logger.debug("Requesting for updating printer list to AdvancePrintAPIs with input : " + printerList);

		PostMethod postMethod = new PostMethod(updatePrinterListURI);
			StringRequestEntity requestEntity = null;

			// If serialization fails, the exception is only printed and requestEntity stays null,
			// so the POST below is sent with no body set.
			try {
				addRequestHeaders(postMethod);
				requestEntity = new StringRequestEntity(new ObjectMapper().writeValueAsString(printerList),
						"application/json", "UTF-8");

			} catch (UnsupportedEncodingException | JsonProcessingException e) {
				e.printStackTrace();
			}

			postMethod.setRequestEntity(requestEntity);

			HttpClient httpclient = new HttpClient();
			
			if(!"DIRECT".equals(ApplicationConstants.getProxy())){
				
				HostConfiguration config = httpclient.getHostConfiguration();
				config.setProxy(ApplicationConstants.getHost(), ApplicationConstants.getPort());
				
			}			

			try {

				int status = httpclient.executeMethod(postMethod);

				logger.info("Received response status for updatePrinterList from AdvancePrintAPIs: "
						+ HttpStatus.getStatusText(status) + " - " + status);
				// This runs only when executeMethod returned without throwing, and it changes a
				// JVM-wide system property rather than anything on this client.
				System.setProperty("java.net.useSystemProxies", "false");

			} catch (IOException e) {
				logger.error(e.getMessage());	
				e.printStackTrace();
				throw e;
			} finally {
				postMethod.releaseConnection();
			}

	}

	/**
	 * Every request gets these four headers. The last two read the guid and client token from the
	 * loaded config on each call, so they follow any config change immediately.
	 */
	private void addRequestHeaders(HttpMethod method) {

		method.addRequestHeader("Call-Id", "mytoll-desktop-application");
		method.addRequestHeader("Channel", "mytoll");
		method.addRequestHeader("x-mytoll-identity", ApplicationConstants.getConfig().getGuid());
		method.addRequestHeader("x-api-key", ApplicationConstants.getConfig().getClientToken());
	}
}
