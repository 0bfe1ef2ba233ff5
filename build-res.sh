#!/bin/bash
# Unzips the AARs' classes into target/classes; compiles and links the resources with aapt2 into R
# classes and target/app.ap_, and writes the test config that Robolectric loads them through.
set -e
cd "$(dirname "$0")"; T=target; mkdir -p $T/classes $T/aarx $T/res-zip $T/generated-sources/r $T/test-classes/com/android/tools
pk="cn.torvorio.library_utils:cn.torvorio.library_framework:cn.torvorio.library_framework_xg:com.weltario.library_map:com.lxj.xpopup"; R=""
for a in $T/aar/*.aar; do n=$(basename $a .aar)
  if [ ! -f $T/aarx/$n.done ]; then rm -rf $T/aarx/$n; mkdir -p $T/aarx/$n; unzip -q -o $a -d $T/aarx/$n
    [ -f $T/aarx/$n/classes.jar ] && unzip -q -o $T/aarx/$n/classes.jar -d $T/classes -x 'META-INF/MANIFEST.MF'
    for j in $T/aarx/$n/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $T/classes -x 'META-INF/MANIFEST.MF'; done
    if [ -d $T/aarx/$n/res ] && [ -n "$(ls $T/aarx/$n/res)" ]; then aapt2 compile --dir $T/aarx/$n/res -o $T/res-zip/$n.zip; fi
    touch $T/aarx/$n.done; fi
  if [ -f $T/res-zip/$n.zip ]; then R="$R -R $T/res-zip/$n.zip"
    pk="$pk:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $T/aarx/$n/AndroidManifest.xml | head -1)"; fi
done
rm -f $T/res-zip/app.zip; aapt2 compile --dir src/main/res -o $T/res-zip/app.zip
aapt2 link -I /usr/share/android-framework-res/framework-res.apk --manifest src/main/AndroidManifest.xml -o $T/app.ap_ \
  --java $T/generated-sources/r --auto-add-overlay --warn-manifest-validation --stable-ids src/main/stable-ids.txt $R $T/res-zip/app.zip --extra-packages $pk
# tests read the app's resources plus the test assets from a copy of the linked APK
cp $T/app.ap_ $T/test.ap_; jar uf $T/test.ap_ -C src/test/resources assets
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/test.ap_
android_custom_package=com.weltario.spacex
P
