package com.dravonia.print.scheduler;

import static com.dravonia.print.StandInPrinters.awaitNewJob;
import static com.dravonia.print.StandInPrinters.jobs;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dravonia.print.ApplicationConstants;
import com.dravonia.print.ClientTestSupport;

import java.io.ByteArrayOutputStream;
import java.util.Base64;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.junit.BeforeClass;
import org.junit.Test;
import org.quartz.SimpleTrigger;
import org.quartz.TriggerKey;

/** The scheduled print job against the stand-in print-jobs API. */
public class ServerJobsTest {

	@BeforeClass
	public static void configureClient() throws Exception {
		ClientTestSupport.configure();
	}

	private static String job(int id, String printer, String type, byte[] data) {
		return "{\"JobId\": " + id + ", \"UserId\": \"u1\", \"GuId\": \"" + ClientTestSupport.GUID + "\", \"PrinterName\": \""
				+ printer + "\", \"PrinterType\": \"" + type + "\", \"PrinterData\": \"" + Base64.getEncoder().encodeToString(data) + "\"}";
	}

	@Test
	public void printsQueuedThermalAndPdfJobs() throws Exception {
		byte[] label = "^XA^FO10,10^FDCON 77^FS^XZ\u0000\u00ff".getBytes("ISO-8859-1");
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		try (PDDocument document = new PDDocument()) {
			PDPage page = new PDPage();
			document.addPage(page);
			try (PDPageContentStream content = new PDPageContentStream(document, page)) {
				content.addRect(100, 100, 200, 100);
				content.fill();
			}
			document.save(pdf);
		}
		int thermalBefore = jobs("Thermal_Label").size();
		int officeBefore = jobs("Office_Printer").size();
		ClientTestSupport.queueJobs("{\"Jobs\": [" + job(1, "Thermal_Label", "thermal", label) + ", "
				+ job(2, "Office_Printer", "document", pdf.toByteArray()) + "]}");

		assertArrayEquals(label, awaitNewJob("Thermal_Label", thermalBefore));
		assertTrue(new String(awaitNewJob("Office_Printer", officeBefore), "ISO-8859-1").startsWith("%!PS"));
	}

	@Test
	public void appliesTheConfigSentWithTheJobs() throws Exception {
		ClientTestSupport.queueJobs("{\"Jobs\": [], \"UpdateConfig\": {\"Config\": "
				+ ClientTestSupport.configJson(3, "http://ignored.invalid") + "}}");
		for (int i = 0; i < 100 && ApplicationConstants.getConfig().getPrintJobRetryIntervals() != 3; i++) {
			Thread.sleep(100);
		}
		assertEquals(3, ApplicationConstants.getConfig().getPrintJobRetryIntervals().intValue());
		assertEquals("http://localhost:" + ClientTestSupport.apiPort + "/jobs", ApplicationConstants.getConfig().getPrintJobEndpoint());
		SimpleTrigger trigger = (SimpleTrigger) ClientTestSupport.scheduler()
				.getTrigger(TriggerKey.triggerKey("advance-print-trigger", "advance-print-group"));
		assertEquals(3000, trigger.getRepeatInterval());
	}

	@Test
	public void printsNothingWhenNoJobsAreQueued() throws Exception {
		int thermalBefore = jobs("Thermal_Label").size();
		int officeBefore = jobs("Office_Printer").size();
		Thread.sleep(7000);
		assertEquals(thermalBefore, jobs("Thermal_Label").size());
		assertEquals(officeBefore, jobs("Office_Printer").size());
	}
}
