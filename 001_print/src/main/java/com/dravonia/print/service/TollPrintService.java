/*
 * Sends documents to a local printer, chosen by exact name among the services the Java Print
 * Service API reports. print hands raw bytes to the printer and lets the service detect the
 * format, while printPDF renders a PDF with PDFBox through a java.awt PrinterJob. The remaining
 * methods pass straight through to TollPrintLogic. An unknown printer name is logged, and the call
 * returns without printing or throwing.
 */
package com.dravonia.print.service;

import com.dravonia.print.core.TollPrintLogic;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.IOException;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.printing.PDFPageable;
import org.springframework.stereotype.Service;

@Service
public class TollPrintService {

	/**
	 * The logic object is created directly in the field rather than injected, so each instance of
	 * this service owns its own copy.
	 */
	private TollPrintLogic printLogic = new TollPrintLogic();
	private final Log logger = LogFactory.getLog(getClass());

	public String[] getPrinterNames(){

		logger.info("Retrieving printer names");

		return printLogic.getPrinterNames();

	}

	public boolean isPrinterAvailable(String printerName) {

		logger.info("inside method: isPrinterAvailable");
		return printLogic.isPrinterAvailable(printerName);

	}

	public void testURL(String url) {
		logger.info("inside method: testURL");
		printLogic.testURL(url);

	}

	public void printFromRawData(String stringData, String args) {
		logger.info("inside method: printFromRawData");
		printLogic.printFromRawData(stringData, args);

	}

	public void print(byte[] printdata, String printerName) {		

		// AUTOSENSE leaves it to the print service to work out the data format from the bytes
		// themselves.
		DocFlavor flavor = DocFlavor.BYTE_ARRAY.AUTOSENSE;
		PrintService ps = null;
		PrintService[] services = PrintServiceLookup.lookupPrintServices(null, null);

		// The loop doesn't break, so if several services share the name, the last one listed is
		// used.
		for (PrintService service : services) {
			if (service.getName().equals(printerName))
				ps = service;
		}

		if(null == ps){
			logger.error("Printer \"" + printerName + "\" not found, doc could not print.");
			return;
		} 

		Doc doc = new SimpleDoc(printdata, flavor, null);
		DocPrintJob dpJob = ps.createPrintJob();
		try {
			// A PrintException is logged and swallowed, so the caller can't tell whether the
			// document was accepted.
			dpJob.print(doc, null);
			logger.info("Doc sent to the printer : " + dpJob.getPrintService().getName());
		} catch (PrintException e) {
			logger.error("Exception in printing: " + e.getMessage());
			e.printStackTrace();
		}

	}

	public void printPDF(byte[] printdata, String printerName) throws PrinterException, IOException {		

		PrintService ps = null;
		PrintService[] services = PrintServiceLookup.lookupPrintServices(null, null);

		for (PrintService service : services) {
			if (service.getName().equals(printerName))
				ps = service;
		}

		if(null == ps){
			logger.error("Printer \"" + printerName + "\" not found, doc could not print.");
			return;
		} 

		// Bytes that aren't a readable PDF make load throw an IOException before the try block, so
		// that exception reaches the caller.
		PDDocument document = PDDocument.load(printdata);
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPageable(new PDFPageable(document));
		job.setPrintService(ps);

		// The document is closed after printing or after a PrinterException. An IOException thrown
		// by close following a successful print lands in the second catch.
		try {
			job.print();
			document.close();

			logger.info("Doc sent to the printer : " + job.getPrintService().getName());
		} catch (PrinterException e) {
			logger.error("Exception in printing: " + e.getMessage());
			e.printStackTrace();
			document.close();
		} catch (IOException e) {
			logger.error("Exception in printing: " + e.getMessage());
			e.printStackTrace();
		}

	}
}
