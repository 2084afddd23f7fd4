#!/bin/sh
# Stand-in printers for this machine (run as root): installs CUPS, installs the capture backend,
# starts cupsd and adds two raw queues whose jobs land as files under /var/spool/capture/<queue>.
set -e
here=$(cd "$(dirname "$0")" && pwd)
if ! command -v cupsd >/dev/null || ! command -v lpr >/dev/null; then
	apt-get update -qq
	DEBIAN_FRONTEND=noninteractive apt-get install -y -qq cups cups-client cups-bsd >/dev/null
fi
install -o root -g root -m 0700 "$here/capture" /usr/lib/cups/backend/capture
if ! lpstat -r 2>/dev/null | grep -q "is running"; then
	cupsd
	for i in $(seq 1 30); do lpstat -r 2>/dev/null | grep -q "is running" && break; sleep 1; done
fi
for queue in Thermal_Label Office_Printer; do
	lpadmin -p "$queue" -E -v "capture:/var/spool/capture/$queue" -m raw
done
lpstat -v
