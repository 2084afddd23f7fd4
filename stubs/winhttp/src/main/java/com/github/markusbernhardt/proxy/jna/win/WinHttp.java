package com.github.markusbernhardt.proxy.jna.win;

import com.sun.jna.LastErrorException;
import com.sun.jna.platform.win32.WTypes;
import com.sun.jna.platform.win32.WinDef;

/**
 * Stand-in for Windows' WinHttp (a host program's library that Linux lacks), in plain Java. It
 * answers the two members that the client calls from system properties that stand for the current
 * user's Internet settings: winhttp.autoDetect, winhttp.autoConfigUrl, winhttp.proxy and
 * winhttp.proxyBypass fill the IE config, and winhttp.detectedPacUrl is what auto-detection finds.
 * It must come before proxy-vole on the class path.
 */
public interface WinHttp {

	int ERROR_WINHTTP_AUTODETECTION_FAILED = 12180;

	WinHttp INSTANCE = new WinHttp() {

		@Override
		public boolean WinHttpGetIEProxyConfigForCurrentUser(WinHttpCurrentUserIEProxyConfig proxyConfig) {
			proxyConfig.fAutoDetect = Boolean.getBoolean("winhttp.autoDetect");
			proxyConfig.lpszAutoConfigUrl = setting("winhttp.autoConfigUrl");
			proxyConfig.lpszProxy = setting("winhttp.proxy");
			proxyConfig.lpszProxyBypass = setting("winhttp.proxyBypass");
			return true;
		}

		@Override
		public boolean WinHttpDetectAutoProxyConfigUrl(WinDef.DWORD dwAutoDetectFlags,
				WTypes2.LPWSTRByReference ppwszAutoConfigUrl) throws LastErrorException {
			WTypes.LPWSTR pacUrl = setting("winhttp.detectedPacUrl");
			if (pacUrl == null) {
				throw new LastErrorException(ERROR_WINHTTP_AUTODETECTION_FAILED);
			}
			ppwszAutoConfigUrl.setValue(pacUrl);
			return true;
		}

		private WTypes.LPWSTR setting(String name) {
			String value = System.getProperty(name);
			return value == null ? null : new WTypes.LPWSTR(value);
		}
	};

	boolean WinHttpGetIEProxyConfigForCurrentUser(WinHttpCurrentUserIEProxyConfig proxyConfig);

	boolean WinHttpDetectAutoProxyConfigUrl(WinDef.DWORD dwAutoDetectFlags,
			WTypes2.LPWSTRByReference ppwszAutoConfigUrl) throws LastErrorException;
}
