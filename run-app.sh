#!/bin/bash
# Starts the app as its users run it here: the backend replacement, then the app in Robolectric, its
# host, settled on the home screen. Prints the texts that screen shows and leaves target/home.png.
set -euo pipefail
cd "$(dirname "$0")"
mvn -B clean test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false > /tmp/vpnapp-run.log 2>&1 \
  || { tail -50 /tmp/vpnapp-run.log; exit 1; }
cat target/home.txt
echo "Picture of the window: target/home.png"
