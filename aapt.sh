#!/usr/bin/env bash
# Maven has no AAR unpacker: this unzips the AARs that Maven copied to target/aars, puts their
# classes into target/classes and makes R with Debian's aapt from src/main/res and their resources.
set -euo pipefail
cd "$(dirname "$0")"
out=$1
assets="$out/aar-assets"
res=()
packages=()
mkdir -p "$out/classes" "$out/generated-sources/r" "$assets"
for aar in "$out"/aars/*.aar; do
    dir="${aar%.aar}"
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then
            unzip -q -o "$jar" -d "$out/classes" -x 'META-INF/*'
        fi
    done
    if [ -d "$dir/res" ]; then
        # aapt v1 rejects <id name=".."/>
        find "$dir/res" -path '*/values*' -name '*.xml' \
            -exec sed -i 's|<id name="\([^"]*\)"[[:space:]]*/>|<item type="id" name="\1"/>|g' {} +
        res+=(-S "$dir/res")
    fi
    if [ -d "$dir/assets" ]; then
        cp -r "$dir/assets/." "$assets/"
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" -A "$assets" \
    -J "$out/generated-sources/r" -F "$out/resources.ap_" --extra-packages "$(IFS=:; echo "${packages[*]}")"
