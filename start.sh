#!/usr/bin/env bash
# The start: runs the app in its host, Robolectric. Starts the API server stand-in (stubs/java/apiserver) on
# this machine, launches the manifest's launcher activity with the real Application, HTTP pointed at the
# stand-in, lets the splash go on to the main screen and saves a screenshot of it as a PNG.
# Usage: bash start.sh [screenshot.png] [data folder]   (defaults: target/main-screen.png, stubs/data)
set -euo pipefail
cd "$(dirname "$0")"
shot=$(realpath -m "${1:-target/main-screen.png}")
data=$(realpath "${2:-stubs/data}")
mvn -q -B test-compile
cp=$(mvn -q -B dependency:build-classpath -Dmdep.outputFile=/dev/stdout)
log=$(mktemp)
java -cp "target/classes:$cp" apiserver.ApiServer 0 "$data" > "$log" 2>&1 &
server=$!
trap 'kill $server' EXIT
until grep -q "on port" "$log"; do sleep 0.2; done
port=$(sed -n 's/.*on port \([0-9]*\).*/\1/p' "$log")
mvn -q -B surefire:test -Dtest=AppStart -Dapp.shot="$shot" \
  -Dapp.proxy="-Dhttp.proxyHost=localhost -Dhttp.proxyPort=$port -Dhttp.nonProxyHosts= -Dwechat.api=http://api.weixin.qq.com"
echo "main screen: $shot"
