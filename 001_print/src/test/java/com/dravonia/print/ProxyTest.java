/*
 * Checks how ApplicationConstants picks a proxy from the winhttp.* system properties. proxyFor
 * sets the given pairs, clears the cached strategy, host, port and PAC URL, and asks again, so
 * each call recomputes from the current properties. The cases are no settings, a fixed proxy, PAC
 * scripts served by a local HttpServer, and a real job fetch routed through a proxy.
 */
package com.dravonia.print;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Base64;

import org.junit.After;
import org.junit.Test;

/**
 * The proxy choice from the user's Internet settings, given to the WinHttp stand-in of
 * stubs/winhttp as winhttp.* system properties.
 */
public class ProxyTest {

	private static final String[] SETTINGS = { "winhttp.autoDetect", "winhttp.autoConfigUrl", "winhttp.proxy", "winhttp.detectedPacUrl" };

	/**
	 * Takes alternating name and value arguments, so an odd count throws
	 * ArrayIndexOutOfBoundsException. Properties are only added here, so earlier ones stay set
	 * until cleared.
	 */
	private static String proxyFor(String... settings) {
		for (int i = 0; i < settings.length; i += 2) {
			System.setProperty(settings[i], settings[i + 1]);
		}
		// Without this reset, getProxy could return the choice cached by an earlier call.
		ApplicationConstants.setProxyStrategy(null);
		ApplicationConstants.setHost(null);
		ApplicationConstants.setPort(0);
		ApplicationConstants.pacUrl = null;
		return ApplicationConstants.getProxy();
	}

	/**
	 * Clears every setting and recomputes, so the next test starts from a direct connection.
	 */
	@After
	public void goDirectAgain() {
		for (String setting : SETTINGS) {
			System.clearProperty(setting);
		}
		proxyFor();
	}

	@Test
	public void goesDirectWithoutSettingsOrWhenDetectionFindsNoPac() {
		assertEquals("DIRECT", proxyFor());
		// Auto-detection without a detected PAC URL still gives DIRECT and leaves the host unset.
		assertEquals("DIRECT", proxyFor("winhttp.autoDetect", "true"));
		assertNull(ApplicationConstants.getHost());
	}

	@Test
	public void usesAFixedProxy() {
		// The value is split at the colon into the host proxy.depot.invalid and the port 3128.
		assertEquals("PROXY", proxyFor("winhttp.proxy", "proxy.depot.invalid:3128"));
		assertEquals("proxy.depot.invalid", ApplicationConstants.getHost());
		assertEquals(3128, ApplicationConstants.getPort());
	}

	@Test
	public void usesTheProxyThatAPacFileAnswers() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/proxy.pac", exchange -> {
			byte[] pac = ("function FindProxyForURL(url, host) { if (isPlainHostName(host)) return 'DIRECT';"
					+ " if (shExpMatch(host, '*.amazonaws.com')) return 'PROXY 127.0.0.1:8118; DIRECT'; return 'DIRECT'; }").getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "application/x-ns-proxy-autoconfig");
			exchange.sendResponseHeaders(200, pac.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(pac);
			}
		});
		server.start();
		String pacUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/proxy.pac";
		try {
			assertEquals("PROXY", proxyFor("winhttp.autoConfigUrl", pacUrl));
			assertEquals("127.0.0.1", ApplicationConstants.getHost());
			assertEquals(8118, ApplicationConstants.getPort());

			System.clearProperty("winhttp.autoConfigUrl");
			// With the configured URL cleared, the PAC URL found by auto-detection must lead to
			// the same answer.
			assertEquals("PROXY", proxyFor("winhttp.autoDetect", "true", "winhttp.detectedPacUrl", pacUrl));
			assertEquals(8118, ApplicationConstants.getPort());

			// The server answers 404 for an unregistered path, and the unreadable script falls
			// back to DIRECT.
			assertEquals("DIRECT", proxyFor("winhttp.detectedPacUrl", pacUrl.replace("proxy.pac", "missing.pac")));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void fetchesPrintJobsThroughTheProxy() throws Exception {
		// The print job is paused, so only the explicit trigger fetches. The API base is an
		// unresolvable .invalid host and the proxy is the API's own port, so the job succeeds only
		// if its request goes through the proxy.
		ClientTestSupport.configure();
		ClientTestSupport.scheduler().pauseJob(ClientTestSupport.PRINT_JOB);
		try {
			ClientTestSupport.configure("http://print-api.invalid");
			proxyFor("winhttp.proxy", "localhost:" + ClientTestSupport.apiPort);
			int before = StandInPrinters.jobs("Thermal_Label").size();
			ClientTestSupport.queueJobs("{\"Jobs\": [{\"JobId\": 9, \"PrinterName\": \"Thermal_Label\", \"PrinterType\": \"thermal\","
					+ " \"PrinterData\": \"" + Base64.getEncoder().encodeToString("^XA^FDVIA PROXY^XZ".getBytes()) + "\"}]}");
			ClientTestSupport.scheduler().triggerJob(ClientTestSupport.PRINT_JOB);
			assertArrayEquals("^XA^FDVIA PROXY^XZ".getBytes(), StandInPrinters.awaitNewJob("Thermal_Label", before));
		} finally {
			// Restores the real endpoint and resumes the job even on failure, because other test
			// classes share the same client.
			ClientTestSupport.configure("http://localhost:" + ClientTestSupport.apiPort);
			ClientTestSupport.scheduler().resumeJob(ClientTestSupport.PRINT_JOB);
		}
	}
}
