#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes into target/classes) and has aapt make R and target/resources.ap_.
set -e
cd "$(dirname "$0")/.."
out=target/aar-x
mkdir -p "$out" target/classes target/generated-sources/r
res=() pkgs=()
for aar in target/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$out/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes
  fi
  case "$name" in androidx.*) continue ;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_
