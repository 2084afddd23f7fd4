package com.dravonia.print.util;

import org.springframework.stereotype.Component;

/**
 * Client config helper bean, autowired into ClientConfigurationService.
 */
@Component
public class ClientConfigUtil {
}
