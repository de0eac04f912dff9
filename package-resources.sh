#!/usr/bin/env bash
# Build step (run by Maven at generate-sources): unpacks the AARs Maven copied, makes R and the resources APK
# with Debian's aapt, compiles R, and writes the test config Robolectric reads.
set -euo pipefail
t=target
rm -rf $t/aar $t/aar-classes $t/r
mkdir -p $t/aar $t/aar-classes $t/r $t/classes $t/test-classes/com/android/tools
res=() pkgs=()
for a in $t/aar-files/*.aar; do
  d=$t/aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  # META-INF left out: the test AARs carry Kotlin 1.9 metadata that Kotlin 1.3 refuses
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qqo "$j" -d $t/aar-classes -x 'META-INF/*' 2>/dev/null; done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/r \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $t/resources.ap_
javac -nowarn -d $t/classes $(find $t/r -name R.java)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.elrarex.footballdb\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/resources.ap_" > $t/test-classes/com/android/tools/test_config.properties
