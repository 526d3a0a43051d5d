#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the classes of the AARs on the class path, adds the
# pull-to-refresh apklib's sources, makes R and the resource apk with Debian's aapt, writes the
# config Robolectric reads, and prepares the backend stand-in (stubs/server/prepare.sh).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes/com/android/tools $T/aar/unpacked $T/generated-sources/r $T/generated-sources/apklib

unpack() { # $1 = archive, $2 = class output dir
    local name d
    name=$(basename "$1"); name=${name%.*}
    d=$T/aar/unpacked/$name
    if [ ! -d "$d" ]; then mkdir -p "$d"; unzip -q -o "$1" -d "$d"; fi
    if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d "$2" -x 'META-INF/*' 2>/dev/null || true; fi
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && { unzip -q -o "$j" -d "$2" -x 'META-INF/*' 2>/dev/null || true; }; done
    return 0
}
for a in $T/aar/main/*.aar; do unpack "$a" $T/classes; done
for a in $T/aar/test/*.aar; do [ -f "$a" ] && unpack "$a" $T/test-classes; done
for a in $T/aar/main/*.apklib; do
    unpack "$a" $T/classes
    d=$T/aar/unpacked/$(basename "${a%.*}")
    cp -r "$d"/src/. $T/generated-sources/apklib/
done

# R for the app and for every library package with resources, and the resource apk.
res=(-S src/main/res); pkgs=()
for d in $T/aar/unpacked/*; do
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
mkdir -p src/main/assets
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
    -I $FW -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.ixrelia.www.nativeapp
PROPS

if [ -f stubs/server/prepare.sh ]; then bash stubs/server/prepare.sh; fi
