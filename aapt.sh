#!/usr/bin/env bash
# Unpacks the support AARs (target/aar, copied by maven-dependency-plugin) onto the class path and
# makes R (com.eldato.sharp.profile and com.eldato.sharp) and the resource package Robolectric reads.
set -e
out=target; res=(-S src/main/res); pkgs=com.eldato.sharp
mkdir -p $out/classes $out/generated-sources/r
for aar in $out/aar/*.aar; do
  [ -e "$aar" ] || continue
  d=$out/aar/$(basename "$aar" .aar)
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && { unzip -qqo "$d/classes.jar" -d $out/classes -x 'META-INF/*' || [ $? = 11 ]; }
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
aapt package -f -m --auto-add-overlay -J $out/generated-sources/r -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$pkgs" -F $out/resources.ap_
