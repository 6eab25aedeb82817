#!/usr/bin/env bash
# Run by Maven (generate-sources): links src/main/java and stubs/android (the stand-ins for outside
# code that can't be had here) into one source tree for kotlinc and javac.
set -euo pipefail
basedir=$1; out=$2
rm -rf "$out"; mkdir -p "$out"
cp -rs "$basedir/src/main/java/." "$out/"
cp -rs "$basedir/stubs/android/." "$out/"
