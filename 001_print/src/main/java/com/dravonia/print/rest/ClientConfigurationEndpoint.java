/*
 * Exposes a JAX-RS resource under /client/configure. POST hands a JSON-bound ConfigParams to
 * ClientConfigurationService for saving, and GET reads the stored configuration back through the
 * same service, answering 404 when none exists.
 */
package com.dravonia.print.rest;

import com.dravonia.print.beans.ConfigParams;
import com.dravonia.print.service.ClientConfigurationService;

import java.io.IOException;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Response;

import org.quartz.SchedulerException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RestController;

@Path("/client")
@RestController
public class ClientConfigurationEndpoint {

	private static final Logger log = LoggerFactory.getLogger(ClientConfigurationEndpoint.class);

	@Autowired
	private ClientConfigurationService clientConfigurationService;

	@POST
	@Path("/configure")
	@Consumes({"application/json"})
	@Produces({"application/json"})
	public void saveClientConfiguration(ConfigParams configParams)throws IOException, SchedulerException {
		log.info("ENTRY:ClientConfigurationEndpoint.saveClientConfiguration");

		// When the request yields no ConfigParams, nothing is saved and the call still completes
		// without error.
		if (configParams != null) {
			clientConfigurationService.saveClientConfig(configParams);
		}
		log.info("EXIT:ClientConfigurationEndpoint.saveClientConfiguration ");
	}

	@GET
	@Path("/configure")
	@Produces({"application/json"})
	public Response getClientConfiguration()throws IOException{
		log.info("ENTRY:ClientConfigurationEndpoint.getClientConfiguration");

		ConfigParams configParams = clientConfigurationService.getClientConfig();

		log.info("EXIT:ClientConfigurationEndpoint.getClientConfiguration ");
		// A null result from the service is taken to mean no configuration has been saved, so the
		// caller gets 404 Not Found instead of an empty 200.
		if(configParams!=null){
			return Response.ok(configParams).build();
		}else {
			return Response.status(Response.Status.NOT_FOUND).build();
		}	
	}
}
