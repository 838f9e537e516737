#!/usr/bin/env bash
# Android resource step of the Maven build (phase generate-sources).
# Unpacks the AARs Maven resolved, puts their classes into target/classes (test-only AARs into
# target/test-classes), runs Debian's aapt over the app's res/ and the AARs' res/ to make R for the
# app and every AAR package plus resources.ap_, and writes Robolectric's config files.
# Usage: android-res.sh BASEDIR BUILD_DIR JAVA_HOME ANDROID_ALL_JAR
set -euo pipefail
base=$1; build=$2; jhome=$3; androidall=$4
fw=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$fw" ] || { echo "android-res.sh: run: apt-get install -y aapt android-framework-res" >&2; exit 1; }
jar="$jhome/bin/jar"; [ -x "$jar" ] || jar=jar
aar=$build/aar; out=$build/aapt; gen=$build/generated-sources/aapt
mkdir -p "$aar" "$out" "$gen" "$build/classes" "$build/test-classes"

# Inputs that decide whether anything must be redone.
stamp=$out/inputs.txt
{ cat "$aar/main.list" "$aar/test.list"; echo; echo "$androidall"
  find "$base/src/main/res" "$base/src/main/assets" "$base/src/main/AndroidManifest.xml" "$0" -type f -printf "%p %T@ %s\n" 2>/dev/null | sort || true
} > "$stamp.new"
if cmp -s "$stamp.new" "$stamp" && [ -f "$out/resources.ap_" ] && [ -f "$build/test-classes/robolectric-deps.properties" ]; then
  echo "android-res.sh: up to date"; rm -f "$stamp.new"; exit 0
fi

# aapt 1 does not read some AAPT2-only syntax in library values.
aapt1_compat() {
  find "$1" -path '*/res/values*' -name '*.xml' | while read -r f; do
    sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' "$f"
    sed -i -E 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g; s#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' "$f"
  done
}

unpack() { # list-file classes-dir -> prints unpacked dirs in order
  local list=$1 dest=$2
  tr ':' '\n' < "$list" | grep -v '^$' | while read -r a; do
    local name; name=$(basename "$a" .aar); local d=$aar/$name
    if [ ! -f "$d/.done" ]; then
      rm -rf "$d"; mkdir -p "$d"; (cd "$d" && "$jar" xf "$a"); aapt1_compat "$d"; touch "$d/.done"
    fi
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && (cd "$dest" && "$jar" xf "$j" && rm -rf META-INF/MANIFEST.MF)
    done
    echo "$d"
  done
}

# Fresh library classes when the AAR list changed.
for scope in main test; do
  if ! cmp -s "$aar/$scope.list" "$aar/$scope.list.done" 2>/dev/null; then
    if [ "$scope" = main ]; then find "$build/classes" -mindepth 1 -delete; else find "$build/test-classes" -mindepth 1 -delete; fi
  fi
done
main_dirs=$(unpack "$aar/main.list" "$build/classes")
tr ':' '\n' < "$aar/test.list" | grep -v '^$' | sort > "$aar/test.only"
tr ':' '\n' < "$aar/main.list" | grep -v '^$' | sort | comm -23 "$aar/test.only" - | paste -sd: > "$aar/test.only.list"
unpack "$aar/test.only.list" "$build/test-classes" > /dev/null
cp "$aar/main.list" "$aar/main.list.done"; cp "$aar/test.list" "$aar/test.list.done"

# Resources: the app first (it wins on duplicate names), then each AAR as an overlay.
# R is also made for the app's own library packages that import their R (the maker's UI library,
# the TakePhoto and background-drawable libraries, the decoder demo screens): they share the app's resources.
args=(); pkgs=(com.lib.ui com.jph.takephoto com.noober.background com.pi.piandroiddecoder com.pi.piandroidaudiorender)
rm -rf "$out/assets"; mkdir -p "$out/assets"
[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$out/assets/"
for d in $main_dirs; do
  [ -d "$d/res" ] && args+=(-S "$d/res")
  [ -d "$d/assets" ] && cp -r "$d/assets/." "$out/assets/"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
mkdir -p "$base/src/main/res"
cp "$base/src/main/AndroidManifest.xml" "$out/AndroidManifest.xml"
rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -M "$out/AndroidManifest.xml" -S "$base/src/main/res" "${args[@]}" \
  -A "$out/assets" -I "$fw" -J "$gen" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$out/resources.ap_"

pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$base/src/main/AndroidManifest.xml" | head -1)
mkdir -p "$build/test-classes/com/android/tools"
cat > "$build/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$out/AndroidManifest.xml
android_merged_assets=$out/assets
android_resource_apk=$out/resources.ap_
android_custom_package=$pkg
EOF
echo "org.robolectric\:android-all\:15-robolectric-14663667-2=$androidall" > "$build/test-classes/robolectric-deps.properties"
mv "$stamp.new" "$stamp"
echo "android-res.sh: R and resources.ap_ made for $pkg and ${#pkgs[@]} libraries"
