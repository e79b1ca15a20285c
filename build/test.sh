#!/usr/bin/env bash
# Builds the app and runs its tests under Robolectric.
# Installs Debian's aapt and android-framework-res first when they are missing.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update && apt-get install -y aapt android-framework-res
fi
mvn -B --no-transfer-progress test "$@"
