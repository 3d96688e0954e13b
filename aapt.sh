#!/usr/bin/env bash
# Run by the build (generate-sources) with the build directory: puts the classes of the support
# library's aars on the classpath, and makes R and the resources apk that Robolectric loads with
# Debian's aapt, from src/main/res and each aar's res.
set -e
out=$1
mkdir -p "$out/aars" "$out/classes" "$out/test-classes" "$out/generated-sources/r"
res=() packages=()
for aar in "$out"/aar/*.aar; do
    dir=$out/aars/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    unzip -qo "$dir/classes.jar" -d "$out/classes"
    if [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    fi
done
for aar in "$out"/test-aar/*.aar; do
    unzip -p "$aar" classes.jar > "$out/test-classes.jar"
    unzip -qo "$out/test-classes.jar" -d "$out/test-classes"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$out/generated-sources/r" -F "$out/resources.apk"
