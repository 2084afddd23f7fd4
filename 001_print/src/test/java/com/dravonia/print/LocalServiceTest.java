/*
 * Exercises the client's local HTTP endpoints end to end through ClientTestSupport.call. It covers
 * the greeting on both connectors, the printer list, raw label printing checked against the
 * recorded printer jobs, and the encrypted configuration file with its GET and POST handling.
 */
package com.dravonia.print;

import static com.dravonia.print.ClientTestSupport.call;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dravonia.print.ClientTestSupport.Reply;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/** The Jersey resources on the client's HTTPS and plain connectors. */
public class LocalServiceTest {

	private static String http;

	@BeforeClass
	public static void startClient() throws Exception {
		ClientTestSupport.start();
		http = "http://localhost:" + ClientTestSupport.httpPort;
	}

	@Test
	public void answersHelloOnBothConnectors() throws Exception {
		// Besides the range check on the chosen HTTPS port, the same path is requested over TLS
		// and plain HTTP, and both must answer the same body.
		assertTrue(ClientTestSupport.httpsPort >= 59353 && ClientTestSupport.httpsPort <= 59743);
		assertEquals("Hello", call("GET", "https://localhost:" + ClientTestSupport.httpsPort + "/thermal", null).body);
		assertEquals("Hello", call("GET", http + "/thermal", null).body);
	}

	@Test
	public void listsTheInstalledPrinters() throws Exception {
		Reply reply = call("GET", http + "/thermal/printers", null);
		assertEquals(200, reply.status);
		assertTrue(reply.body, reply.body.contains("\"Thermal_Label\"") && reply.body.contains("\"Office_Printer\""));
	}

	@Test
	public void printsRawLabelsUnchangedAndRejectsUnknownPrinters() throws Exception {
		// Counting first lets awaitNewJob wait for a job after index before, so jobs left by
		// earlier tests are not matched.
		int before = StandInPrinters.jobs("Thermal_Label").size();
		Reply reply = call("POST", http + "/thermal/printRawLabels",
				"{\"printJobData\": \"^XA^FO20,20^FDTOLL 0042^FS^XZ\", \"printJobMetadata\": \"Thermal_Label\"}");
		assertEquals(204, reply.status);
		// The bytes reaching the printer must equal the posted printJobData exactly, with nothing
		// added or re-encoded.
		assertArrayEquals("^XA^FO20,20^FDTOLL 0042^FS^XZ".getBytes("UTF-8"), StandInPrinters.awaitNewJob("Thermal_Label", before));

		reply = call("POST", http + "/thermal/printRawLabels", "{\"printJobData\": \"x\", \"printJobMetadata\": \"Nowhere\"}");
		// An unknown printer name is answered with 500.
		assertEquals(500, reply.status);
	}

	@Test
	public void savesTheConfigurationEncryptedAndAnswersItBack() throws Exception {
		// The config file is moved aside so that GET reports 404 when no file exists; finally
		// restores it even if the assertion fails, since the later steps read it.
		File config = new File(ApplicationConstants.getClientConfigFilePath());
		File aside = new File(config.getPath() + ".aside");
		ClientTestSupport.configure();
		assertTrue(config.renameTo(aside));
		try {
			assertEquals(404, call("GET", http + "/client/configure", null).status);
		} finally {
			assertTrue(aside.renameTo(config));
		}

		// Neither the token nor the guid may appear in plain text in the saved file.
		String saved = new String(Files.readAllBytes(config.toPath()), "UTF-8");
		assertFalse(saved.contains("token-91c"));
		assertFalse(saved.contains(ClientTestSupport.GUID));
		// An empty body is accepted with 204 yet must leave the file byte for byte unchanged.
		assertEquals(204, call("POST", http + "/client/configure", "").status);
		assertEquals(saved, new String(Files.readAllBytes(config.toPath()), "UTF-8"));
		// Removing ClientToken makes the client answer 500 and keep the saved file as it was.
		String withoutToken = ClientTestSupport.configJson(2, "http://localhost:" + ClientTestSupport.apiPort).replace("\"ClientToken\": \"token-91c\",", "");
		assertEquals(500, call("POST", http + "/client/configure", withoutToken).status);
		assertEquals(saved, new String(Files.readAllBytes(config.toPath()), "UTF-8"));

		// GET answers the stored fields as JSON but leaves out ClientToken.
		Reply reply = call("GET", http + "/client/configure", null);
		assertEquals(200, reply.status);
		assertTrue(reply.body, reply.body.contains("\"GUID\":\"" + ClientTestSupport.GUID + "\""));
		assertTrue(reply.body, reply.body.contains("\"ClientName\":\"Depot 4\"") && reply.body.contains("\"OrgId\":42"));
		assertTrue(reply.body, reply.body.contains("\"PrintRetryInterval\"") && reply.body.contains("\"ConfigVersion\":3"));
		assertFalse(reply.body, reply.body.contains("ClientToken"));
	}
}
