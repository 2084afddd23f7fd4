/*
 * Shared harness for the client test classes. start boots the Spring client once per JVM on the
 * event thread, using a temporary profile folder, after launching the print-jobs API script from
 * stubs/api as a child process on a free port. configure posts one configuration that points the
 * client at that API. call performs an HTTP or HTTPS request and returns its status and body.
 * Static fields hand the ports, the context and the Quartz job keys to the tests, and the
 * synchronized methods keep concurrent callers from booting or configuring twice.
 */
package com.dravonia.print;

import com.dravonia.print.scheduler.AdvancePrintScheduler;
import com.dravonia.print.util.AdvancedPrintEncryption;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ProcessBuilder.Redirect;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.swing.SwingUtilities;

import org.eclipse.jetty.server.Connector;
import org.eclipse.jetty.server.NetworkTrafficServerConnector;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.impl.StdSchedulerFactory;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.context.embedded.EmbeddedWebApplicationContext;
import org.springframework.boot.context.embedded.jetty.JettyEmbeddedServletContainer;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * Starts the client once for all tests as Application.main starts it, with installed.userProfilepath
 * set to a temporary folder, and the stand-in print-jobs API of stubs/api on a free port.
 */
public class ClientTestSupport {

	/**
	 * Matches the GUID inside configJson, so the API's per-guid queues and the client's
	 * configuration refer to the same client.
	 */
	public static final String GUID = "guid-7f3a";
	/**
	 * Keys of the client's two Quartz jobs; tests pause, resume or trigger the jobs under these
	 * names.
	 */
	public static final JobKey PRINT_JOB = JobKey.jobKey("advance-print-job", "advance-print-group");
	public static final JobKey UPDATE_PRINTERS_JOB = JobKey.jobKey("update-printer-list-job", "update-printer-list-group");

	/**
	 * Null until start has run, so it also serves as the started flag.
	 */
	public static ConfigurableApplicationContext context;
	public static int httpsPort;
	public static int httpPort;
	public static int apiPort;
	/**
	 * The running API child process, replaced on each restartApi.
	 */
	private static Process api;
	/**
	 * Set after the first configure() has posted, so later calls skip the POST.
	 */
	private static boolean configured;

	public static class Reply {
		public int status;
		public String body;
	}

	public static synchronized void start() throws Exception {
		if (context != null) {
			return;
		}
		// Binding port 0 lets the OS pick a free port; the socket is closed again so the API
		// process can bind the same number.
		try (ServerSocket socket = new ServerSocket(0)) {
			apiPort = socket.getLocalPort();
		}
		restartApi();
		// Destroys the API child when the test JVM exits, so it does not stay running after the
		// run.
		Runtime.getRuntime().addShutdownHook(new Thread(() -> api.destroy()));
		// Set before the context starts, so anything the client derives from this property during
		// startup sees the temporary folder.
		System.setProperty("installed.userProfilepath", Files.createTempDirectory("print-client").toString());
		// The context is built, the tray created and the scheduler started on the Swing event
		// thread. invokeAndWait blocks until all three finish and rethrows failures wrapped in an
		// InvocationTargetException.
		SwingUtilities.invokeAndWait(() -> {
			context = (ConfigurableApplicationContext) SpringApplication.run(Application.class);
			context.getBean(ApplicationUIService.class).createSystemTrayInterface();
			try {
				context.getBean(AdvancePrintScheduler.class).schedule();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		// getPort gives the port the tests use for HTTPS. The plain port is read from the
		// NetworkTrafficServerConnector; if there are several, the last one wins.
		JettyEmbeddedServletContainer jetty = (JettyEmbeddedServletContainer) ((EmbeddedWebApplicationContext) context).getEmbeddedServletContainer();
		httpsPort = jetty.getPort();
		for (Connector connector : jetty.getServer().getConnectors()) {
			if (connector instanceof NetworkTrafficServerConnector) {
				httpPort = ((NetworkTrafficServerConnector) connector).getLocalPort();
			}
		}
	}

	/** Configures the client once, through POST /client/configure, against the stand-in API. */
	public static synchronized void configure() throws Exception {
		// start returns at once after the first call, so configure can be the first thing a test
		// does.
		start();
		if (!configured) {
			configure("http://localhost:" + apiPort);
			configured = true;
		}
	}

	public static void configure(String apiBase) throws Exception {
		// The client answers 204 when it accepts a configuration, and any other status aborts the
		// test setup.
		Reply reply = call("POST", "http://localhost:" + httpPort + "/client/configure", configJson(2, apiBase));
		if (reply.status != 204) {
			throw new IllegalStateException("Configuration refused: " + reply.status);
		}
	}

	public static String configJson(int printRetryInterval, String apiBase) {
		return "{\"BatchSize\": 10, \"ClientName\": \"Depot 4\", \"ClientNetworkBandwidth\": 512, \"ClientToken\": \"token-91c\","
				+ " \"GUID\": \"" + GUID + "\", \"OrgId\": 42, \"PrintJobEndpoint\": \"" + apiBase + "/jobs\","
				+ " \"UpdatePrinterEndpoint\": \"" + apiBase + "/printers\", \"PrintRetryInterval\": " + printRetryInterval
				+ ", \"PrintersUpdateRetryInterval\": 3600, \"ConfigVersion\": 3}";
	}

	/** Starts the stand-in API anew, so that it holds nothing. */
	public static synchronized void restartApi() throws Exception {
		// Destroy, then wait, so the old process has exited and freed the port before the new one
		// binds it.
		if (api != null) {
			api.destroy();
			api.waitFor();
		}
		// Runs the single-file source with the java launcher and passes it the port. The relative
		// paths expect the 001_print module as the working directory, and all output is appended
		// to target/print-jobs-api.log.
		api = new ProcessBuilder("java", "../stubs/api/PrintJobsApi.java", String.valueOf(apiPort))
				.redirectErrorStream(true).redirectOutput(Redirect.appendTo(new File("target/print-jobs-api.log"))).start();
		// Polls up to 300 times at 100 ms, about 30 seconds, until a TCP connect succeeds, meaning
		// the API is listening.
		for (int i = 0; i < 300; i++) {
			try (Socket socket = new Socket("localhost", apiPort)) {
				return;
			} catch (Exception e) {
				Thread.sleep(100);
			}
		}
		throw new IllegalStateException("The stand-in API did not start");
	}

	/**
	 * The default Quartz scheduler, which the tests use to pause, resume and trigger the client's
	 * jobs.
	 */
	public static Scheduler scheduler() throws Exception {
		return StdSchedulerFactory.getDefaultScheduler();
	}

	public static Reply call(String method, String url, String json) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// For HTTPS, trusts the certificates in the keystore resource, whose password is read
		// encrypted from the application properties and decrypted here; plain HTTP skips this.
		if (connection instanceof HttpsURLConnection) {
			KeyStore keyStore = KeyStore.getInstance("JKS");
			try (InputStream in = ClientTestSupport.class.getResourceAsStream("/keystore.jks")) {
				keyStore.load(in, AdvancedPrintEncryption.decrypt(ApplicationConstants.getApplicationProperties()
						.getProperty("teamge.server.ssl.key-store-password")).toCharArray());
			}
			TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trust.init(keyStore);
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(null, trust.getTrustManagers(), null);
			((HttpsURLConnection) connection).setSSLSocketFactory(ssl.getSocketFactory());
		}
		connection.setRequestMethod(method);
		if (json != null) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(json.getBytes("UTF-8"));
			}
		}
		Reply reply = new Reply();
		reply.status = connection.getResponseCode();
		// HttpURLConnection throws from getInputStream for status 400 and above, so the error
		// stream is read instead; it can be null when there is no body.
		InputStream in = reply.status < 400 ? connection.getInputStream() : connection.getErrorStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buffer = new byte[8192];
			// Reads until read returns -1. With a non-empty buffer, read never returns 0, so the
			// loop condition is equivalent.
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
		}
		reply.body = body.toString("UTF-8");
		return reply;
	}

	/** Queues a print-jobs reply for the client's guid on the stand-in API. */
	public static void queueJobs(String printJobsJson) throws Exception {
		// The API holds queued replies per guid until restartApi starts a fresh process.
		call("POST", "http://localhost:" + apiPort + "/jobs?guid=" + GUID, printJobsJson);
	}

	/**
	 * Returns what the client last posted to /printers for this guid; tests treat a 404 as nothing
	 * posted since the API started.
	 */
	public static Reply printersReceived() throws Exception {
		return call("GET", "http://localhost:" + apiPort + "/printers?guid=" + GUID, null);
	}
}
