#!/bin/sh
# Stand-in for the native virtual media libraries that tw.com.obterel.vstorage.VirtualStorage
# loads: builds ikvm.c with gcc (and the JDK's JNI headers, found from javac) into libiKVM64.so,
# and an empty libSharedLibrary64.so, into FOLDER (default: the working directory). Start the
# program with -Djava.library.path=FOLDER.
# Usage: build.sh [FOLDER]
here=$(cd "$(dirname "$0")" && pwd) || exit 1
out=${1:-.}
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p "$out" || exit 1
gcc -shared -fPIC -Wall -O2 -I"$jdk/include" -I"$jdk/include/linux" -o "$out/libiKVM64.so" \
  "$here/ikvm.c" -lpthread || exit 1
gcc -shared -fPIC -o "$out/libSharedLibrary64.so" -x c /dev/null || exit 1
echo "$out/libiKVM64.so"
echo "$out/libSharedLibrary64.so"
