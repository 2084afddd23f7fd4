package com.dravonia.print.util;

import com.github.markusbernhardt.proxy.selector.pac.PacScriptMethods;
import com.github.markusbernhardt.proxy.selector.pac.ScriptMethods;
import com.github.markusbernhardt.proxy.selector.pac.UrlPacScriptSource;

import java.lang.reflect.Method;

import javax.script.Invocable;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Fetches the PAC script at a URL and runs its FindProxyForURL on Nashorn. The standard PAC
 * functions that scripts call are those of proxy-vole's PacScriptMethods.
 */
public class NashornProxyPacResolver {

	private static final String PAC_UTIL = "__pacutil";

	private final Log logger = LogFactory.getLog(getClass());

	private final String pacUrl;

	public NashornProxyPacResolver(String pacUrl) {
		this.pacUrl = pacUrl;
	}

	/**
	 * Answers the script's entries for the host, e.g. {"PROXY 127.0.0.1:3128", "DIRECT"}. A script
	 * that can't be fetched or run answers {"DIRECT"}.
	 */
	public String[] findPacProxies(String host) {
		try {
			ScriptEngine engine = new ScriptEngineManager(getClass().getClassLoader()).getEngineByName("nashorn");
			engine.put(PAC_UTIL, new PacScriptMethods());
			// Each PAC function is a global that hands on to the PacScriptMethods instance.
			for (Method method : ScriptMethods.class.getMethods()) {
				StringBuilder args = new StringBuilder();
				for (int i = 0; i < method.getParameterTypes().length; i++) {
					args.append(i == 0 ? "" : ",").append("arg").append(i);
				}
				String call = PAC_UTIL + "." + method.getName() + "(" + args + ")";
				engine.eval("function " + method.getName() + "(" + args + ") { return "
						+ (method.getReturnType() == String.class ? "String(" + call + ")" : call) + "; }");
			}
			engine.eval(new UrlPacScriptSource(pacUrl).getScriptContent());
			Object result = ((Invocable) engine).invokeFunction("FindProxyForURL", "http://" + host + "/", host);
			String[] proxies = String.valueOf(result).split(";");
			for (int i = 0; i < proxies.length; i++) {
				proxies[i] = proxies[i].trim();
			}
			return proxies;
		} catch (Exception e) {
			logger.error("Unable to resolve the PAC script at " + pacUrl + ": " + e.getMessage());
			return new String[] { "DIRECT" };
		}
	}
}
