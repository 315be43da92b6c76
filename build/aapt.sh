#!/usr/bin/env bash
# Unpacks each AAR that Maven copied to target/aars (see pom.xml): its classes (classes.jar and
# libs/*.jar) go to target/classes, on the compile and test class path; then aapt makes R (for the
# app and each library package that reads its own R) and the resource apk from src/main/res and
# every AAR's res/.
set -euo pipefail
cd "$(dirname "$0")/.."
gen=target/generated-sources/r
rm -rf "$gen" && mkdir -p "$gen" target/classes
args=() pkgs=()
for aar in target/aars/*.aar; do
  d=${aar%.aar}
  rm -rf "$d" && mkdir -p "$d" && (cd "$d" && jar xf "../$(basename "$aar")")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && (cd target/classes && jar xf "../../$j" && rm -rf META-INF)
  done
  [ -d "$d/res" ] && args+=(-S "$d/res")
  p=$(grep -ao 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && pkgs+=("$p")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J "$gen" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F target/resources.ap_
