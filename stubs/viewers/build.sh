#!/bin/sh
# Stand-ins for the viewer jars the programs start (iKVM.jar, JViewerX9.jar, JViewerSMC.jar,
# KVMPlugIn.jar): compiles Viewer.java with javac and packs it into each jar, as its Main-Class,
# into FOLDER (default: the working directory, where the window and the tool look for the jars).
# Usage: build.sh [FOLDER]
here=$(cd "$(dirname "$0")" && pwd) || exit 1
out=${1:-.}
mkdir -p "$out" || exit 1
classes=$(mktemp -d) || exit 1
trap 'rm -rf "$classes"' EXIT
javac -nowarn -encoding UTF-8 -d "$classes" "$here/Viewer.java" || exit 1
for name in iKVM JViewerX9 JViewerSMC KVMPlugIn; do
  jar cfe "$out/$name.jar" Viewer -C "$classes" Viewer.class || exit 1
  echo "$out/$name.jar"
done
