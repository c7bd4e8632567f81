#!/usr/bin/env bash
# Starts the program here: the MQTT broker, the server stand-in, then the app under Robolectric (the host).
# usage: bash stubs/start.sh [activity class] [command file]   (commands from standard input without a file)
set -euo pipefail
cd "$(dirname "$0")/.."
for p in aapt android-framework-res mosquitto; do
  dpkg -s "$p" >/dev/null 2>&1 || { apt-get update -q >/dev/null && apt-get install -y -q aapt android-framework-res mosquitto >/dev/null; break; }
done
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=test >&2 </dev/null
cp="target/test-classes:target/classes:$(cat target/cp.txt)"
listening() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }
listening 1884 || mosquitto -c stubs/mosquitto.conf -d
if [ -d target/test-classes/com/ixmevia/hipal/server ] && ! listening 80; then
  mkdir -p target/server-data
  java -cp "$cp" com.ixmevia.hipal.server.ServerMain target/server-data > target/server.log 2>&1 &
  trap "kill $!" EXIT
  sleep 2
fi
java --add-opens=java.base/java.io=ALL-UNNAMED -Djdk.net.hosts.file=stubs/hosts -Djava.library.path=target/native -Drobolectric.usePreinstrumentedJars=false -cp "$cp" \
  com.ixmevia.hipal.host.HostMain "${1:-com.ixmevia.hipal.LoadingActivity}" ${2:+"$2"}
