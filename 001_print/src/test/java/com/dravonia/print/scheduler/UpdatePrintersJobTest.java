/*
 * Triggers the client's printer-list job and reads back from the API what the job posted. It
 * checks that the list is posted, and written to the printers config file, only when it differs
 * from that file, and that a failed post leaves the file absent.
 */
package com.dravonia.print.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dravonia.print.ApplicationConstants;
import com.dravonia.print.ClientTestSupport;
import com.dravonia.print.ClientTestSupport.Reply;
import com.dravonia.print.service.TollPrintService;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

/** The printer-list job, fired through the client's scheduler. */
public class UpdatePrintersJobTest {

	private static Reply runJob() throws Exception {
		ClientTestSupport.scheduler().triggerJob(ClientTestSupport.UPDATE_PRINTERS_JOB);
		Reply reply = ClientTestSupport.printersReceived();
		// The triggered job runs on a scheduler thread, so this polls up to 30 times at 100 ms; a
		// 404 after that means nothing was posted.
		for (int i = 0; i < 30 && reply.status != 200; i++) {
			Thread.sleep(100);
			reply = ClientTestSupport.printersReceived();
		}
		return reply;
	}

	@Test
	public void postsThePrintersOnlyWhenTheyDifferFromPrintersConfig() throws Exception {
		ClientTestSupport.configure();
		File printersConfig = new File(ApplicationConstants.getPrintConfigFilePath());
		String[] installed = ClientTestSupport.context.getBean(TollPrintService.class).getPrinterNames();

		printersConfig.delete();
		ClientTestSupport.restartApi();
		// Port 1 makes the post fail, so nothing reaches the API and the printers file must not be
		// created.
		ClientTestSupport.configure("http://localhost:1");
		try {
			assertEquals(404, runJob().status);
			assertFalse(printersConfig.exists());
		} finally {
			ClientTestSupport.configure("http://localhost:" + ClientTestSupport.apiPort);
		}
		Reply reply = runJob();
		assertEquals(200, reply.status);
		assertTrue(reply.body, reply.body.contains("\"PrinterList\":[\"" + String.join("\",\"", installed) + "\"]"));
		assertTrue(reply.body, reply.body.contains("\"GUID\":\"" + ClientTestSupport.GUID + "\""));
		// After a successful post, the file holds the installed names one per line, in the same
		// order.
		assertEquals(Arrays.asList(installed), Files.readAllLines(printersConfig.toPath()));

		ClientTestSupport.restartApi();
		// The file now matches the printers, so the job skips the post and the fresh API still
		// answers 404.
		assertEquals(404, runJob().status);

		// A file that differs, keeping one name and adding an unknown one, makes the job post
		// again and rewrite the file with the installed list.
		Files.write(printersConfig.toPath(), Arrays.asList(installed[0], "Retired_Printer"));
		assertEquals(200, runJob().status);
		assertEquals(Arrays.asList(installed), Files.readAllLines(printersConfig.toPath()));
	}
}
