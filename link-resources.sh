#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks the AARs that Maven copied, puts the classes of every unpacked AAR on the
# class path, links src/main/res with the AARs' res through Debian's aapt (R.java for the app and
# for every library package), writes the resource apk and Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
T=target; GEN=$T/generated-sources/r
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP=com.xml.Interface.MusicPlayer_MP3Player_AudioPlayer
mkdir -p $T/classes $T/test-libs $T/test-classes/com/android/tools $GEN
res=(-S src/main/res); pkgs=()
for a in $T/aars/*.aar; do
  d=${a%.aar}; [ -d "$d" ] || unzip -qo "$a" -d "$d"
  out=$T/classes; case "$d" in *androidx.test*) out=$T/test-libs;; esac
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $out && rm -rf $out/module-info.class $out/META-INF
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  case "$d" in *support-compat*) continue;; esac
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I $FRAMEWORK -J $GEN -F $T/resources.ap_ --extra-packages "$extra"
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=$APP
PROPS
