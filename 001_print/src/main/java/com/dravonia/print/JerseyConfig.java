/*
 * Registers the thermal printing and client configuration REST endpoint classes with Jersey, as a
 * Spring-managed resource configuration.
 */
package com.dravonia.print;

import com.dravonia.print.rest.ClientConfigurationEndpoint;
import com.dravonia.print.rest.ThermalPrintingEndpoint;

import org.glassfish.jersey.server.ResourceConfig;
import org.springframework.stereotype.Component;

@Component
public class JerseyConfig extends ResourceConfig {

	public JerseyConfig() {
		register(ThermalPrintingEndpoint.class);
		register(ClientConfigurationEndpoint.class);
	}
}
