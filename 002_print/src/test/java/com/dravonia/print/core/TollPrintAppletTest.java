package com.dravonia.print.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The applet's calls as its page's script makes them, against the stand-in CUPS queues of
 * stubs/cups/setup.sh, whose jobs land in /var/spool/capture/QUEUE.
 */
public class TollPrintAppletTest {

	private static final String THERMAL = "Thermal_Label";

	private final TollPrintApplet applet = new TollPrintApplet();

	@Test
	public void listsAndChecksTheInstalledPrinters() {
		applet.init();
		List<String> printers = Arrays.asList(applet.getPrinterList().split(","));
		assertTrue(printers.containsAll(Arrays.asList(THERMAL, "Office_Printer")));
		assertTrue(applet.isPrinterAvailable(THERMAL.toLowerCase()));
		assertFalse(applet.isPrinterAvailable("No_Such_Printer"));
	}

	@Test
	public void printsRawDataUnchangedToTheNamedPrinter() throws Exception {
		String label = "^XA^FO50,50^FDParcel \u00e9 1^FS^XZ";
		int before = jobs(THERMAL).size();
		applet.printFromRawData(label, THERMAL);
		assertArrayEquals(label.getBytes("UTF-8"), awaitNewJob(THERMAL, before));
	}

	@Test
	public void rejectsAnUnknownPrinter() {
		try {
			applet.printFromRawData("data", "No_Such_Printer");
			fail();
		} catch (RuntimeException e) {
			assertEquals("Invalid printer: No_Such_Printer", e.getMessage());
		}
	}

	@Test
	public void testsWhetherAUrlCanBeRead() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 2);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write("ok".getBytes());
			}
		});
		server.start();
		try {
			applet.testURL("http://127.0.0.1:" + server.getAddress().getPort() + "/labels");
		} finally {
			server.stop(0);
		}
		try {
			applet.testURL("http://127.0.0.1:" + server.getAddress().getPort() + "/labels");
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("ConnectException"));
		}
	}

	static List<File> jobs(String queue) {
		File[] files = new File("/var/spool/capture/" + queue).listFiles((dir, name) -> !name.endsWith(".tmp"));
		return files == null ? Arrays.<File>asList() : Arrays.asList(files);
	}

	static byte[] awaitNewJob(String queue, int before) throws Exception {
		for (int i = 0; i < 200; i++) {
			List<File> files = jobs(queue);
			if (files.size() > before) {
				File newest = files.get(0);
				for (File file : files) {
					if (Integer.parseInt(file.getName().substring(4)) > Integer.parseInt(newest.getName().substring(4))) {
						newest = file;
					}
				}
				return Files.readAllBytes(newest.toPath());
			}
			Thread.sleep(100);
		}
		throw new AssertionError("No job reached " + queue);
	}
}
