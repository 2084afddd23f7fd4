package com.dravonia.print.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dravonia.print.StandInPrinters;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The applet's calls as its page's script makes them, against the stand-in CUPS queues.
 */
public class TollPrintAppletTest {

    private static final String THERMAL = "Thermal_Label";

    private final TollPrintApplet applet = new TollPrintApplet();

    @Test
    public void listsAndChecksTheInstalledPrinters() {
        applet.init();
        List<String> printers = Arrays.asList(applet.getPrinterList().split(","));
        assertTrue(printers.containsAll(Arrays.asList(THERMAL, "Office_Printer")));
        // The lower-cased queue name must still count as available, so the test expects the
        // applet's name check to ignore case.
        assertTrue(applet.isPrinterAvailable(THERMAL.toLowerCase()));
        assertFalse(applet.isPrinterAvailable("No_Such_Printer"));
    }

    @Test
    public void printsRawDataUnchangedToTheNamedPrinter() throws Exception {
        // The é makes the test catch any change of encoding: it must reach the spool as its two
        // UTF-8 bytes.
        String label = "^XA^FO50,50^FDParcel \u00e9 1^FS^XZ";
        // The count is taken before printing so that awaitNewJob waits for a file beyond it;
        // otherwise a job left by an earlier run would satisfy the wait.
        int before = StandInPrinters.jobs(THERMAL).size();
        applet.printFromRawData(label, THERMAL);
        assertArrayEquals(label.getBytes("UTF-8"), StandInPrinters.awaitNewJob(THERMAL, before));
    }

    @Test
    public void rejectsAnUnknownPrinter() {
        try {
            applet.printFromRawData("data", "No_Such_Printer");
            fail();
        } catch (RuntimeException e) {
            // The message has to match exactly, printer name included.
            assertEquals("Invalid printer: No_Such_Printer", e.getMessage());
        }
    }

    @Test
    public void testsWhetherAUrlCanBeRead() throws Exception {
        // Port 0 lets the system pick a free port. The handler answers every path with 200 and the
        // two bytes "ok".
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 2);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write("ok".getBytes());
            }
        });
        server.start();
        try {
            // testURL returning without an exception counts as a pass here.
            applet.testURL("http://127.0.0.1:" + server.getAddress().getPort() + "/labels");
        } finally {
            server.stop(0);
        }
        try {
            // Once stop(0) has run, the same port refuses the connection. testURL is then expected
            // to throw a RuntimeException whose message names ConnectException, and the message is
            // passed to assertTrue so that a failure shows it.
            applet.testURL("http://127.0.0.1:" + server.getAddress().getPort() + "/labels");
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("ConnectException"));
        }
    }
}
