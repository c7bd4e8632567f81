#!/usr/bin/env bash
# Unpacks the AARs and the numberpicker apklib that Maven copied into target/aars, puts their classes on
# the class path (target/classes, or target/test-classes for test AARs), and makes R with Debian's aapt
# from the app's res/ and each AAR's res/, writing target/resources.ap_ for Robolectric.
set -euo pipefail
target=$1; framework=$2
base=$(cd "$target/.." && pwd)
aars=$target/aars; out=$target/aar-unpacked
mkdir -p "$out" "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/generated-sources/apklib"
resargs=(); pkgs=()
for f in "$aars"/*.aar "$aars"/*.apklib; do
  [ -e "$f" ] || continue
  name=$(basename "$f"); dir=$out/${name%.*}
  if [ ! -d "$dir" ] || [ "$f" -nt "$dir" ]; then rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$f" -d "$dir"; fi
  case "$name" in
    androidx.test*) dest=$target/test-classes ;;
    *) dest=$target/classes ;;
  esac
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$dest" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; fi
  if [ -d "$dir/src" ]; then cp -r "$dir/src/." "$target/generated-sources/apklib/"; fi
  case "$name" in androidx.test*) continue ;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    resargs+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done
pkgs+=(com.ixmevia.mindray)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -J "$target/generated-sources/r" -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${resargs[@]}" \
  ${extra:+--extra-packages "$extra"} -A "$base/src/main/assets" \
  -I "$framework" -F "$target/resources.ap_"
