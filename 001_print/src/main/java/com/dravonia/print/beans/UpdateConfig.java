/*
 * Wraps a ConfigParams under the JSON key Config, so PrintJobs nests it as UpdateConfig.Config;
 * toString delegates to ConfigParams, showing only the client name.
 */
package com.dravonia.print.beans;

import com.fasterxml.jackson.annotation.JsonProperty;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "UpdateConfig")
public class UpdateConfig {
	
	@JsonProperty("Config")
	private ConfigParams configure;
	
	public UpdateConfig() {
		
	}
	
	public UpdateConfig(ConfigParams configure) {
		this.configure = configure;
	}

	public ConfigParams getConfigure() {
		return configure;
	}

	public void setConfigure(ConfigParams configure) {
		this.configure = configure;
	}

	@Override
	public String toString() {
		return "UpdateConfig [configure=" + configure + "]";
	}
	

}
