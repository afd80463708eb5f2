#!/usr/bin/env bash
# The start command: builds the app and the stand-ins, starts the backend stand-in on a free port
# of 127.0.0.1, runs the app in its host (Robolectric, through stubs/launcher) with the JVM's HTTP
# proxy pointed at the stand-in, and stops the stand-in at the end.
# Usage: bash stubs/start.sh [--data DIR] [STEP ...]   (steps: see stubs/launcher/launcher/Launcher.java)
# FACEBOOK_ACCOUNT=FILE names the account the Facebook stand-in signs in with (none: the login fails).
set -euo pipefail
cd "$(dirname "$0")/.."
data=stubs/data
if [ "${1:-}" = "--data" ]; then data=$2; shift 2; fi
mvn -B -q -DskipTests test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
cp="target/test-classes:target/classes:$(cat target/classpath.txt)"
port=$(python3 -c 'import socket; s=socket.socket(); s.bind(("127.0.0.1", 0)); print(s.getsockname()[1])')
java -cp "$cp" backend.BackendServer "$port" "$data" &
server=$!
trap 'kill $server 2>/dev/null || true' EXIT
for _ in $(seq 50); do (exec 3<>/dev/tcp/127.0.0.1/$port) 2>/dev/null && break; sleep 0.1; done
java ${FACEBOOK_ACCOUNT:+-Dfacebook.account="$FACEBOOK_ACCOUNT"} -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$port" -Dhttp.nonProxyHosts= \
     -Drobolectric.usePreinstrumentedJars=false -cp "$cp" launcher.Launcher "$@"
