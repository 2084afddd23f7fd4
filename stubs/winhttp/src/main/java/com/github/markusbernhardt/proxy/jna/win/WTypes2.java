package com.github.markusbernhardt.proxy.jna.win;

import com.sun.jna.platform.win32.WTypes;

/**
 * Stand-in for proxy-vole's WinHttp string types, which use a field that JNA 5 no longer has:
 * the out-parameter through which the WinHttp stand-in hands the detected PAC URL to WinHttpHelpers.
 */
public class WTypes2 {

	public static class LPWSTRByReference {

		private WTypes.LPWSTR value;

		public void setValue(WTypes.LPWSTR value) {
			this.value = value;
		}

		public String getString() {
			return value == null ? null : value.getValue();
		}
	}
}
