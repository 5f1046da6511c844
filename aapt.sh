# Unpacks the AARs Maven copied (classes onto the class path, res for aapt), then has aapt make R
# and the resource package Robolectric reads (target/resources.ap_).
set -e
cd "$(dirname "$0")"
rm -rf target/aar; mkdir -p target/aar target/generated-sources/r target/classes/com/android/tools
S=""; P=""
for f in target/aars/*.aar; do
  d=target/aar/$(basename $f .aar); mkdir -p $d; unzip -q -o $f -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && { unzip -qq -o $j -d target/classes -x 'META-INF/*' || true; }; done
  case $d in target/aar/androidx.*) continue;; esac
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then S="$S -S $d/res"; P="$P:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)"; fi
done
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res $S --auto-add-overlay --extra-packages ${P#:} \
  -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_ -J target/generated-sources/r
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=cn.com.dravibex.appclean\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/target/resources.ap_" > target/classes/com/android/tools/test_config.properties
