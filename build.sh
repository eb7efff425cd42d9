#!/usr/bin/env bash
# Run by Maven in target/ with the flavor and android-all's jar: unpacks the AARs, makes app.ap_ and
# compiles R and BuildConfig.
set -eu
rm -rf aar gen && mkdir -p aar gen/com/selsalix/motionvibe classes
res=()
for f in $(sed -n 's/^[^#].*=//p' aars.properties); do
  d=aar/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d classes
  [ ! -d "$d/res" ] || res+=(-S "$d/res")
done
sed -i 's/<id name=/<item type="id" name=/' aar/*/res/values/values.xml
aapt package -f -m --auto-add-overlay -J gen -F app.ap_ -M ../src/main/AndroidManifest.xml \
  --extra-packages androidx.core:androidx.fragment:androidx.lifecycle.runtime:androidx.lifecycle.viewmodel:androidx.savedstate \
  -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res "${res[@]}"
echo "package com.selsalix.motionvibe; public interface BuildConfig { String FLAVOR = \"$1\"; }" \
  >gen/com/selsalix/motionvibe/BuildConfig.java
javac -nowarn -d classes -cp "$2" $(find gen -name '*.java')
