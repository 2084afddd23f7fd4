/*
 * Sets the embedded servlet container's port and SSL at startup. It picks a free listening port,
 * aborting startup if none is found, then applies the keystore path and the two decrypted
 * passwords from the teamge.server.ssl properties.
 */
package com.dravonia.print;

import com.dravonia.print.helper.PortUtil;
import com.dravonia.print.util.AdvancedPrintEncryption;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.context.embedded.ConfigurableEmbeddedServletContainer;
import org.springframework.boot.context.embedded.EmbeddedServletContainerCustomizer;
import org.springframework.boot.context.embedded.Ssl;
import org.springframework.stereotype.Component;

@Component
public class EmbeddedContainerCustomizer implements EmbeddedServletContainerCustomizer {

	@Value("${teamge.server.ssl.key-store-password}")
	private String keyStorePassword;

	@Value("${teamge.server.ssl.key-password}")
	private String keyPassword;

	@Value("${teamge.server.ssl.key-storepath}")
	private String keyStorePath;

	@Override
	public void customize(ConfigurableEmbeddedServletContainer container) {

		int serverPort = PortUtil.getFreeListeningPort();
		// No free port was found, so startup is aborted.
		if (serverPort == PortUtil.INVALID_SERVER_PORT) {
			throw new RuntimeException(
					"Unable to assign a" + " listening port for HTTP server.");
		}

		Ssl ssl = new Ssl();
		// If decryption throws, the error is printed and the Ssl object is still applied with only
		// the fields set before the failure, for example the keystore path without its passwords.
		try{
			ssl.setKeyStore(keyStorePath);
			ssl.setKeyStorePassword(AdvancedPrintEncryption.decrypt(keyStorePassword) );
			ssl.setKeyPassword(AdvancedPrintEncryption.decrypt(keyPassword) );
		}catch(Exception e){
			e.printStackTrace();
		}
		container.setSsl(ssl);
		container.setPort(serverPort);
	}
}
