#!/bin/sh
# Sets up what the tests need (as root): the stand-in printers and desktop, then builds and tests.
set -e
cd "$(dirname "$0")"
sh stubs/cups/setup.sh
DISPLAY=$(sh stubs/desktop/start.sh)
export DISPLAY
mvn -B package "$@"
