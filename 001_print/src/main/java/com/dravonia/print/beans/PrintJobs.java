/*
 * Wraps a batch of print jobs under the Jobs key together with an UpdateConfig. A single response
 * can therefore carry both new work and new client settings.
 */
package com.dravonia.print.beans;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PrintJobs {
	
	@JsonProperty("Jobs")
	private PrintJob[] jobs;
	
	@JsonProperty("UpdateConfig")
	private UpdateConfig updateConfig;

	public PrintJobs() {
		
	}

	public PrintJobs(PrintJob[] jobs, UpdateConfig updateConfig) {
		this.jobs = jobs;
		this.updateConfig = updateConfig;
	}

	public PrintJob[] getJobs() {
		return jobs;
	}

	public void setJobs(PrintJob[] jobs) {
		this.jobs = jobs;
	}

	public UpdateConfig getUpdateConfig() {
		return updateConfig;
	}

	public void setUpdateConfig(UpdateConfig updateConfig) {
		this.updateConfig = updateConfig;
	}

	/**
	 * Arrays.toString prints each job through PrintJob.toString, and prints null when no array is
	 * set.
	 */
	@Override
	public String toString() {
		return "PrintJobs [jobs=" + Arrays.toString(jobs) + ", updateConfig=" + updateConfig + "]";
	}

	
}
