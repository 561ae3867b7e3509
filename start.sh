#!/usr/bin/env bash
# Builds the app and starts it under Robolectric; then type commands, one a line
# (click <id or text>, type <id> <text>, key <KEYCODE_NAME>, back, scale <kg>, show, quit).
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt >&2
exec java -Xmx3g -Drobolectric.usePreinstrumentedJars=false -Dfile.encoding=UTF-8 \
    -cp "target/test-classes:target/classes:target/test-aar-classes:$(cat target/cp.txt)" com.evvitor.aibaopos.start.Start "$@"
