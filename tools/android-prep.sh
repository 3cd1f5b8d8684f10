#!/usr/bin/env bash
# Puts the AARs' classes on the class path and makes R with aapt (Maven itself does neither).
#   main: unpack target/aar-files/*.aar, copy their classes into target/classes, run aapt once
#         over src/main/res and every AAR's res, giving target/generated-sources/r and target/resources.ap_
#   test: unpack the test-only AARs (androidx.test monitor, brought by Robolectric) into target/test-classes
set -euo pipefail
mode=${1:-main}
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

unpack() { # $1 aar, $2 classes folder
  local aar=$1 out=$2 name
  name=$(basename "$aar" .aar)
  local dir=$T/aar/$name
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    (cd "$dir" && jar xf "$OLDPWD/$aar")
    touch "$dir/.done"
  fi
  mkdir -p "$out"
  for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$j" ] || continue
    (cd "$out" && jar xf "$OLDPWD/$j")
  done
  rm -rf "$out/META-INF/MANIFEST.MF"
}

if [ "$mode" = test ]; then
  for aar in $T/aar-test-files/*.aar; do
    [ -f "$aar" ] || continue
    [ -f "$T/aar-files/$(basename "$aar")" ] && continue
    unpack "$aar" $T/test-classes
  done
  exit 0
fi

res=() pkgs=()
for aar in $T/aar-files/*.aar; do
  unpack "$aar" $T/classes
  dir=$T/aar/$(basename "$aar" .aar)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
pkgs+=(club.dorririo.app.client)
extra=$(IFS=:; echo "${pkgs[*]}")
mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  --extra-packages "$extra" -I $FRAMEWORK \
  -J $T/generated-sources/r -F $T/resources.ap_
