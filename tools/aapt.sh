#!/bin/bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes.jar contents into
# target/classes (those of test-only AARs, in target/aar-test, into target/test-classes), and
# makes R (the app's and every library package's that has resources) and the resource apk that
# Robolectric reads, with Debian's aapt.
set -e
cd "$(dirname "$0")/.."
mkdir -p target/classes target/test-classes
for f in target/aar-test/*.aar; do
  [ -e "target/aar/${f##*/}" ] || [ -d "${f%.aar}" ] && continue
  unzip -qo "$f" classes.jar -d "${f%.aar}" && unzip -qo "${f%.aar}/classes.jar" -d target/test-classes
done
for f in target/aar/*.aar; do
  d=${f%.aar}
  [ -d "$d" ] && continue
  unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d target/classes
done
gen=target/generated-sources/r
rm -rf "$gen" && mkdir -p "$gen"
res=(-S src/main/res)
pkgs=()
for d in target/aar/*/; do
  [ -n "$(ls -A "${d}res" 2>/dev/null)" ] || continue
  res+=(-S "${d}res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F target/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
