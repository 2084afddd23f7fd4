/*
 * Starts the print client: on the Swing event thread it records an install directory in a system
 * property, starts the Spring context, builds the tray menu, and registers the recurring print job
 * unless it is already scheduled. The property has to exist before the context starts, because
 * ApplicationConstants builds its config file paths from it and the tray's uninstall item reads
 * it. The Jetty factory bean adds one extra network-traffic connector on a port from PortUtil, on
 * top of the container settings applied elsewhere.
 */
package com.dravonia.print;

import com.dravonia.print.helper.PortUtil;
import com.dravonia.print.scheduler.AdvancePrintScheduler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;

import javax.swing.SwingUtilities;

import org.eclipse.jetty.server.NetworkTrafficServerConnector;
import org.eclipse.jetty.server.Server;
import org.quartz.SchedulerException;
import org.springframework.boot.ExitCodeGenerator;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.context.embedded.jetty.JettyEmbeddedServletContainerFactory;
import org.springframework.boot.context.embedded.jetty.JettyServerCustomizer;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.util.StringUtils;

@SpringBootApplication
public class Application {
	/**
	 * Spring Boot asks exceptions that implement ExitCodeGenerator for the process exit status;
	 * this one always reports 10.
	 */
	class ExitException extends RuntimeException implements ExitCodeGenerator {
		private static final long serialVersionUID = 1L;

		@Override
		public int getExitCode() {
			return 10;
		}
	}

	@Bean
	public JettyEmbeddedServletContainerFactory jettyEmbeddedServletContainerFactory() {
		JettyEmbeddedServletContainerFactory jetty = new JettyEmbeddedServletContainerFactory();
		// A failure while creating the extra connector is only printed, so the server still starts
		// with whatever connectors it already has.
		jetty.addServerCustomizers(new JettyServerCustomizer() {
			@Override
			public void customize(Server server) {
				// Tweak the connection config used by Jetty to handle
				// incoming
				// HTTP connections
				try {
					NetworkTrafficServerConnector connector = new NetworkTrafficServerConnector(server);
					connector.setPort(PortUtil.getFreeListeningPort());
					server.addConnector(connector);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return jetty;
	}

	public static final void main(final String[] args) {
		// The whole startup runs as one task on the AWT event dispatch thread, so main returns at
		// once and the tray is built on that thread.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// Need to set the installation path to a system property. So, whenever this property is needed we can fetch it from this property.
				System.setProperty("installed.userProfilepath", getuserProfilePath());
				ApplicationContext context = SpringApplication.run(Application.class, args);
				final ApplicationUIService uiService = context.getBean(ApplicationUIService.class);
				uiService.createSystemTrayInterface();

				final AdvancePrintScheduler scheduler = context.getBean(AdvancePrintScheduler.class);
				try {
					// The job is only registered when scheduled() reports false, so an existing
					// schedule is kept rather than added twice.
					if (!scheduler.scheduled()) {
						scheduler.schedule();
					}
				} catch (IOException | SchedulerException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Returns the directory of the running jar. If java.class.path names one existing file, such
	 * as C:\App\print.jar, the result is its parent, C:\App. A class path with several entries
	 * joined by the path separator is not an existing file, so it falls back to the code source
	 * URL instead.
	 */
	private static String getuserProfilePath() {
		String userProfilepath = System.getProperty("java.class.path");
		if (StringUtils.isEmpty(userProfilepath) || !new File(userProfilepath).exists()) {
			// On Windows, File turns the URL's slashes into backslashes, so a location of
			// file:/C:/App/print.jar gives the parent file:\C:\App, and %20 escapes become spaces.
			userProfilepath = new File(Application.class.getProtectionDomain().getCodeSource().getLocation().toString()).getParent().replaceAll("%20", " ");
			// The jar: prefix is stripped before the file:\ check, so a jar:file:\... value loses
			// both prefixes in turn and ends up as a plain path such as C:\App.
			if(userProfilepath.startsWith("jar:")){
				userProfilepath = userProfilepath.substring(4, userProfilepath.length()); 
			}
			if(userProfilepath.startsWith("file:\\")){
				userProfilepath = userProfilepath.substring(6, userProfilepath.length()); 
			}
		} else {
			userProfilepath = Paths.get(userProfilepath).getParent().toString();
		}

		return userProfilepath;
	}
}
