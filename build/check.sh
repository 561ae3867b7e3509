#!/usr/bin/env bash
# Developer aid: compiles the given .java files (and the sources they reference) into a temp dir,
# without touching target/classes. Needs one `mvn generate-sources` and target/cp.txt first.
cd "$(dirname "$0")/.." || exit 1
out=$(mktemp -d)
javac -nowarn -encoding UTF-8 -source 8 -target 8 -proc:none -Xmaxerrs 500 -d "$out" \
    -cp "target/classes:$(cat target/cp.txt)" \
    -sourcepath src/main/java:stubs/libs:target/generated-sources/r "$@" 2>&1 | grep -v "^warning: \[options\]\|^Note:"
rm -rf "$out"
