#!/usr/bin/env bash
# Build step for the plain-Maven Android build: unpacks the AARs that Maven resolved (classes into
# target/classes), runs Debian's aapt to make R for the app and every library, and writes the
# config that tells Robolectric where the manifest and the resources are.
# Usage: android-res.sh BASEDIR TARGETDIR APP_PACKAGE FRAMEWORK_RES_APK
set -euo pipefail
base=$1 target=$2 pkg=$3 framework=$4
aars=$target/aars
mkdir -p "$aars" "$target/classes" "$target/generated-sources/r" "$target/android/assets" \
  "$target/test-classes/com/android/tools"

if [ -d "$target/aar-files" ]; then
  rm -rf "$aars"; mkdir -p "$aars"
  while read -r f; do
    rel=${f#"$target/aar-files/"}
    d=$aars/${rel%.aar}
    mkdir -p "$d"; unzip -qo "$f" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$target/classes"; fi
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$target/classes"; done
    if [ -d "$d/res" ]; then
      # aapt1 rejects three forms that newer AARs use.
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
      find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
  done < <(find "$target/aar-files" -name '*.aar' | sort)
  rm -rf "$target/aar-files"
fi

args=(-S "$base/src/main/res")
extra=()
while read -r d; do
  [ -d "$d/res" ] && args+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    [ -n "$p" ] && extra+=("$p")
  fi
done < <(find "$aars" -name AndroidManifest.xml -printf '%h\n' | sort)
packages=$(printf '%s\n' "${extra[@]}" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
  "${args[@]}" -A "$target/android/assets" --extra-packages "$packages" \
  --min-sdk-version 21 --target-sdk-version 29 \
  -J "$target/generated-sources/r" -F "$target/android/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$target/android/assets
android_resource_apk=$target/android/resources.ap_
android_custom_package=$pkg
PROPS
