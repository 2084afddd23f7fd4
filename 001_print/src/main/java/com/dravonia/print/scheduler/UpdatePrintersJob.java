/*
 * Quartz job that keeps the server's printer list in step with the printers seen locally. Each run
 * asks TollPrintService for the current printer names and compares them with the names stored one
 * per line in the printers config file. Only when they differ does it send the new list through
 * AdvancePrintApiService and then rewrite the file. Services are pulled from the Spring context at
 * the start of each execute.
 */
package com.dravonia.print.scheduler;

import com.dravonia.print.ApplicationConstants;
import com.dravonia.print.exceptions.ConfigNotFoundException;
import com.dravonia.print.helper.ApplicationContextProvider;
import com.dravonia.print.service.AdvancePrintApiService;
import com.dravonia.print.service.TollPrintService;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class UpdatePrintersJob  implements Job{


	private TollPrintService printService;
	private AdvancePrintApiService advancePrintApiService;

	private final Log logger = LogFactory.getLog(getClass());


	@Override
	public void execute(JobExecutionContext jeContext) throws JobExecutionException {
		logger.info("Running job "+jeContext.getJobDetail().getKey().getName()+" to update printer list.");
		postConstruct();
		try {
			updatePrinterList();
			logger.info("Completed job "+jeContext.getJobDetail().getKey().getName()+" to update printer list.");
		} catch (IOException | ConfigNotFoundException e) {
			logger.error(e.getMessage());
			throw new JobExecutionException("Exception while executing job "
					+ jeContext.getJobDetail().getKey().getName(), e);
		}  
	}

	private void updatePrinterList() throws IOException, ConfigNotFoundException {
		String[] newPrinterList = printService.getPrinterNames();

		// The server call comes before the file write, so if it throws, the saved list stays old
		// and the next run detects the change again.
		if(isPrintConfigChanged(newPrinterList)) {
			logger.info("Printer Configurations got changed... updating printer list on server.");
			advancePrintApiService.updatePrinterList(newPrinterList);
			updatePrintConfig(newPrinterList);
		}else {
			logger.info("No change found in printers list. No need to update printers on server.");
		}
	}


	private boolean isPrintConfigChanged(String[] newPrinterList) {
		logger.debug("Fetching saved printers list from printers.config");
		boolean changesHappened=false;
		boolean removed=false;

		String[] savedPrinters = getSavedPrinters();
		// An empty or unreadable file counts as a change, so a run with no saved list always
		// pushes the current one.
		if(savedPrinters.length!=0) {
			logger.debug("Found "+savedPrinters.length+ " printers into printers.config");
			// With equal lengths, each saved name must appear somewhere in the new list, and order
			// does not matter. For example, saved [A,B] against new [B,A] is unchanged, while
			// [A,B] against [A,C] flags B as missing. A length difference counts as a change at
			// once.
			if(savedPrinters.length==newPrinterList.length) {
				for(int s=0;s<savedPrinters.length;s++) {
					removed=true;
					for(int n=0;n<newPrinterList.length;n++) {

						if(savedPrinters[s].equals(newPrinterList[n])) {
							removed=false;
							break;
						}
					}
					if(removed) {
						logger.debug("Saved Printer ["+savedPrinters[s] + "] is not found.");
						changesHappened=true;
					}					
				}
			}else {
				changesHappened=true;
			}			
		}else {
			logger.info("No printers list are saved into printers.config.");
			changesHappened=true;
		}
		return changesHappened;
	}

	private String[] getSavedPrinters() {
		// Reads every line, blank ones included, as a printer name; a missing or unreadable file
		// yields an empty array rather than an error.
		try (BufferedReader br = new BufferedReader(new FileReader(ApplicationConstants.getPrintConfigFilePath()))) {

			String line;
			List<String> list=new ArrayList<String>();
			line= br.readLine();			
			while (line != null)
			{
				list.add(line);
				line = br.readLine();
			}
			return list.toArray(new String[list.size()]);
		} catch (IOException e) {
			logger.debug(e.getMessage());
		}
		return new String[] {};
	}

	private void updatePrintConfig(String[] newPrinterList) { 
		logger.info("Updating printers.config with new printers.");
		// FileWriter without append truncates the file, so it holds only the new list; a write
		// failure is logged and not rethrown, so the job still completes normally.
		try(BufferedWriter bw=new BufferedWriter(new FileWriter(ApplicationConstants.getPrintConfigFilePath()));){

			for(int i=0;i<newPrinterList.length;i++) {				
				bw.write(newPrinterList[i]);
				bw.newLine();
			}
			logger.info("Updated printers.config.");

		}catch (IOException e) {
			logger.error("Failed to update printers list into printers.config. Error occurred: "+e.getMessage());
			e.printStackTrace();
		}
	}

	void postConstruct(){
		printService= ApplicationContextProvider.getApplicationContext().getBean(TollPrintService.class);
		advancePrintApiService=  ApplicationContextProvider.getApplicationContext().getBean(AdvancePrintApiService.class);
	}

}
