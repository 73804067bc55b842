#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources after dependency:copy-dependencies put every AAR in
# target/aar/: AAR classes -> target/classes; aapt -> target/resources.ap_ + app R.java; R stubs
# for library packages; com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
FW=/usr/share/android-framework-res/framework-res.apk
GEN=$T/generated-sources/r
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -n 1)
rm -rf "$T/aar-x" "$GEN" "$T/app-sources"   # app-sources: copied afresh after this, so an excluded file leaves no stale copy
mkdir -p "$T/aar-x" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"
S=(-S src/main/res)   # the first -S wins, so app resources override library ones
PKGS=()
for aar in "$T"/aar/*.aar; do
  d=$T/aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
  done
  if [ -d "$d/res" ]; then
    # aapt v1 rejects three things aapt2 accepts: a format on an android: attr inside a
    # declare-styleable (constraintlayout 2.x), the <id name=".."/> shorthand (lifecycle 2.3+,
    # savedstate 1.1+) and forward @id/ references in layouts (material 1.3+).
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
      -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' {} +
    find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    S+=(-S "$d/res")
  fi
  PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
rm -rf "$T/aar"   # copied afresh by every build, so a changed version never leaves a stale AAR
aapt package -f -m --auto-add-overlay --min-sdk-version 21 --target-sdk-version 29 \
  -M src/main/AndroidManifest.xml "${S[@]}" -I "$FW" -J "$GEN" -F "$T/resources.ap_"
R=$GEN/${APP_PKG//.//}/R.java
rm -f "$GEN/${APP_PKG//.//}/Manifest.java"   # the project checks in its own Manifest.java
sed -i 's/public static final class/public static class/' "$R"
TYPES=$(sed -n 's/^    public static class \([a-z]*\) {$/\1/p' "$R")
for p in $(printf '%s\n' "${PKGS[@]}" | sort -u); do
  [ "$p" = "$APP_PKG" ] && continue
  mkdir -p "$GEN/${p//.//}"
  { echo "package $p;"
    echo "public final class R {"
    for t in $TYPES; do echo "  public static final class $t extends $APP_PKG.R.$t {}"; done
    echo "}"; } > "$GEN/${p//.//}/R.java"
done
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
PROPS
