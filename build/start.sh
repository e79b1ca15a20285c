#!/usr/bin/env bash
# Starts the vendor-server stand-in (stubs/VendorServer.java), runs the app under Robolectric from
# its launcher activity with the app pointed at the stand-in, prints the main screen, and stops
# the stand-in.  Usage: bash build/start.sh [PORT]   (default 8642)
set -euo pipefail
cd "$(dirname "$0")/.."
port=${1:-8642}
java stubs/VendorServer.java "$port" &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for _ in $(seq 1 50); do
  (exec 3<>/dev/tcp/127.0.0.1/"$port") 2>/dev/null && break
  sleep 0.2
done
bash build/test.sh -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false \
  -Dvendor.base.url="http://127.0.0.1:$port/wcfRegisterDeviceRelease/RegisterMobile.svc/" \
  -Dvendor.tracking.url="http://127.0.0.1:$port/InstallTracking.aspx"
