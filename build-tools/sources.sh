#!/usr/bin/env bash
# Run by Maven (generate-sources): links src/main/java and stubs/android into one source tree for
# kotlinc and javac, less the paths under src/main/java that pom.xml's src.excludes names (the
# packages not yet in the build).
set -euo pipefail
basedir=$1; out=$2; excludes=${3:-}
rm -rf "$out"; mkdir -p "$out"
cp -rs "$basedir/src/main/java/." "$out/"
for x in $excludes; do rm -rf "${out:?}/$x"; done
if [ -d "$basedir/stubs/android" ]; then cp -rs "$basedir/stubs/android/." "$out/"; fi
