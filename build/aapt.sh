#!/usr/bin/env bash
# Unpacks the AARs, fixes what aapt1 can't read in their resources, and runs Debian's aapt to make R and the
# resource package Robolectric loads. Called by the pom (generate-sources) as: aapt.sh TARGET_DIR FRAMEWORK_RES
set -euo pipefail
T=$1 FW=$2 APP=com.belbelio.edu.american.conversation
mkdir -p "$T/aars" "$T/classes" "$T/generated-sources/r"
res=()
for f in "$T"/aar-files/*.aar; do
  d="$T/aars/$(basename "$f" .aar)"
  unzip -qo "$f" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$T/classes" -x 'META-INF/*'
  done
  [ -d "$d/res" ] && res+=(-S "$d/res")
done
find "$T/aars" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
find "$T/aars" -path '*/res/*' -name '*.xml' ! -path '*/res/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FW" -S src/main/res "${res[@]}" \
  -A src/main/assets -J "$T/generated-sources/r" -F "$T/resources.ap_"
r="$T/generated-sources/r/${APP//.//}/R.java"
sed -i 's/public static final class/public static class/' "$r"
types=$(grep -oE 'public static class [a-z]+' "$r" | awk '{print $4}')
# One small R for each library package, whose classes inherit the app's fields.
for m in "$T"/aars/*/AndroidManifest.xml; do
  p=$(grep -oE 'package="[^"]+"' "$m" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && [ "$p" != "$APP" ] || continue
  o="$T/generated-sources/r/${p//.//}/R.java"
  mkdir -p "$(dirname "$o")"
  { echo "package $p;"; echo "public final class R {"
    for t in $types; do echo "  public static final class $t extends $APP.R.$t {}"; done
    echo "}"; } > "$o"
done
