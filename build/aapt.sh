#!/usr/bin/env bash
# Makes R.java and the resource apk with Debian's aapt, from the app's res and the res of each AAR
# that Maven copied to target/aars (unpacked here); puts each AAR's classes on the class path
# (target/classes, or target/test-classes for the test-only AARs) and writes Robolectric's
# test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
AARS=$T/aars
GEN=$T/generated-sources/r
mkdir -p "$GEN" "$T/classes" "$T/test-classes/com/android/tools"
res_args=()
pkgs=()
for a in "$AARS"/*.aar; do
  d=${a%.aar}
  [ -d "$d" ] || { mkdir -p "$d" && unzip -qo "$a" -d "$d"; }
  name=$(basename "$d")
  dest=$T/classes
  case "$name" in *.monitor|*.espresso-idling-resource) dest=$T/test-classes ;; esac
  if [ -f "$d/classes.jar" ] && [ ! -f "$d/.unpacked" ]; then
    (cd "$dest" && unzip -qo "$OLDPWD/$d/classes.jar" -x 'META-INF/*' 2>/dev/null) && touch "$d/.unpacked"
  fi
  [ "$dest" = "$T/classes" ] || continue
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done
extra=$(IFS=:; echo "com.zaltatro.common:${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -J "$GEN" -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.zaltatro.fanxing2
PROPS
