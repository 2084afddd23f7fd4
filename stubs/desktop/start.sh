#!/bin/sh
# Stand-in for the user's desktop (run as root): installs Xvfb and trayer and starts them on
# display :99 (or $DISPLAY_NUMBER), so that Java finds a system tray there.
display=":${DISPLAY_NUMBER:-99}"
if ! command -v Xvfb >/dev/null || ! command -v trayer >/dev/null; then
	apt-get update -qq
	DEBIAN_FRONTEND=noninteractive apt-get install -y -qq xvfb trayer >/dev/null
fi
# A socket or lock left by an ended Xvfb is not a display: start one unless it runs.
if ! pgrep -f "Xvfb $display " >/dev/null; then
	rm -f "/tmp/.X11-unix/X${display#:}" "/tmp/.X${display#:}-lock"
	Xvfb "$display" -screen 0 1280x800x24 >/dev/null 2>&1 &
	for i in $(seq 1 30); do [ -S "/tmp/.X11-unix/X${display#:}" ] && break; sleep 1; done
fi
if ! pgrep -x trayer >/dev/null; then
	DISPLAY="$display" trayer --edge top --align right --widthtype request >/dev/null 2>&1 &
	sleep 1
fi
echo "$display"
