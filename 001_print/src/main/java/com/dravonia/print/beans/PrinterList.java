/*
 * Carries a client's identity and settings along with the names of its printers. It is serialized
 * with PascalCase JSON keys and, for JAXB, under the PrinterList root element. Many fields mirror
 * ConfigParams, but the retry interval keys differ. It has no endpoint or config version fields.
 * Unlike ConfigParams, it sets no ignoreUnknown rule and no NON_NULL rule on the client token.
 */
package com.dravonia.print.beans;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "PrinterList")
public class PrinterList {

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
    
	/**
	 * The key PrintJobRetryIntervals differs from ConfigParams, which maps a field of the same
	 * name from PrintRetryInterval.
	 */
	@JsonProperty("PrintJobRetryIntervals")
    private Integer printJobRetryIntervals;
    
	@JsonProperty("UpdatePrinterRetryIntervals")
    private Integer updatePrinterRetryIntervals;
    
	/**
	 * Printer names are read from and written to the PrinterList key as a JSON array of strings.
	 * The getter returns the stored array itself.
	 */
	@JsonProperty("PrinterList")
    private String[] printerNames;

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

	public Integer getPrintJobRetryIntervals() {
		return printJobRetryIntervals;
	}

	public void setPrintJobRetryIntervals(Integer printJobRetryIntervals) {
		this.printJobRetryIntervals = printJobRetryIntervals;
	}

	public Integer getUpdatePrinterRetryIntervals() {
		return updatePrinterRetryIntervals;
	}

	public void setUpdatePrinterRetryIntervals(Integer updatePrinterRetryIntervals) {
		this.updatePrinterRetryIntervals = updatePrinterRetryIntervals;
	}

	public String[] getPrinterNames() {
		return printerNames;
	}

	public void setPrinterNames(String[] printerNames) {
		this.printerNames = printerNames;
	}

	/**
	 * Prints only the client name and printer names; Arrays.toString gives null when no names are
	 * set.
	 */
	@Override
	public String toString() {
		return "PrinterList [clientName=" + clientName + ", printerNames=" + Arrays.toString(printerNames)
				+ "]";
	}
	
}
