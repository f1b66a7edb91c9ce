#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources (see pom.xml). Builds the stand-in of the native
# meeting engine's libraries (README "Stand-ins") from stubs/native/*.c into $TARGET/native, under
# the names GNetTangSDKWrapper's System.loadLibrary calls use; surefire and run-app put that
# directory on java.library.path. Compiled by the machine's own gcc, so x86 and Arm alike.
# Inputs (environment): TARGET, SRC (stubs/native), JAVA_HOME (the JDK's jni.h).
set -euo pipefail

OUT="$TARGET/native"
mkdir -p "$OUT"
CC="${CC:-gcc}"
FLAGS=(-shared -fPIC -O2 -Wall -Wno-unused-parameter -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux")

"$CC" "${FLAGS[@]}" -o "$OUT/libAVEngineCore.so" "$SRC/AVEngineCore.c"
"$CC" "${FLAGS[@]}" -o "$OUT/libGNetTangSDK.so" "$SRC/GNetTangSDK.c"
# the C++ runtime the engine's libraries came with: loaded first, nothing in it is called
"$CC" "${FLAGS[@]}" -x c -o "$OUT/libgnustl_shared.so" /dev/null
