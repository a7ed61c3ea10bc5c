#!/usr/bin/env bash
# Runs the program, or builds it and runs its tests, against the STAND-INS in stubs/: it joins
# stubs/hosts to /etc/hosts as the JDK's hosts file (DNS stand-in), starts GeoIpStandIn on a free
# loopback port, hands the three settings to the program's or the test JVM only (never to Maven's
# own), and stops the stand-in at the end, keeping the run's exit code.
#   stubs/run.sh              start the program from target/jlookupip.jar
#   stubs/run.sh test [ARGS]  mvn package (build + tests), ARGS passed on to Maven
set -u
root=$(cd "$(dirname "$0")/.." && pwd)
cd "$root"
work=$(mktemp -d)
cat /etc/hosts stubs/hosts > "$work/hosts"
java "-Djdk.net.hosts.file=$work/hosts" stubs/GeoIpStandIn.java 0 stubs/geo-ranges.csv > "$work/standin.log" 2>&1 &
standin=$!
trap 'kill $standin 2>/dev/null; rm -rf "$work"' EXIT

port=""
for _ in $(seq 1 120); do
  port=$(sed -n 's/^GeoIpStandIn listening on port //p' "$work/standin.log")
  [ -n "$port" ] && (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null && break
  kill -0 $standin 2>/dev/null || { cat "$work/standin.log"; exit 1; }
  port=""
  sleep 0.5
done
[ -n "$port" ] || { echo "stand-in did not answer"; cat "$work/standin.log"; exit 1; }

props="-Djdk.net.hosts.file=$work/hosts -Diplookup.geoApiUrl=http://127.0.0.1:$port/json/ -Diplookup.publicIpUrl=http://127.0.0.1:$port/?format=text"
if [ "${1:-}" = "test" ]; then
  shift
  mvn -B package "-DargLine=$props" "$@"
else
  java $props -jar target/jlookupip.jar "$@"
fi
