#!/usr/bin/env bash
# Build step (exec-maven-plugin, generate-sources): unpacks the AAR dependencies that Maven copied to
# target/aars, makes R for the app and every library package with Debian's aapt, builds the empty
# native libraries that System.loadLibrary asks for, and tells Robolectric where the app is.
set -euo pipefail
base=$(pwd)
t=${1:-$base/target}
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/classes" "$t/generated-sources/r" "$t/aar-x" "$t/native" "$t/test-classes/com/android/tools"

res_args=()
pkgs=(com.example.kstxservice com.google.zxing com.next.easynavigition)
for aar in "$t"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar-x/$name
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$t/classes"
    done
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
mkdir -p src/main/res src/main/assets
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$fw" --extra-packages "$extra" -J "$t/generated-sources/r" -F "$t/resources.ap_"

# Empty native libraries for System.loadLibrary (stand-ins for the Aliyun/Qupai .so files)
for lib in live-openh264 QuCore-ThirdParty QuCore; do
  so=$t/native/lib$lib.so
  [ -f "$so" ] || echo 'void stand_in_library(void) {}' | gcc -shared -fPIC -x c -o "$so" -
done

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.example.kstxservice.ui
PROPS
