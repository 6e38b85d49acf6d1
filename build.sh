#!/bin/sh
# Builds the app with Debian's aapt, then tests it under Robolectric.
set -e
npm install
mvn -q dependency:copy-dependencies
cd target
mkdir -p gen
cap=../node_modules/@capacitor/android/capacitor/src/main
res="-S $cap/res" pkgs=com.getcapacitor.android
for aar in dependency/*.aar; do
    d=${aar%.aar}
    unzip -qo $aar -d $d
    unzip -qo $d/classes.jar -d classes
    [ -d $d/res ] || continue
    res="$res -S $d/res" pkgs=$pkgs:$(sed -n 's/.*package="\(.*\)".*/\1/p' $d/AndroidManifest.xml)
done
sed -i 's/<id name/<item type="id" name/' dependency/*/res/values/values.xml
aapt package -fm --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res -A ../src/main/assets -A $cap/assets $res \
    -I dependency/android-all-*.jar --custom-package com.getcapacitor.android --extra-packages $pkgs -J gen -F res.apk
javac -d classes -cp "dependency/*:classes" $(find $cap/java gen -name '*.java')
cd ..
mvn test "$@"
