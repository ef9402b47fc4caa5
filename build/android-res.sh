#!/usr/bin/env bash
# Runs Debian's aapt over the manifest and resources: R for com.belritia.xxjcy (with the kit's and the
# support libraries' packages) and the resource apk that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T="$PWD/target"
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FW" ] || { echo "need: apt-get install -y aapt android-framework-res" >&2; exit 1; }
x() { unzip -qo "$1" -d "$2" || [ $? = 1 ]; }
S=(-S src/main/res)
PKGS=com.belritia.im.kit
mkdir -p "$T/classes" "$T/test-classes/com/android/tools"
for a in "$T"/aar/*/*.aar; do
  d=${a%.aar}; rm -rf "$d"; mkdir -p "$d"; x "$a" "$d"
  case "$a" in
    "$T"/aar/test/*) out="$T/test-classes" ;;
    *) out="$T/classes"
       [ -d "$d/res" ] && S+=(-S "$d/res")
       PKGS="$PKGS:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)" ;;
  esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && x "$j" "$out"; done
done
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${S[@]}" \
  -I "$FW" -J "$T/generated-sources/r" --extra-packages "$PKGS" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.belritia.xxjcy
PROPS
