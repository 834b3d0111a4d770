#!/usr/bin/env bash
# Called by the build: puts the AARs' classes in target/classes, links all resources with aapt
# into target/res.apk and writes the R classes of Capacitor and the AARs to target/gen.
set -e
cd "$(dirname "$0")"
cap=node_modules/@capacitor/android/capacitor/src/main
res=(-S src/main/res -S $cap/res)
pkgs=
for aar in target/aar/*.aar; do
  d=${aar%.aar}
  rm -rf "$d" && unzip -qo "$aar" -d "$d"
  unzip -qo "$d/classes.jar" -d target/classes
  [ -d "$d/res" ] && res+=(-S "$d/res")
  # aapt 1 takes <item type="id"/>, not <id/>.
  [ -f "$d/res/values/values.xml" ] && sed -i 's/<id name=/<item type="id" name=/' "$d/res/values/values.xml"
  if [ -s "$d/R.txt" ]; then pkgs+=:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2); fi
done
mkdir -p target/gen
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" -A $cap/assets \
  -F target/res.apk -J target/gen --custom-package com.getcapacitor.android --extra-packages "${pkgs#:}"
