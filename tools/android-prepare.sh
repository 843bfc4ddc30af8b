#!/usr/bin/env bash
# Build step run by Maven (initialize): puts the AARs' classes on the class path and makes R and the
# resource table with Debian's aapt. Maven copies the AARs to target/aar/{main,all} just before.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar/x" "$T/aar/res" "$T/generated-sources/r"
mkdir -p "$T/aar/x" "$T/aar/res" "$T/classes" "$T/test-classes" "$T/generated-sources/r"

packages=()
resdirs=()
for aar in "$T"/aar/all/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar/x/$name"
  unzip -q -o "$aar" -d "$dir"
  # Test-only AARs (androidx.test monitor, espresso idling resource) go to the test class path.
  out="$T/classes"
  [ -f "$T/aar/main/$name.aar" ] || out="$T/test-classes"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    # unzip says 11 when an excluded name is not in the jar
    [ ! -f "$jar" ] || unzip -qq -o "$jar" -d "$out" -x 'module-info.class' 'META-INF/MANIFEST.MF' 'META-INF/versions/*' 2>/dev/null || [ $? -eq 11 ]
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && [ "$out" = "$T/classes" ]; then
    cp -r "$dir/res" "$T/aar/res/$name"
    # aapt v1 does not know the <id name="x"/> short form.
    { grep -rl '<id name=' "$T/aar/res/$name" || true; } | xargs -r sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g'
    resdirs+=(-S "$T/aar/res/$name")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

# android:lStar (API 31) is missing from framework-res 29: a small package declares it under its real id.
L="$T/aar/lstar"
mkdir -p "$L/res/values"
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$L/AndroidManifest.xml"
cat > "$L/res/values/attrs.xml" <<'EOF'
<resources>
    <attr name="lStar" format="float"/>
    <public type="attr" name="lStar" id="0x01010647"/>
</resources>
EOF
aapt package -f -x -M "$L/AndroidManifest.xml" -S "$L/res" -F "$L/lstar.apk"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" \
  -I "$FRAMEWORK" -I "$L/lstar.apk" -J "$T/generated-sources/r" --custom-package co.lanritra.resell \
  --extra-packages "$extra" -F "$T/resources.ap_" 2> >(grep -v '^ResourceType' >&2)
