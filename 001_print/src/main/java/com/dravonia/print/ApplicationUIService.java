/*
 * Builds the system tray icon and its popup menu, with one listener for each item. The items show
 * an about box from the bundled properties, list the local print services, fetch pending jobs from
 * the server and send them to printers, push the local printer list to the server, launch the
 * uninstaller, or exit. Listeners run on the AWT event thread when clicked and fetch Spring beans
 * through ApplicationContextProvider. Server calls use the client config and the proxy that
 * ApplicationConstants resolves.
 */
package com.dravonia.print;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dravonia.print.beans.ConfigParams;
import com.dravonia.print.beans.PrintJob;
import com.dravonia.print.beans.PrintJobs;
import com.dravonia.print.helper.ApplicationContextProvider;
import com.dravonia.print.service.AdvancePrintApiService;
import com.dravonia.print.service.TollPrintService;
import com.dravonia.print.ui.AboutDialog;

import java.awt.AWTException;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Properties;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Service;

@Service
public class ApplicationUIService {
	private static final String PROP_FILE = "application.properties";
	private static final String PROP_APP_NAME = "app.name";
	private static final String PROP_APP_VERSION = "app.version";
	private static final String PROP_APP_COPYRIGHT = "app.copyright";

	private final Log logger = LogFactory.getLog(getClass());

	/**
	 * Does nothing when the platform has no system tray, so the application then runs with no
	 * menu. Each call adds another icon to the tray.
	 */
	public void createSystemTrayInterface() {
		if (SystemTray.isSupported() == false) {
			return;
		}
		final PopupMenu popup = new PopupMenu();

		final TrayIcon trayIcon = new TrayIcon(new ImageIcon(Thread.currentThread().getContextClassLoader().getResource("bulb white.png")).getImage(),
				"MyTeamGE Advance Print Client");

		final SystemTray tray = SystemTray.getSystemTray();
		MenuItem aboutItem = new MenuItem("About");
		MenuItem exitItem = new MenuItem("Exit");
		MenuItem uninstall = new MenuItem("Uninstall");
		MenuItem listOfPrinters = new MenuItem("Printers");
		MenuItem updatePrinters = new MenuItem("Update Printers");
		MenuItem checkPrints = new MenuItem("Check Prints");

		aboutItem.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				ClassLoader loader = Thread.currentThread().getContextClassLoader();
				Properties props = new Properties();
				try (InputStream resourceStream = loader.getResourceAsStream(PROP_FILE)) {
					props.load(resourceStream);
					StringBuilder aboutMessage = new StringBuilder();
					aboutMessage.append("<html>");
					aboutMessage.append(props.getProperty(PROP_APP_NAME)).append("<br><br>");
					aboutMessage.append("Version").append(" ").append(props.getProperty(PROP_APP_VERSION)).append("<br>");
					aboutMessage.append(props.getProperty(PROP_APP_COPYRIGHT));
					aboutMessage.append("</html>");

					List<String[]> contactInfo = new ArrayList<>();
					contactInfo.add(new String[] { "<html><a href=\"\">MyTeamGE</a></html>", "https://www.vendor.example/web/guest/contact-us" });
					AboutDialog abtDlg = new AboutDialog(new JFrame(), aboutMessage.toString(), contactInfo);
					abtDlg.setSize(400, 280);
				} catch (IOException ioEx) {
					ioEx.printStackTrace();
				}
			}
		});
		exitItem.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Ends the JVM, including the scheduler threads; registered shutdown hooks, such
				// as Spring's context close hook, still run.
				System.exit(0);
			}
		});

		uninstall.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					String userProfilepath = System.getProperty("installed.userProfilepath");
					// The uninstaller is started from the install directory, which is also its
					// working directory, and the JVM exits without waiting for it. If exec throws,
					// the error is printed and the client keeps running.
					String uninstallerPath = userProfilepath + "\\unins000.exe";
					Runtime.getRuntime().exec(new String[] { uninstallerPath }, null, new File(userProfilepath));
					System.exit(0);
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}
		});
		listOfPrinters.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Null flavor and attributes ask for every print service the platform knows.
				PrintService[] printServices = PrintServiceLookup.lookupPrintServices(null, null);
				StringBuilder listPrinters = new StringBuilder();
				for (PrintService printer : printServices) {
					listPrinters.append("\n- "+ printer.getName());
				}
				JOptionPane.showMessageDialog(new JFrame(), "Printers installed on your machine:  \n" + "[Total Printers found: " + printServices.length + "]\n" + listPrinters, " List Of Installed Printers", JOptionPane.INFORMATION_MESSAGE);
			}

		});

		checkPrints.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				// Flow: read the config, build the jobs URL, add the identity and token headers,
				// apply the proxy, send a GET, then act on the status. For example, endpoint E
				// with guid G and config version 3 gives E?guid=G&configVersion=3.
				PrintJobs printJobs = null;
				final ConfigParams cf = ApplicationConstants.getConfig();
				TollPrintService printService = ApplicationContextProvider.getApplicationContext().getBean(TollPrintService.class);

				// Returns quietly, with only a log line, when no client.config could be read.
				if (null == ApplicationConstants.getConfig()) {
					logger.error("Client not configured");
					return;
				}

				String printJobsURI = cf.getPrintJobEndpoint() + "?guid=" + cf.getGuid() + "&configVersion=" + cf.getConfigVersion();

				GetMethod getMethod = new GetMethod(printJobsURI);

				getMethod.addRequestHeader(ApplicationConstants.REQUEST_HEADER_CALLER_ID_STR, ApplicationConstants.REQUEST_HEADER_CALLER_ID_VALUE);
				getMethod.addRequestHeader(ApplicationConstants.REQUEST_HEADER_CHANNEL_STR, ApplicationConstants.REQUEST_HEADER_CHANNEL_VALUE);
				getMethod.addRequestHeader(ApplicationConstants.REQUEST_HEADER_USER_PRINCIPAL_STR, ApplicationConstants.getConfig().getGuid());
				getMethod.addRequestHeader(ApplicationConstants.CLIENT_TOKEN, ApplicationConstants.getConfig().getClientToken());

				logger.info("setting proxy");
				HttpClient httpclient = new HttpClient();
				// getProxy also fills host and port, so it has to run before they are read; a
				// DIRECT result leaves the client connecting without a proxy.
				if (!"DIRECT".equals(ApplicationConstants.getProxy())) {
					logger.info("setting host configuration :");

					HostConfiguration config = httpclient.getHostConfiguration();
					config.setProxy(ApplicationConstants.getHost(), ApplicationConstants.getPort());
				}
				try {

					int status = httpclient.executeMethod(getMethod);
					// 200 parses the job list and prints it; 400 is shown as no jobs available;
					// 500 shows an error dialog; any other status is only logged.
					switch (status) {
					case HttpStatus.SC_OK:
						printJobs = new ObjectMapper().readValue(getMethod.getResponseBodyAsStream(), PrintJobs.class);
						PrintJob[] jobs = printJobs.getJobs();
						logger.info("No of jobs found from server :"+ jobs.length);

						// Printing Jobs from Server
						for (PrintJob job : jobs) {
							logger.debug(job + " sent to printer.");
							// Printer data arrives Base64-encoded. Thermal jobs go to the printer
							// as raw bytes, and every other type is printed as PDF.
							if (job.getPrinterType().equals("thermal")) {
								printService.print(Base64.getDecoder().decode(job.getPrinterData()), job.getPrinterName());
							} else {
								printService.printPDF(Base64.getDecoder().decode(job.getPrinterData()), job.getPrinterName());
							}
						}
						JOptionPane.showMessageDialog(new JFrame(), "Available Print Jobs in Server sent to printer" , "", JOptionPane.INFORMATION_MESSAGE);
						break;
					case HttpStatus.SC_BAD_REQUEST:
						logger.info("No jobs found found from server for GUID :"+cf.getGuid());
						JOptionPane.showMessageDialog(new JFrame(), "No Jobs available in server " , "List Of Print Job Ids", JOptionPane.INFORMATION_MESSAGE);
						break;
					case HttpStatus.SC_INTERNAL_SERVER_ERROR:
						logger.info("Something went wrong from server ");
						JOptionPane.showMessageDialog(new JFrame(), "Unable to retrive jobs from server " , "List Of Print Job Ids", JOptionPane.INFORMATION_MESSAGE);
						break;
					default:
						logger.info("Unknown error occured");
						break;
					}


				} catch (IOException | PrinterException e1) {
					e1.printStackTrace();
				} finally {
					// Releasing in finally returns the pooled connection even when parsing or
					// printing throws.
					getMethod.releaseConnection();
				}

			}

		});

		updatePrinters.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				ApplicationConstants.getConfig();
				TollPrintService printService = ApplicationContextProvider.getApplicationContext().getBean(TollPrintService.class);
				AdvancePrintApiService advancePrintApiService =	ApplicationContextProvider.getApplicationContext().getBean(AdvancePrintApiService.class);
				// Sends the names of the printers installed now; the confirmation appears only if
				// the update call throws no IOException.
				String[] newPrinterList = printService.getPrinterNames();
				try {
					advancePrintApiService.updatePrinterList(newPrinterList);
					JOptionPane.showMessageDialog(new JFrame(), "Printers updated in server" , "", JOptionPane.INFORMATION_MESSAGE);
				} catch (IOException e1) {
					e1.printStackTrace();
				}

			}
		});

		popup.add(listOfPrinters);
		popup.add(aboutItem);
		popup.add(uninstall);
		popup.add(updatePrinters);
		popup.add(checkPrints);
		popup.add(exitItem);
		trayIcon.setPopupMenu(popup);

		try {
			// If adding fails, the AWTException is printed and the client runs on without an icon.
			tray.add(trayIcon);
		} catch (AWTException e) {
			e.printStackTrace();
		}
	}


}
