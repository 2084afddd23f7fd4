/*
 * Spring calls setApplicationContext on this component at startup and stores the context in a
 * static field, so code outside Spring beans can fetch it. Until that call, the getter returns
 * null.
 */
package com.dravonia.print.helper;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

@Component
public class ApplicationContextProvider implements ApplicationContextAware {

  private static ApplicationContext ac;
    
  public static ApplicationContext getApplicationContext() {
    return ac;
  }

  public void setApplicationContext(ApplicationContext ac) throws BeansException {
    ApplicationContextProvider.ac = ac;
  }
}
