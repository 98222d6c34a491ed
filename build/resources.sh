#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to BUILD/aar (classes into the class output, androidx.test's
# into the test class output) and links src/main/res with Debian's aapt: the R classes go to
# BUILD/generated-sources/r, the binary resources to BUILD/resources.apk.
set -euo pipefail
out=$1
base=$(cd "$(dirname "$0")/.." && pwd)
res=(-S "$base/src/main/res")
pkgs=()
for aar in "$out"/aar/*.aar; do
    dir="${aar%.aar}"
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    case "$(basename "$dir")" in androidx.test.*) classes="$out/test-classes" ;; *) classes="$out/classes" ;; esac
    mkdir -p "$classes"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
mkdir -p "$out/generated-sources/r"
extra=()
[ ${#pkgs[@]} -gt 0 ] && extra=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")")
aapt package -f -m --auto-add-overlay -J "$out/generated-sources/r" -M "$base/src/main/AndroidManifest.xml" \
    "${res[@]}" "${extra[@]}" -I /usr/share/android-framework-res/framework-res.apk -F "$out/resources.apk"
