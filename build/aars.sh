#!/bin/bash
# Unpacks the AARs that Maven copied to target/aars (classes into target/classes), makes R with Debian's aapt,
# and writes the test_config.properties through which Robolectric finds the app.
set -e
cd target
mkdir -p classes aar
for f in aars/*.aar; do
  n=$(basename $f .aar); mkdir -p aar/$n; (cd aar/$n && unzip -q -o ../../$f)
  for j in aar/$n/classes.jar aar/$n/libs/*.jar; do
    [ ! -f $j ] || (cd classes && unzip -q -o ../$j -x 'META-INF/MANIFEST.MF' || true)
  done
done
# aapt 1 reads neither <id name/> nor format-bearing android: attrs, and needs @+id in layouts
find aar -path '*/res/values*/*.xml' | xargs sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; s#<attr format="[a-z|]*" name="(android:[A-Za-z]*)"\s*/>#<attr name="\1"/>#g'
find aar -path '*/res/layout*/*.xml' | xargs -r sed -i 's#"@id/#"@+id/#g'
S=""; P=""
for d in aar/*/; do
  [ -d $d/res ] && S="$S -S $d/res"
  if [ -s $d/R.txt ]; then P="$P:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)"; fi
done
mkdir -p generated-sources/r test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r --extra-packages ${P#:} -F resources.ap_
cat > test-classes/com/android/tools/test_config.properties <<EOP
android_merged_manifest=$PWD/../src/main/AndroidManifest.xml
android_resource_apk=$PWD/resources.ap_
android_custom_package=com.veltetro.vpnapp
EOP
