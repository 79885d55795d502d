#!/usr/bin/env bash
# Native stand-ins, run by maven-antrun-plugin: builds each stubs/jni/NAME.c with gcc into
# target/jni/libNAME.so for this machine's own architecture, where System.loadLibrary("NAME") finds it
# (surefire sets java.library.path to target/jni). speex_jni hands on to the system's libspeex
# (Debian's libspeex-dev).
set -euo pipefail
cd "$(dirname "$0")/.."
java_home=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
out=target/jni
mkdir -p "$out"
for src in stubs/jni/*.c; do
  name=$(basename "$src" .c)
  lib="$out/lib$name.so"
  [ "$lib" -nt "$src" ] && continue
  libs=(-lm)
  [ "$name" = speex_jni ] && libs+=(-lspeex)
  gcc -shared -fPIC -O2 -Wall -I"$java_home/include" -I"$java_home/include/linux" -o "$lib" "$src" "${libs[@]}"
done
