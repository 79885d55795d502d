#!/usr/bin/env bash
# Android build step, run by maven-antrun-plugin: unzips each AAR that maven-dependency-plugin copied
# into target/aar into a folder of its own, puts its classes.jar into target/classes, and runs aapt once
# per program's manifest over the same resources (so both get the same ids). It writes R into every
# package the code imports R from, and a test_config.properties for Robolectric per program.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$PWD
aar=target/aar
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p target/classes target/generated-sources/r
res_args=(-S src/main/res)
# the app's assets (its animations), when it has any
[ -d src/main/assets ] && res_args+=(-A src/main/assets)
for f in "$aar"/*.aar; do
  name=$(basename "$f" .aar)
  if [ ! -d "$aar/$name" ] || [ "$f" -nt "$aar/$name" ]; then
    rm -rf "${aar:?}/$name" && mkdir -p "$aar/$name"
    (cd "$aar/$name" && jar xf "$base/$f")
  fi
  if [ -f "$aar/$name/classes.jar" ]; then
    (cd target/classes && jar xf "$base/$aar/$name/classes.jar")
  fi
  if [ -d "$aar/$name/res" ] && [ -n "$(ls -A "$aar/$name/res")" ]; then
    res_args+=(-S "$aar/$name/res")
  fi
done
rm -rf target/classes/META-INF
# androidx.test:monitor goes on the test class path only (surefire adds it)
if [ -f target/test-aar/monitor.aar ]; then
  mkdir -p target/test-aar/monitor && (cd target/test-aar/monitor && jar xf ../monitor.aar)
fi
# every package that imports R, and the libraries' own packages
packages=com.torsazo.wenwen:mms:com.torsazo.log:com.torsazo.companion:android.support.v4
for f in "$aar"/*/AndroidManifest.xml; do
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$f" | head -1)
  [ -n "$p" ] && packages="$packages:$p"
done
# the programs' assets (the earbud pages' animations)
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
for app in assistant wenwen; do
  manifest=src/main/manifests/$app/AndroidManifest.xml
  out=(-F "target/$app.ap_")
  [ "$app" = assistant ] && out+=(-J target/generated-sources/r --extra-packages "$packages")
  aapt package -f -m --auto-add-overlay -M "$manifest" -I "$framework" "${res_args[@]}" "${assets[@]}" "${out[@]}"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
  mkdir -p "target/robolectric/$app/com/android/tools"
  cat > "target/robolectric/$app/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$base/target/$app.ap_
android_merged_manifest=$base/$manifest
android_custom_package=$pkg
PROPS
done
