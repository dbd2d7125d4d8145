#!/bin/bash
# Unpacks the AARs that Maven copied into target/dependency, puts their classes into target/classes,
# makes R with Debian's aapt from src/main/res and the AARs' resources, and tells Robolectric where
# the resources APK, the manifest and the assets are. Run by Maven (exec plugin, generate-sources).
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/aar $T/test-aar $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
res=() pkgs=()
for a in $T/dependency/*.aar; do
  n=$(basename "$a" .aar)
  d=$T/aar/$n
  if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# AARs that only the tests use (Robolectric's androidx.test): classes only, beside the test classes
for a in $T/dependency-test/*.aar; do
  [ -f "$T/dependency/$(basename "$a")" ] && continue
  unzip -qo "$a" classes.jar -d $T/test-aar/$(basename "$a" .aar)
  unzip -qo $T/test-aar/$(basename "$a" .aar)/classes.jar -d $T/test-classes
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
P
