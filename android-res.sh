#!/usr/bin/env bash
# Called by the Maven build (generate-sources). Maven cannot use an .aar, so this unpacks the ones
# that maven-dependency-plugin copied to target/aars: the classes of the main ones go to
# target/classes, those of the test-only ones to target/aar-test-classes; Debian's aapt then links
# src/main/res with every AAR's res into R sources (target/generated-sources/r) and a resource
# package (target/resources.ap_) that Robolectric reads (src/test/resources/com/android/tools).
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")" && pwd)
rm -rf "$target/aar" "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r"
res=()
packages=()
for kind in main test; do
    out=$target/classes
    [ "$kind" = test ] && out=$target/aar-test-classes
    mkdir -p "$out"
    for aar in "$target/aars/$kind"/*.aar; do
        [ -e "$aar" ] || continue
        dir=$target/aar/$(basename "$aar" .aar)
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qqo "$jar" -d "$out" -x 'META-INF/*'
        done
        if [ "$kind" = main ] && [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
            # aapt v1 does not know the <id name="x"/> shorthand.
            find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
            res+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
    ${extra:+--extra-packages "$extra"} -I "$framework" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
