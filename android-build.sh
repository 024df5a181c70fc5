#!/bin/bash
# Android steps of the Maven build, run by exec-maven-plugin in generate-sources (cwd = project dir).
#   $1 = ${project.build.directory}   $2 = ${java.home} (JNI headers)
# Reads the AAR lists written just before by maven-dependency-plugin:build-classpath:
#   target/aars.txt       compile/runtime-scope .aar files, ':'-separated, in Maven dependency order
#   target/test-aars.txt  test-scope .aar files (androidx.test:monitor, espresso-idling-resource)
set -euo pipefail
T=$1
JDK=$2
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/android" "$T/native"

# 1. Unpack each AAR; its classes.jar (+ libs/*.jar) goes into target/classes or target/test-classes.
res_dirs=(-S src/main/res)          # app first: the leftmost -S wins in aapt
packages=()                         # library packages that need an R class
unpack() { # $1 = list file, $2 = class output dir, $3 = "res" to use the AARs' resources
  if [ ! -s "$1" ]; then return 0; fi
  for aar in $(tr ':' ' ' < "$1"); do
    d="$T/aar/$(basename "$aar" .aar)"
    rm -rf "$d"
    unzip -qqo "$aar" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qqo "$j" -d "$2"; fi
    done
    rm -f "$2/META-INF/MANIFEST.MF"
    if [ "$3" = res ] && [ -d "$d/res" ]; then res_dirs+=(-S "$d/res"); fi
    if [ "$3" = res ] && [ -s "$d/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
    fi
  done
}
unpack "$T/aars.txt" "$T/classes" res
unpack "$T/test-aars.txt" "$T/test-classes" no

# 2. aapt: R.java for the app and every library package, and the binary resource APK (.ap_).
extra_packages=()
if [ ${#packages[@]} -gt 0 ]; then extra_packages=(--extra-packages "$(IFS=:; echo "${packages[*]}")"); fi
assets=()
if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi   # assets must be inside the .ap_
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res_dirs[@]}" "${assets[@]}" \
  -I "$FRAMEWORK_RES" \
  -J "$T/generated-sources/r" "${extra_packages[@]}" \
  -F "$T/android/resources.ap_"

# 3. Stand-in native library -> target/native/lib.so: System.loadLibrary of the hidden name "" looks for
#    System.mapLibraryName("") = lib.so (surefire: -Djava.library.path=target/native)
gcc -shared -fPIC -O2 -I"$JDK/include" -I"$JDK/include/linux" \
  -o "$T/native/lib.so" stubs/c/native.c
