#!/usr/bin/env bash
# Maven puts no AAR on a class path and runs no aapt2: this unpacks each AndroidX AAR's classes into
# target/classes (test-only AARs into target/test-classes), links the AARs' resources with the app's
# manifest into the resource APK that Robolectric loads, compiles their R classes, and tells
# Robolectric where the manifest and the APK are (com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target
a=$t/aar
rm -rf "$a/x" "$a/flat" "$a/r"
mkdir -p "$a/flat" "$a/r" "$t/classes" "$t/test-classes/com/android/tools"
packages=()
overlays=()
for scope in main test; do
  out=$t/classes
  [ "$scope" = test ] && out=$t/test-classes
  for aar in "$a/$scope"/*.aar; do
    name=$(basename "$aar" .aar)
    x=$a/x/$name
    mkdir -p "$x"
    unzip -qo "$aar" -d "$x"
    for jar in "$x"/classes.jar "$x"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/MANIFEST.MF'
    done
    if [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
      aapt2 compile --dir "$x/res" -o "$a/flat/$name.zip"
      overlays+=(-R "$a/flat/$name.zip")
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -n 1)")
  done
done
if [ -d src/main/res ]; then
  aapt2 compile --dir src/main/res -o "$a/flat/app.zip"
  overlays+=(-R "$a/flat/app.zip")
fi
aapt2 link -o "$a/resources.ap_" -I "$a/android-all-link.jar" --manifest src/main/AndroidManifest.xml \
  --auto-add-overlay --non-final-ids --java "$a/r" \
  --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)" "${overlays[@]}"
javac -nowarn -d "$t/classes" $(find "$a/r" -name '*.java')
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$a/resources.ap_
android_custom_package=br.gov.syverel
PROPS
