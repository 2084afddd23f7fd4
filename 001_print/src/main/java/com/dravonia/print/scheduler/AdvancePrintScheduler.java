/*
 * Owns the single Quartz scheduler that drives two recurring jobs: UpdatePrintersJob, which syncs
 * the printer list, and AdvancePrintJob, which fetches and prints work. schedule starts the
 * scheduler once, registers the printer-list job, waits ten seconds, then registers the print job,
 * each repeating forever at its configured interval in seconds. The reschedule methods swap in a
 * new trigger under the same trigger key, so they rely on schedule having already created the
 * scheduler and those triggers.
 */
package com.dravonia.print.scheduler;

import com.dravonia.print.ApplicationConstants;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;
import org.quartz.impl.StdSchedulerFactory;
import org.springframework.stereotype.Component;

@Component
public class AdvancePrintScheduler{

	private final Log logger = LogFactory.getLog(getClass());
	
	/**
	 * Null until schedule gets past the configuration check; its non-null state is what scheduled
	 * reports and what stops schedule from starting a second time.
	 */
	private Scheduler scheduler;

	public boolean scheduled() {

		if(null==scheduler) {			
			return false;
		}
		return true;
	}
	
	public void schedule() throws  SchedulerException, FileNotFoundException, IOException {		
		// Nothing is started without a loaded client configuration, and the scheduler stays null
		// so a later call can try again.
		if (null == ApplicationConstants.getConfig()) {			
			logger.error("Client not configured");			
			return; 
		}  

		if(null==scheduler) {
			// Grab the Scheduler instance from the Factory
			scheduler = StdSchedulerFactory.getDefaultScheduler();			
			scheduler.start();

			logger.info("Starting schedulers with existing client configurations saved for print client "
					+ApplicationConstants.getConfig().getClientName());
			
			createUpdatePrinterJob();
			
			// This delay runs on the caller's thread, so schedule does not return until it has
			// passed.
			try {
				//wait for 10 seconds to let other job get executed and then start printing job.
				Thread.sleep(10000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			createPrintJob();
		} 
	}
	
	private void createPrintJob() throws FileNotFoundException, IOException, SchedulerException {
		int retryInterval=0;
		
		// The interval must be set and positive, otherwise the print job is never registered,
		// though the scheduler stays started. For example, a value of 30 fires the job now and
		// then every 30 seconds.
		if (null != ApplicationConstants.getConfig().getPrintJobRetryIntervals()
				&& ApplicationConstants.getConfig().getPrintJobRetryIntervals()>0) {
			retryInterval = ApplicationConstants.getConfig().getPrintJobRetryIntervals();
			
		}else {
			logger.error("Retry interval is not defined or correct for PrintJob. Check client.config.");
			return;
		}		
		
	    // The job and trigger identities are fixed names that reschedulePrintJob later looks up,
	    // so the two must stay in step.
	    JobDetail job = JobBuilder.newJob(AdvancePrintJob.class)
	      .withIdentity("advance-print-job", "advance-print-group")
	      .build();
	 
		Trigger trigger = TriggerBuilder.newTrigger().withIdentity("advance-print-trigger", "advance-print-group").startNow()
				.withSchedule(SimpleScheduleBuilder.simpleSchedule().withIntervalInSeconds(retryInterval).repeatForever()).build();

		// Tell quartz to schedule the job using our trigger
		scheduler.scheduleJob(job, trigger);

		logger.info("Scheduled the advance-print-job with retry interval of "
				+ retryInterval + "secs.");		
	}
	
	public void reschedulePrintJob() throws  SchedulerException, FileNotFoundException, IOException {
		
		// Builds a replacement trigger under the same key with the current interval; Quartz swaps
		// out the old trigger and returns the new first fire time, or null when no trigger with
		// that key exists, in which case nothing is logged.
		Trigger newTrigger = TriggerBuilder.newTrigger().withIdentity("advance-print-trigger", "advance-print-group").startNow()
				.withSchedule(SimpleScheduleBuilder.simpleSchedule().withIntervalInSeconds(ApplicationConstants.getConfig().getPrintJobRetryIntervals()).repeatForever())
				.build();
		Date dateTime = scheduler.rescheduleJob(TriggerKey.triggerKey("advance-print-trigger","advance-print-group"), newTrigger);	
			
		if(null!=dateTime) {
			logger.info("Scheduled the advance-print-job with retry interval of "
						+ ApplicationConstants.getConfig().getPrintJobRetryIntervals() + "secs.");			
		}	
	}
	
	private void createUpdatePrinterJob() throws FileNotFoundException, IOException, SchedulerException {
		int retryInterval=0;
		
		// Same rule as for the print job: a missing or non-positive interval skips registering the
		// printer-list job.
		if (null != ApplicationConstants.getConfig().getUpdatePrinterRetryIntervals()	
				&& ApplicationConstants.getConfig().getUpdatePrinterRetryIntervals()>0 ) {
			retryInterval = ApplicationConstants.getConfig().getUpdatePrinterRetryIntervals();	
			
		}else {
			logger.error("Retry interval is not defined or correct for UpdatePrinter Job. Check client.config.");
			return;
		}	
		
	    JobDetail job = JobBuilder.newJob(UpdatePrintersJob.class)
	      .withIdentity("update-printer-list-job", "update-printer-list-group")
	      .build();
	 
		Trigger trigger = TriggerBuilder.newTrigger().withIdentity("update-printer-list-trigger", "update-printer-list-group").startNow()
				.withSchedule(SimpleScheduleBuilder.simpleSchedule().withIntervalInSeconds(retryInterval).repeatForever()).build();

		// Tell quartz to schedule the job using our trigger
		scheduler.scheduleJob(job, trigger);

		logger.info("Scheduled the update-printer-list-job with retry interval of "
				+ retryInterval + "secs.");		
	}
	
	public void rescheduleUpdatePrinterJob() throws  SchedulerException, FileNotFoundException, IOException {
		
		Trigger newTrigger = TriggerBuilder.newTrigger().withIdentity("update-printer-list-trigger", "update-printer-list-group").startNow()
				.withSchedule(SimpleScheduleBuilder.simpleSchedule().withIntervalInSeconds(ApplicationConstants.getConfig().getUpdatePrinterRetryIntervals()).repeatForever())
				.build();
		Date dateTime = scheduler.rescheduleJob(TriggerKey.triggerKey("update-printer-list-trigger","update-printer-list-group"), newTrigger);	
			
		if(null!=dateTime) {
			logger.info("Rescheduled the update-printer-list-job with retry interval of "
						+ ApplicationConstants.getConfig().getUpdatePrinterRetryIntervals() + "secs.");			
		}	
	}
}
