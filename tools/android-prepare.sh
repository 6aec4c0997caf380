#!/usr/bin/env bash
# Runs in generate-sources, after maven-dependency-plugin has copied the AARs to
# target/aar (main) and target/aar-test (test only).
# 0. each AAR is unzipped into target/aar/<name>/ (target/aar-test/<name>/)
# 1. classes.jar (and libs/*.jar) of each AAR -> target/classes (main AARs)
#    and target/aar-test-classes (test-only AARs such as androidx.test:monitor)
# 2. aapt: R.java for the app package and every AAR package with resources, and a
#    resource apk for Robolectric's binary resource mode
# 3. com/android/tools/test_config.properties on the test class path
set -euo pipefail
BASE=$1 TARGET=$2 PKG=$3
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

extract_jars() { # $1 = dir of AAR files, $2 = class output dir
  mkdir -p "$2"
  for f in "$1"/*.aar; do
    [ -f "$f" ] || continue
    rm -rf "${f%.aar}" && unzip -qo "$f" -d "${f%.aar}"
  done
  for aar in "$1"/*/; do
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
      [ -f "$jar" ] && unzip -qqo "$jar" -d "$2"
    done
  done
  return 0
}
extract_jars "$TARGET/aar" "$TARGET/classes"
[ -d "$TARGET/aar-test" ] && extract_jars "$TARGET/aar-test" "$TARGET/aar-test-classes"

res_args=(-S "$BASE/src/main/res")
pkgs=()
for aar in "$TARGET"/aar/*/; do
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    res_args+=(-S "$aar/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")

asset_args=()
[ -d "$BASE/src/main/assets" ] && asset_args=(-A "$BASE/src/main/assets")

mkdir -p "$TARGET/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  "${res_args[@]}" "${asset_args[@]}" \
  -I "$FRAMEWORK" \
  --extra-packages "com.norlarix.base${extra:+:$extra}" \
  -J "$TARGET/generated-sources/r" \
  -F "$TARGET/resources.ap_"

# Robolectric (binary resources) reads android_resource_apk; the other keys are what AGP writes
cfg="$TARGET/test-classes/com/android/tools"
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<PROPS
android_resource_apk=$TARGET/resources.ap_
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_assets=$BASE/src/main/assets
android_custom_package=$PKG
PROPS
