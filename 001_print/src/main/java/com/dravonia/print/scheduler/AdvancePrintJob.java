/*
 * Quartz job that, on each trigger, pulls pending print jobs from AdvancePrintApiService, decodes
 * each Base64 payload and sends it to the named printer through TollPrintService, then applies any
 * configuration update the server returned. Quartz builds the job object itself, so the services
 * are fetched from the Spring context by postConstruct at the start of every execute rather than
 * injected. Any checked failure is rethrown as a JobExecutionException carrying the job's name.
 */
package com.dravonia.print.scheduler;

import com.dravonia.print.beans.PrintJob;
import com.dravonia.print.beans.PrintJobs;
import com.dravonia.print.exceptions.ConfigNotFoundException;
import com.dravonia.print.helper.ApplicationContextProvider;
import com.dravonia.print.service.AdvancePrintApiService;
import com.dravonia.print.service.ClientConfigurationService;
import com.dravonia.print.service.TollPrintService;

import java.awt.print.PrinterException;
import java.io.IOException;
import java.util.Base64;

import org.apache.commons.httpclient.HttpException;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.SchedulerException;

public class AdvancePrintJob implements Job {
	private TollPrintService printService;
	private AdvancePrintApiService advancePrintApiService;
	private ClientConfigurationService clientConfigurationService;

	private final Log logger = LogFactory.getLog(getClass());
	
	@Override
	public void execute(JobExecutionContext jeContext) throws JobExecutionException {

		logger.info("Running print jobs "+jeContext.getJobDetail().getKey().getName());
		// The service fields are null until this lookup, so it has to come before printJobs runs.
		postConstruct();

		try {
			printJobs();
		} catch (IOException | SchedulerException | ConfigNotFoundException | PrinterException e) {
			throw new JobExecutionException("Exception while executing job "+jeContext.getJobDetail().getKey().getName(), e);		}

		logger.info("Completed print jobs "+jeContext.getJobDetail().getKey().getName());		
	}

	private void printJobs() throws HttpException, IOException, ConfigNotFoundException, SchedulerException, PrinterException{
		PrintJobs printJobs = advancePrintApiService.getPrintjobs();
		if(null!=printJobs){
			logger.info("Found #" +printJobs.getJobs().length+" print-jobs from server."); 		

			for(PrintJob job: printJobs.getJobs()) {
				logger.debug(job+" sent to printer.");
				// Only the exact type "thermal" goes to raw printing; every other type, including
				// the same word in different casing, is sent as a PDF.
				if(job.getPrinterType().equals("thermal")) {
					printService.print(Base64.getDecoder().decode(job.getPrinterData()),job.getPrinterName());
				}else {
					printService.printPDF(Base64.getDecoder().decode(job.getPrinterData()),job.getPrinterName());
				}
	       }
			// The config update runs only after every job in the batch has been printed, and only
			// when the server sent both the update wrapper and its configure part.
			if(null!=printJobs.getUpdateConfig() && null!=printJobs.getUpdateConfig().getConfigure()) {
				clientConfigurationService.updateClientConfig(printJobs.getUpdateConfig().getConfigure());
			}
		}else {
			logger.info("No print jobs found from server.");
		}
	}

	void postConstruct(){
		printService = ApplicationContextProvider.getApplicationContext().getBean(TollPrintService.class);
		advancePrintApiService  = ApplicationContextProvider.getApplicationContext().getBean(AdvancePrintApiService.class);
		clientConfigurationService = ApplicationContextProvider.getApplicationContext().getBean(ClientConfigurationService.class);

	}
}
