#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes into target/classes) and has aapt make R and target/resources.ap_.
set -e
cd "$(dirname "$0")/.."
mkdir -p target
exec 9>target/.resources.lock
flock 9
out=target/aar-x
mkdir -p "$out/r" target/classes target/generated-sources/r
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
  -J "$out/r" -F "$out/resources.ap_"
# Moved into place file by file, so that a build running beside this one never reads half an R.java.
(cd "$out/r" && find . -name R.java) | while read -r f; do
  mkdir -p "target/generated-sources/r/$(dirname "$f")"
  mv "$out/r/$f" "target/generated-sources/r/$f"
done
mv "$out/resources.ap_" target/resources.ap_
