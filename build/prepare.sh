#!/usr/bin/env bash
# Build step run by Maven (antrun, generate-sources) from the project folder, with the build folder
# (target) as its argument:
# unzips the AAR libraries that maven-dependency-plugin copied to target/aar (classes into
# target/classes, res/ under target/aar-res), makes R for the app and the libraries with Debian's
# aapt, compiles the R classes with javac, and writes the resource apk and the test_config.properties
# that Robolectric reads.
set -euo pipefail
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/aar-res $T/generated-sources/r $T/test-classes/com/android/tools

res_args=(-S src/main/res)
packages=()
for aar in $T/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar-res/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir/x"
        unzip -q -o "$aar" -d "$dir/x"
        [ -f "$dir/x/classes.jar" ] && unzip -q -o "$dir/x/classes.jar" -d $T/classes
        for jar in "$dir"/x/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d $T/classes
        done
        if [ -d "$dir/x/res" ]; then
            mv "$dir/x/res" "$dir/res"
            # aapt1 does not take <id name=".."/> in values, an android: attribute declared again
            # with a format, a dimen without a unit, or an @id/ named before the view that adds it
            find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E \
                -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
                -e 's#(<attr name="android:[A-Za-z]+")\s+format="[^"]*"#\1#g' \
                -e 's#<attr\s+format="[^"]*"\s+(name="android:)#<attr \1#g' \
                -e 's#<dimen name="([^"]+)">([0-9.]+)</dimen>#<item name="\1" type="dimen" format="float">\2</item>#g' {} +
            find "$dir/res" -name '*.xml' -path '*layout*' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
        fi
        sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/x/AndroidManifest.xml" | head -n 1 > "$dir/package"
        rm -rf "$dir/x"
    fi
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    packages+=("$(cat "$dir/package")")
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -v '^com.evsanor.camdennews.android$' | paste -sd: -)
stamp=$T/generated-sources/r.stamp
if [ ! -f $stamp ] || [ -n "$(find src/main/res src/main/AndroidManifest.xml -newer $stamp | head -n 1)" ]; then
    rm -rf $T/generated-sources/r && mkdir -p $T/generated-sources/r
    aapt package -f -m --auto-add-overlay \
        -M src/main/AndroidManifest.xml "${res_args[@]}" \
        -I $FRAMEWORK --extra-packages "$extra" \
        -J $T/generated-sources/r -F $T/resources.ap_
    find $T/generated-sources/r -name R.java > $T/generated-sources/r.list
    javac -nowarn -encoding UTF-8 --release 17 -d $T/classes @$T/generated-sources/r.list
    touch $stamp
fi

cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(cd $T && pwd)/resources.ap_
android_custom_package=com.evsanor.camdennews.android
EOF
