/*
 * Holds client configuration settings that Jackson maps to and from JSON with PascalCase keys, and
 * that JAXB can treat as an XML root element. Unknown JSON keys are skipped on reading. Every
 * numeric setting is a nullable Integer, so a key absent from the input leaves its field null
 * rather than zero. Instances travel to the client wrapped in UpdateConfig, which PrintJobs can
 * carry alongside a batch of jobs.
 */
package com.dravonia.print.beans;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConfigParams {

	@JsonProperty("BatchSize")
	private Integer batchSize;
	
	@JsonProperty("ClientName")
	private String clientName;
	
	@JsonProperty("ClientNetworkBandwidth")
	private Integer clientNetworkBandwidth;
	
	@JsonProperty("ClientToken")
	private String clientToken;
	
	@JsonProperty("GUID")
	private String guid;
	
	@JsonProperty("OrgId")
	private Integer orgId;
	
	@JsonProperty("PrintJobEndpoint")
    private String printJobEndpoint;
    
	/**
	 * The JSON key here is PrintRetryInterval, singular and without Job, while PrinterList maps
	 * its field of the same name from PrintJobRetryIntervals.
	 */
	@JsonProperty("PrintRetryInterval")
    private Integer printJobRetryIntervals;
    
	@JsonProperty("UpdatePrinterEndpoint")
    private String updatePrinterEndpoint;
    
	/**
	 * Mapped from PrintersUpdateRetryInterval; PrinterList maps its matching field from
	 * UpdatePrinterRetryIntervals instead.
	 */
	@JsonProperty("PrintersUpdateRetryInterval")
    private Integer updatePrinterRetryIntervals;
	
	@JsonProperty("ConfigVersion")
	private Integer configVersion;

	public Integer getBatchSize() {
		return batchSize;
	}

	public void setBatchSize(Integer batchSize) {
		this.batchSize = batchSize;
	}

	public String getClientName() {
		return clientName;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public Integer getClientNetworkBandwidth() {
		return clientNetworkBandwidth;
	}

	public void setClientNetworkBandwidth(Integer clientNetworkBandwidth) {
		this.clientNetworkBandwidth = clientNetworkBandwidth;
	}

	/**
	 * NON_NULL on the getter drops the ClientToken key from serialized JSON whenever the token is
	 * null, so the output carries no null token entry.
	 */
	@JsonInclude(JsonInclude.Include.NON_NULL)
	public String getClientToken() {
		return clientToken;
	}

	public void setClientToken(String clientToken) {
		this.clientToken = clientToken;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public Integer getOrgId() {
		return orgId;
	}

	public void setOrgId(Integer orgId) {
		this.orgId = orgId;
	}

	
	public String getPrintJobEndpoint() {
		return printJobEndpoint;
	}

	public void setPrintJobEndpoint(String printJobEndpoint) {
		this.printJobEndpoint = printJobEndpoint;
	}

	public Integer getPrintJobRetryIntervals() {
		return printJobRetryIntervals;
	}

	public void setPrintJobRetryIntervals(Integer printJobRetryIntervals) {
		this.printJobRetryIntervals = printJobRetryIntervals;
	}

	public String getUpdatePrinterEndpoint() {
		return updatePrinterEndpoint;
	}

	public void setUpdatePrinterEndpoint(String updatePrinterEndpoint) {
		this.updatePrinterEndpoint = updatePrinterEndpoint;
	}

	public Integer getUpdatePrinterRetryIntervals() {
		return updatePrinterRetryIntervals;
	}

	public void setUpdatePrinterRetryIntervals(Integer updatePrinterRetryIntervals) {
		this.updatePrinterRetryIntervals = updatePrinterRetryIntervals;
	}

	
	public Integer getConfigVersion() {
		return configVersion;
	}

	public void setConfigVersion(Integer configVersion) {
		this.configVersion = configVersion;
	}

	/**
	 * Shows only the client name, so logging this object keeps the token, GUID, organisation id
	 * and endpoints out of the log text.
	 */
	@Override
	public String toString() {
		return "ConfigParams [clientName=" + clientName + "]";
	}

	
}
