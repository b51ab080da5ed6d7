#!/usr/bin/env bash
# Android steps of the Maven build (generate-sources): unpacks the aars that Maven copied to
# target/aars, runs aapt over the app's, the stand-ins' and the aars' resources (R classes and the
# resource package), and writes the configuration through which Robolectric finds them.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/assets $T/aar
for kind in main test; do
  dest=$T/classes; [ $kind = test ] && dest=$T/test-classes
  for a in $T/aars/$kind/*.aar; do
    n=$T/aar/$(basename "$a" .aar)
    rm -rf "$n"; mkdir -p "$n"; unzip -qo "$a" -d "$n"
    [ -f "$n/classes.jar" ] && unzip -qo "$n/classes.jar" -d "$dest" -x 'META-INF/*'
  done
done
res=(-S src/main/res)
[ -d stubs/res ] && res+=(-S stubs/res)
for r in $T/aar/*/res; do [ -n "$(ls -A "$r" 2>/dev/null)" ] && res+=(-S "$r"); done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
  --extra-packages com.github.clans.fab:dmax.dialog:com.dd.shadow.layout:android.support.v7.recyclerview:com.onesignal:tv.danmaku.ijk.media.girafe_player \
  -J $T/generated-sources/r -F $T/resources.ap_
B=$(pwd)/$T
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_merged_assets=$B/assets
android_resource_apk=$B/resources.ap_
android_custom_package=com.lanrefen.nemocomany
PROPS
