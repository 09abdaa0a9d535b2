#!/usr/bin/env bash
# Android resource step for a Maven build without the Android SDK.
# Reads target/aars.txt (mvn dependency:list of all <type>aar</type> deps, in pom order),
# unpacks each AAR, puts its classes on the class path (main AARs -> target/classes,
# test-scope AARs -> target/test-classes), and compiles app res + every library res with aapt1.
set -euo pipefail
TARGET=$1; FRAMEWORK=$2; SKIP_RES=" ${3:-} "; BASEDIR=$(dirname "$TARGET"); SRC_MAIN=$BASEDIR/src/main
AAR_DIR=$TARGET/aar; GEN=$TARGET/generated-sources/r; OUT=$TARGET/aapt
ARGS=(); rm -rf "$AAR_DIR" "$GEN" "$OUT"; mkdir -p "$AAR_DIR" "$GEN" "$OUT" "$TARGET/classes" "$TARGET/test-classes"
UNZIP=(java "$BASEDIR/src/build/Unzip.java")
# 1) unpack every AAR (order = pom order) into target/aar/NNN-artifactId
AARS=(); n=0
while IFS= read -r line; do
  line=$(sed -e 's/^[[:space:]]*//' -e 's/ -- .*//' <<<"$line")
  [[ "$line" == *:aar:* ]] || continue
  IFS=: read -r g a t v scope path <<<"$line"
  n=$((n+1)); d=$AAR_DIR/$(printf %03d $n)-$a
  AARS+=("$g:$a:$scope:$d"); ARGS+=("$path" "$d")
done <"$TARGET/aars.txt"
"${UNZIP[@]}" "${ARGS[@]}"
# 2) their classes.jar (+ libs/*.jar) onto the class path: main -> target/classes, test scope -> target/test-classes
ARGS=()
for e in "${AARS[@]}"; do
  IFS=: read -r g a scope d <<<"$e"
  if [ "$scope" = test ]; then dest=$TARGET/test-classes; else dest=$TARGET/classes; fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && ARGS+=("$j" "$dest"); done
done
"${UNZIP[@]}" "${ARGS[@]}"
# 3) res dirs for aapt (app first = highest priority) and library packages for R classes
RES=(-S "$SRC_MAIN/res"); PKGS=()
for e in "${AARS[@]}"; do
  IFS=: read -r g a scope d <<<"$e"
  [ "$scope" = test ] && continue
  if [ -d "$d/res" ] && [[ "$SKIP_RES" != *" $g:$a "* ]]; then
    # aapt1 quirks in AGP-built AARs: <id name=".."/> tags, and android: attrs re-declared with a format
    find "$d/res" -path '*/values*' -name '*.xml' -exec perl -pi -e \
      's{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g; s{<attr format="[^"]*" name="(android:[^"]+)"}{<attr name="$1"}g; s{<attr name="(android:[^"]+)" format="[^"]*"}{<attr name="$1"}g' {} +
    RES+=(-S "$d/res")
  fi
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && PKGS+=("$p")
done
# aapt1 cannot resolve forward @id references inside one file (material 1.4 layouts do that):
# pre-declare every @+id found in any res dir in a generated overlay.
IDS=$OUT/ids-res/values; mkdir -p "$IDS"
{ echo '<?xml version="1.0" encoding="utf-8"?><resources>'
  for ((i=1; i<${#RES[@]}; i+=2)); do grep -rhoE '@\+id/[A-Za-z0-9_.]+' "${RES[i]}" --include='*.xml' || true; done \
    | sed 's|@+id/||' | sort -u | sed 's|.*|<item type="id" name="&"/>|'
  echo '</resources>'; } >"$IDS/ids.xml"
RES+=(-S "$OUT/ids-res")
EXTRA=$(printf '%s\n' "${PKGS[@]}" com.ixtafen.common com.ixtafen.paintboard | awk '!seen[$0]++' | paste -sd:)
ASSETS=(); [ -d "$SRC_MAIN/assets" ] && ASSETS=(-A "$SRC_MAIN/assets")

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$SRC_MAIN/AndroidManifest.xml" "${RES[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK" -J "$GEN" -F "$OUT/resources.ap_" --extra-packages "$EXTRA"
