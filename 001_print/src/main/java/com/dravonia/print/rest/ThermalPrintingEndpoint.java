/*
 * Serves /thermal: a plain GET returns a fixed greeting, /printers lists printer names from
 * TollPrintService, and /printRawLabels forwards a PrintJob's data and metadata strings to that
 * service for printing.
 */
package com.dravonia.print.rest;

import com.dravonia.print.service.TollPrintService;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@Path("/thermal")
public class ThermalPrintingEndpoint {


	@Autowired
	private TollPrintService printService;

	@GET
	public String message(){
		return "Hello";
	}

	@GET
	@Path("/printers") 
	@Produces({"application/json"})
	public String[] getPrinters(){ 
		return printService.getPrinterNames(); 
	} 

	@POST
	@Path("/printRawLabels") 
	@Consumes({"application/json"})
	@Produces({"application/json"})
	public void printRawLabels(PrintJob printJob){ 
		// An absent body is ignored, so the request succeeds without printing anything.
		if(printJob!=null){
			printService.printFromRawData(printJob.getPrintJobData(), printJob.getPrintJobMetadata());
		}
	}  
}
