#!/usr/bin/env bash
# Run by Maven in generate-sources, after the aars are copied into target/aar: puts each aar's classes
# on the classpath (target/classes), then one aapt run over the app's and the aars' resources writes
# R.java for the app and each library package and the resource apk that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")"
t=$PWD/target
rm -rf "$t/aar-x" "$t/generated-sources/r"
mkdir -p "$t/aar-x/assets" "$t/aar-x/ids/values" "$t/generated-sources/r" "$t/classes/com/android/tools"
res=() packages=() ids=()
for aar in "$t"/aar/*.aar; do
    d=$t/aar-x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$t/classes"
    done
    [ -d "$d/res" ] && res+=(-S "$d/res")
    [ -d "$d/assets" ] && cp -r "$d/assets/." "$t/aar-x/assets/"
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    [ -f "$d/R.txt" ] && ids+=($(awk '$2 == "id" {print $3}' "$d/R.txt"))
done
# aapt refuses the forward @id/ references of some libraries unless every id is declared.
{
    echo '<resources>'
    printf '%s\n' "${ids[@]}" | sort -u | sed 's/.*/    <item type="id" name="&"\/>/'
    echo '</resources>'
} > "$t/aar-x/ids/values/ids.xml"
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -S "$t/aar-x/ids" \
    -A "$t/aar-x/assets" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.renrafen.hindioldsong
EOF
