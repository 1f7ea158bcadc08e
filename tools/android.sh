#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (their classes into the class path folders,
# their res into aapt) and makes R.java and the resources apk with Debian's aapt.
set -euo pipefail
target=$1
cd "$(dirname "$0")/.."
mkdir -p src/main/res "$target/aar" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
res=(-S src/main/res)
packages=()
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$target/aar/$name"
    if [ ! -d "$dir" ]; then
        unzip -qo "$aar" -d "$dir"
        out="$target/classes"
        case "$name" in monitor-*|espresso-*) out="$target/test-libs" ;; esac
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
# SmartRefresh 2.0.5 is built against the support library: jetify its classes
if grep -rqs android/support "$target/classes/com/scwang/smart"; then
    java tools/Jetify.java "$target/classes" $(cd "$target/classes" && grep -rl android/support com/scwang/smart)
fi
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
    -M src/main/AndroidManifest.xml -A src/main/assets "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.apk"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.apk
android_custom_package=cn.melvirio.medicine.salesman
PROPS
# The app keeps its own salesman/Manifest.java (the JPUSH_MESSAGE permission); aapt writes the same
# class from the manifest's <permission>, so its copy goes.
rm -f "$target/generated-sources/r/cn/melvirio/medicine/salesman/Manifest.java"
