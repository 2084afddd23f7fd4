/*
 * Stores the client settings in a properties file, reads them back, and keeps the scheduled jobs
 * in step with them. saveClientConfig writes every field from the caller. updateClientConfig keeps
 * the two endpoints and the config version from the config currently loaded in
 * ApplicationConstants and takes the rest from the caller. Both encrypt the client token and guid
 * before writing, then start the scheduler if nothing is scheduled yet, and an update also
 * reschedules any job whose retry interval changed. getClientConfig loads the file and decrypts
 * only the guid.
 */
package com.dravonia.print.service;

import com.dravonia.print.ApplicationConstants;
import com.dravonia.print.beans.ConfigParams;
import com.dravonia.print.exceptions.ConfigNotFoundException;
import com.dravonia.print.scheduler.AdvancePrintScheduler;
import com.dravonia.print.util.AdvancedPrintEncryption;
import com.dravonia.print.util.ClientConfigUtil;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.SchedulerException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ClientConfigurationService {

	private final Log logger = LogFactory.getLog(getClass());

	/**
	 * The scheduler is asked after each write whether jobs exist, and it starts or reschedules
	 * them as needed.
	 */
	@Autowired
	private AdvancePrintScheduler advancePrintScheduler;
	@Autowired
	private ClientConfigUtil clientConfigUtil;

	/**
	 * Replaces the whole file with the caller's values. Jobs are scheduled only if none exist yet;
	 * when they are already running, new retry intervals saved here do not reschedule them.
	 */
	public void saveClientConfig(ConfigParams configParams) throws IOException, SchedulerException, ConfigNotFoundException {

		logger.debug("Received " + configParams);

		Properties config = new Properties();

		// Properties rejects null values, so a null field or a failed encryption throws below,
		// before the stream is opened and the file truncated.
		config.setProperty("client_name", configParams.getClientName());
		config.setProperty("x-api-key", getEncryptedString(configParams.getClientToken()));
		config.setProperty("guid", getEncryptedString(configParams.getGuid()));
		config.setProperty("org_id", configParams.getOrgId().toString());
		config.setProperty("print_jobs_endpoint", configParams.getPrintJobEndpoint());
		config.setProperty("update_printer_endpoint", configParams.getUpdatePrinterEndpoint());
		config.setProperty("batch_size", configParams.getBatchSize().toString());
		config.setProperty("client_network_bandwidth", configParams.getClientNetworkBandwidth().toString());
		config.setProperty("print_retry_interval", configParams.getPrintJobRetryIntervals().toString());
		config.setProperty("update_printer_retry_interval", configParams.getUpdatePrinterRetryIntervals().toString());
		config.setProperty("config_version", configParams.getConfigVersion().toString());
		// Opening the stream truncates the existing file, and the finally block closes it even
		// when store fails.
		OutputStream out = new FileOutputStream(ApplicationConstants.getClientConfigFilePath());
		try {
			config.store(out, null);
		} finally {
			out.close();
		}
		
		logger.debug("Client Configurations are saved into client.config");

		// Both writers share this check, so whichever one runs first on a fresh install starts the
		// jobs.
		if (!advancePrintScheduler.scheduled()) {
			logger.info("No jobs are running, scheduling jobs for the first time.");
			advancePrintScheduler.schedule();
		} else {
			logger.info("Jobs are already running.");
		}
	}
	
	/**
	 * Rewrites the file with the caller's values but carries over the endpoints and config version
	 * from the loaded config. When no config is loaded, those three keys are simply absent from
	 * the written file.
	 */
	public void updateClientConfig(ConfigParams configParams) throws IOException, SchedulerException {

		logger.debug("Received updated " + configParams);

		Properties updatedConfig = new Properties();

		// This is captured before the file is rewritten, because its old retry intervals are
		// compared with the new ones after the write.
		ConfigParams existingConfig = ApplicationConstants.getConfig();
		
		if(null != existingConfig){
			updatedConfig.setProperty("print_jobs_endpoint", existingConfig.getPrintJobEndpoint());
			updatedConfig.setProperty("update_printer_endpoint", existingConfig.getUpdatePrinterEndpoint());
			updatedConfig.setProperty("config_version", existingConfig.getConfigVersion().toString());	
		}

		updatedConfig.setProperty("client_name", configParams.getClientName());
		updatedConfig.setProperty("x-api-key", getEncryptedString(configParams.getClientToken()));
		updatedConfig.setProperty("guid", getEncryptedString(configParams.getGuid()));
		updatedConfig.setProperty("org_id", configParams.getOrgId().toString());		
		updatedConfig.setProperty("batch_size", configParams.getBatchSize().toString());
		updatedConfig.setProperty("client_network_bandwidth", configParams.getClientNetworkBandwidth().toString());
		updatedConfig.setProperty("print_retry_interval", configParams.getPrintJobRetryIntervals().toString());
		updatedConfig.setProperty("update_printer_retry_interval", configParams.getUpdatePrinterRetryIntervals().toString());
		OutputStream out = new FileOutputStream(ApplicationConstants.getClientConfigFilePath());
		try {
			updatedConfig.store(out, null);
		} finally {
			out.close();
		}
		
		logger.debug("Client Configurations are updated into client.config");

		// A fresh schedule needs no reschedule. Otherwise each job is rescheduled only if its own
		// interval changed; for example, a print interval going from 30 to 60 with the update
		// interval unchanged reschedules only the print job.
		if (!advancePrintScheduler.scheduled()) {
			logger.info("No jobs are running, scheduling jobs for the first time.");
			advancePrintScheduler.schedule();
		} else if (null != existingConfig){
			// intValue() compares the numbers; using != on the two Integer objects would compare
			// references instead.
			if(existingConfig.getPrintJobRetryIntervals().intValue() != configParams.getPrintJobRetryIntervals().intValue()){
				logger.info("Rescheduling PrintJobs as PrintJobRetryIntervals is changed from "+existingConfig.getPrintJobRetryIntervals()+" to "+configParams.getPrintJobRetryIntervals());
				advancePrintScheduler.reschedulePrintJob();
			}
			if(existingConfig.getUpdatePrinterRetryIntervals().intValue() != configParams.getUpdatePrinterRetryIntervals().intValue()){
				logger.info("Rescheduling UpdatePrinterJob as UpdatePrinterRetryIntervals is changed from "+existingConfig.getUpdatePrinterRetryIntervals()+" to "+configParams.getUpdatePrinterRetryIntervals());				
				advancePrintScheduler.rescheduleUpdatePrinterJob();
			}		
			
		}
	}
	
	/**
	 * Returns null when the file can't be opened or read, or holds no keys. A missing or
	 * non-numeric numeric key makes Integer.parseInt throw a NumberFormatException that is not
	 * caught here. The x-api-key entry is not read, so the returned client token stays unset.
	 */
	public ConfigParams getClientConfig() throws IOException {

		logger.info("Request to get the saved client config");
		Properties config = new Properties();
		
		// The catch takes any Exception, so a missing file on first run is logged at debug level
		// and the method returns null instead of throwing.
		try (InputStream in = new FileInputStream(ApplicationConstants.getClientConfigFilePath())) {
			config.load(in);
		}catch (Exception e) {
			logger.debug("No existing client configurations are saved into client.config");
			return null;
		}		
			
		if(config.isEmpty()){
			
			logger.debug("No client configurations are saved into client.config");
			return null;
			
		}else{
			
			ConfigParams params = new ConfigParams();

			params.setBatchSize(Integer.parseInt(config.getProperty("batch_size")));
			params.setClientName(config.getProperty("client_name"));						
			params.setClientNetworkBandwidth(Integer.parseInt(config.getProperty("client_network_bandwidth")));
			// The guid is stored encrypted by getEncryptedString, and only it is decrypted here.
			params.setGuid(ApplicationConstants.getDecryptedString(config.getProperty("guid")));
			params.setOrgId(Integer.parseInt(config.getProperty("org_id")));
			params.setUpdatePrinterRetryIntervals(Integer.parseInt(config.getProperty("update_printer_retry_interval")));
			params.setPrintJobRetryIntervals(Integer.parseInt(config.getProperty("print_retry_interval")));			
			params.setPrintJobEndpoint(config.getProperty("print_jobs_endpoint"));
			params.setUpdatePrinterEndpoint(config.getProperty("update_printer_endpoint"));
			params.setConfigVersion(Integer.parseInt(config.getProperty("config_version")));

			return params;	
		}
		
	}
	
	/**
	 * Returns null if encryption throws. Both writers pass that null to setProperty, which throws
	 * before the output file is opened, so the existing file is left untouched.
	 */
	public String getEncryptedString(String string){
		
		logger.info("Encrypting client config");
		try {
			return AdvancedPrintEncryption.encrypt(string);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
	}
}
