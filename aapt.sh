#!/bin/bash
# Android resources and AAR classes for the Maven build. exec-maven-plugin runs it in generate-sources,
# after maven-dependency-plugin has copied every AAR dependency to target/aar/<scope>/.
#  - each AAR's classes.jar (+ libs/*.jar) is unzipped into target/classes (test scope: target/test-classes)
#  - aapt compiles src/main/res + the AARs' res against Debian's API 29 framework-res.apk into
#    target/resources.ap_ (for Robolectric) and final-constant R classes into target/generated-sources/r
set -euo pipefail
shopt -s nullglob
cd "$(dirname "$0")"
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/fwx/res/values
res=() pkgs=()
for a in $T/aar/*/*.aar; do
  d=${a%.aar}; rm -rf $d; unzip -qo $a -d $d
  out=$T/classes; [[ $a == $T/aar/test/* ]] && out=$T/test-classes
  for j in $d/classes.jar $d/libs/*.jar; do unzip -qo $j -d $out; done
  [[ $out == $T/classes ]] || continue
  # an R class for every library whose code uses one (non-empty R.txt)
  [ -s $d/R.txt ] && pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
  [ -d $d/res ] || continue
  # aapt2-only shorthand <id name="x"/> -> <item type="id" name="x"/>, which aapt accepts
  find $d/res -path '*/values*/*.xml' -exec sed -i 's#<id name=\("[^"]*"\) */>#<item type="id" name=\1/>#g' {} +
  res+=(-S $d/res)
done
# androidx.core >= 1.7 uses android:lStar (API 31), unknown to the API 29 framework-res.apk:
# declare it, with its real id, in a tiny extra "android" package that aapt also includes (-I).
echo '<manifest package="android"/>' > $T/fwx/AndroidManifest.xml
echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>' \
  > $T/fwx/res/values/attrs.xml
aapt package -f -x -M $T/fwx/AndroidManifest.xml -S $T/fwx/res -F $T/fwx.apk
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
# first -S wins: app res overrides library res; ids are final (no --non-constant-id)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -I $T/fwx.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J $T/generated-sources/r -F $T/resources.ap_ 2>&1 | sed '/^ResourceType W/d'  # lStar-beyond-API-29 noise
