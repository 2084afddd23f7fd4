/*
 * Describes one print job as exchanged in JSON: the job, user, group and document it belongs to,
 * the target printer's name and type, and the printer data itself as a string. PrintJobs carries
 * an array of these. The no-argument constructor lets Jackson create an instance and fill the
 * fields through their annotated keys. The full constructor sets all nine fields at once, taking
 * them in declaration order.
 */
package com.dravonia.print.beans;

import com.fasterxml.jackson.annotation.JsonProperty;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PrintJob {

	@JsonProperty("JobId")
	private Integer jobId;
	
	@JsonProperty("UserId")
	private String userId;
	
	/**
	 * The JSON key is GuId, spelled differently from the GUID key that ConfigParams and
	 * PrinterList use for their identifier.
	 */
	@JsonProperty("GuId")
	private String GUID;
	
	@JsonProperty("GroupId")
	private String groupId;
	
	@JsonProperty("DocumentId")
	private String documentId;
	
	@JsonProperty("PrinterName")
	private String printerName;
	
	@JsonProperty("DocumentType")
	private String documentType;
	
	@JsonProperty("PrinterType")
	private String printerType;
	
	@JsonProperty("PrinterData")
	private String printerData;

	public PrintJob() {
		
	}
	/**
	 * Arguments map one-to-one onto the fields in the same order; the guid argument fills the GUID
	 * field.
	 */
	public PrintJob(Integer jobId, String userId, String guid, String groupId, String documentId, String printerName,
			String documentType, String printerType, String printerData) {
		this.jobId = jobId;
		this.userId = userId;
		this.GUID = guid;
		this.groupId = groupId;
		this.documentId = documentId;
		this.printerName = printerName;
		this.documentType = documentType;
		this.printerType = printerType;
		this.printerData = printerData;
	}

	public Integer getJobId() {
		return jobId;
	}

	public void setJobId(Integer jobId) {
		this.jobId = jobId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}


	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getDocumentId() {
		return documentId;
	}

	public void setDocumentId(String documentId) {
		this.documentId = documentId;
	}

	public String getPrinterName() {
		return printerName;
	}

	public void setPrinterName(String printerName) {
		this.printerName = printerName;
	}

	public String getDocumentType() {
		return documentType;
	}

	public void setDocumentType(String documentType) {
		this.documentType = documentType;
	}

	public String getPrinterType() {
		return printerType;
	}

	public void setPrinterType(String printerType) {
		this.printerType = printerType;
	}

	public String getPrinterData() {
		return printerData;
	}

	public void setPrinterData(String printerData) {
		this.printerData = printerData;
	}
	
	public String getGUID() {
		return GUID;
	}
	public void setGUID(String gUID) {
		GUID = gUID;
	}
	/**
	 * Includes only the job id, printer name and printer type, leaving the user, group, document
	 * and printer data out of logs.
	 */
	@Override
	public String toString() {
		return "PrintJob [jobId=" + jobId + ", printerName=" + printerName + ", printerType=" + printerType + "]";
	}

}
