/*
 * Drives the running client's tray popup menu. press finds items by label and fires their action
 * listeners on the event thread. click also waits for the dialog the item opens, gathers the text
 * of its labels and disposes it. Tests compare that text with printer names, application
 * properties and what reached the API. The uninstall test runs a copied uninstaller under a
 * security manager that turns System.exit into an exception.
 */
package com.dravonia.print;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dravonia.print.service.TollPrintService;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.Base64;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The tray menu's items, clicked on the desktop stand-in (Xvfb with trayer). The
 * scheduled print job is paused so that only the clicks fetch jobs.
 */
public class TrayMenuTest {

	/**
	 * Popup of the single tray icon, read once before the tests.
	 */
	private static PopupMenu menu;

	@BeforeClass
	public static void configureClient() throws Exception {
		ClientTestSupport.configure();
		ClientTestSupport.scheduler().pauseJob(ClientTestSupport.PRINT_JOB);
		TrayIcon[] icons = SystemTray.getSystemTray().getTrayIcons();
		// Exactly one icon is expected, so the menu taken is the client's own.
		assertEquals(1, icons.length);
		menu = icons[0].getPopupMenu();
	}

	@AfterClass
	public static void resumePrintJob() throws Exception {
		ClientTestSupport.scheduler().resumeJob(ClientTestSupport.PRINT_JOB);
	}

	/**
	 * Calls the listeners directly instead of performing a real click. Every item with a matching
	 * label is fired, and an unknown label does nothing.
	 */
	private static void press(String label) {
		for (int i = 0; i < menu.getItemCount(); i++) {
			final MenuItem item = menu.getItem(i);
			if (item.getLabel().equals(label)) {
				// invokeLater runs the handlers on the event thread, as a real click would, and
				// press returns before they finish.
				EventQueue.invokeLater(() -> {
					for (ActionListener listener : item.getActionListeners()) {
						listener.actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, label));
					}
				});
			}
		}
	}

	/** Clicks the item, then answers the text of the dialog it opens and closes that dialog. */
	private static String click(String label) throws Exception {
		press(label);
		// Polls up to 300 times at 100 ms, about 30 seconds; the first showing JDialog found is
		// taken as the one the click opened.
		for (int i = 0; i < 300; i++) {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()) {
					StringBuilder text = new StringBuilder();
					collectLabels(window, text);
					// Disposing on the event thread closes the dialog, so the next click's search
					// does not find it again.
					SwingUtilities.invokeAndWait(window::dispose);
					return text.toString();
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("No dialog opened for " + label);
	}

	/**
	 * Walks the tree depth first and appends each label's text on its own line. A JLabel with null
	 * text falls to the container branch and is searched in turn.
	 */
	private static void collectLabels(Container container, StringBuilder text) {
		for (Component component : container.getComponents()) {
			if (component instanceof JLabel && ((JLabel) component).getText() != null) {
				text.append(((JLabel) component).getText()).append('\n');
			} else if (component instanceof Container) {
				collectLabels((Container) component, text);
			}
		}
	}

	@Test
	public void printersListsTheInstalledPrinters() throws Exception {
		String text = click("Printers");
		// The dialog reports as many printers as the print service returns, so the expected count
		// is read from the same bean.
		int count = ClientTestSupport.context.getBean(TollPrintService.class).getPrinterNames().length;
		assertTrue(text, text.contains("[Total Printers found: " + count + "]"));
		assertTrue(text, text.contains("- Thermal_Label") && text.contains("- Office_Printer"));
	}

	@Test
	public void aboutShowsTheApplicationPropertiesAndTheContactLink() throws Exception {
		String text = click("About");
		Properties properties = ApplicationConstants.getApplicationProperties();
		// The about text joins name and version with HTML line breaks, so the check reproduces
		// that markup.
		assertTrue(text, text.contains(properties.getProperty("app.name") + "<br><br>Version " + properties.getProperty("app.version")));
		assertTrue(text, text.contains(properties.getProperty("app.copyright")));
		assertTrue(text, text.contains(">MyTeamGE</a>"));
	}

	@Test
	public void updatePrintersPostsTheInstalledPrinters() throws Exception {
		// A fresh API holds no earlier printer post, so what printersReceived returns must come
		// from this click.
		ClientTestSupport.restartApi();
		assertEquals("Printers updated in server\n", click("Update Printers"));
		ClientTestSupport.Reply received = ClientTestSupport.printersReceived();
		assertEquals(200, received.status);
		assertTrue(received.body, received.body.contains("\"Thermal_Label\""));
	}

	@Test
	public void checkPrintsPrintsTheWaitingJobsOrSaysThereAreNone() throws Exception {
		// One thermal job is queued for the guid. With the scheduled job paused, only the click
		// can print it.
		int before = StandInPrinters.jobs("Thermal_Label").size();
		ClientTestSupport.queueJobs("{\"Jobs\": [{\"JobId\": 5, \"PrinterName\": \"Thermal_Label\", \"PrinterType\": \"thermal\","
				+ " \"PrinterData\": \"" + Base64.getEncoder().encodeToString("^XA^FDTRAY^XZ".getBytes()) + "\"}]}");
		assertEquals("Available Print Jobs in Server sent to printer\n", click("Check Prints"));
		assertArrayEquals("^XA^FDTRAY^XZ".getBytes(), StandInPrinters.awaitNewJob("Thermal_Label", before));

		// The second click gets no jobs; the trailing space is part of the expected message.
		assertEquals("No Jobs available in server \n", click("Check Prints"));
	}

	/** Uninstall from an install folder whose path holds a space; the exit that follows is refused. */
	@Test
	public void uninstallRunsTheUninstallerFromTheInstallFolder() throws Exception {
		// The uninstaller is copied into a folder whose name holds a space, under a fresh
		// temporary parent where the test later looks for uninstall.log.
		Path parent = Files.createTempDirectory("uninstall");
		Path folder = Files.createDirectory(parent.resolve("print client"));
		Path uninstaller = Files.copy(Paths.get("../stubs/uninstall/unins000.exe"), parent.resolve("print client\\unins000.exe"));
		assertTrue(uninstaller.toFile().setExecutable(true));
		String installed = System.getProperty("installed.userProfilepath");
		// Points the property at the spaced folder for this test only; finally puts the old value
		// back because other tests share it.
		System.setProperty("installed.userProfilepath", folder.toString());
		// Allows every permission but turns any System.exit into a SecurityException, so the exit
		// after uninstalling does not end the test JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			press("Uninstall");
			// Returns once the click has been handled, so the refusing security manager saw the exit.
			EventQueue.invokeAndWait(() -> {
			});
		} finally {
			// Removed even if press fails, since a lingering manager would refuse every later
			// exit.
			System.setSecurityManager(null);
			System.setProperty("installed.userProfilepath", installed);
		}
		File log = parent.resolve("uninstall.log").toFile();
		// The test expects uninstall.log in the parent folder and waits up to 50 times 100 ms,
		// about 5 seconds, for it to appear.
		for (int i = 0; i < 50 && !log.exists(); i++) {
			Thread.sleep(100);
		}
		assertTrue(log.exists());
	}
}
