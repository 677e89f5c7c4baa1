#!/usr/bin/env bash
# Does what Maven cannot do for Android: explodes the AARs that maven-dependency-plugin copied
# to <target>/aar-files, unpacks their classes into <target>/classes (so they are on the compile
# and test class paths), and links all resources with aapt2 into R.java (app package + every AAR
# package) and the resource apk that Robolectric loads.  Run by maven-antrun-plugin in generate-sources.
# aapt2 (Debian package "aapt" ships both): aapt v1 rejects the attrs that support-compat 28 and
# androidx.core both define ("already defined with incompatible format").
# usage: android-prep.sh <target dir> <AndroidManifest.xml> <app res dir>
set -euo pipefail
target=$1 manifest=$2 res=$3
jar=${JAR:-jar}                                    # the JDK's jar tool: no need for unzip
framework=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
classes=$target/classes rdir=$target/generated-sources/r flat=$target/aapt2
rm -rf "$rdir" "$flat" "$target/aar"
mkdir -p "$classes" "$rdir" "$flat"
overlays=() pkgs=(com.oblatec.core)         # the base library reads its own R
for aar in "$target"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)                     # groupId.artifactId-version
  d=$target/aar/$name
  mkdir -p "$d"
  (cd "$d" && "$jar" xf "$aar")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then (cd "$classes" && "$jar" xf "$j"); fi
  done
  if [ -d "$d/res" ]; then
    aapt2 compile --dir "$d/res" -o "$flat/$name.zip"
    overlays+=(-R "$flat/$name.zip")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  if [ -n "$pkg" ]; then pkgs+=("$pkg"); fi
done
rm -f "$classes/META-INF/MANIFEST.MF"
aapt2 compile --dir "$res" -o "$flat/app.zip"
# libraries first, the app's own resources last so that they win
assets=()
if [ -d "$(dirname "$manifest")/assets" ]; then assets=(-A "$(dirname "$manifest")/assets"); fi
aapt2 link --auto-add-overlay -I "$framework" --manifest "$manifest" "${assets[@]}" \
  -o "$target/resources.ap_" --java "$rdir" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  "${overlays[@]}" -R "$flat/app.zip"
