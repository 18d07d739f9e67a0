#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars: each classes.jar onto target/classes, and each res/
# linked with the app's own resources by Debian's aapt into target/resources.ap_ and the R classes in target/gen.
set -euo pipefail
cd "$(dirname "$0")/.."
t=${1:-target}
rm -rf "$t/aar" "$t/gen"
mkdir -p "$t/aar" "$t/gen" "$t/classes"
res=()
pkgs=()
for a in "$t"/aars/*.aar; do
  d="$t/aar/$(basename "$a" .aar)"
  unzip -q -o "$a" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d "$t/classes"; fi
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  # src/main/java holds these two R classes as they are
  case "$p" in androidx.cardview|com.google.android.gms.maps) ;; *) pkgs+=("$p") ;; esac
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J "$t/gen" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/resources.ap_"
