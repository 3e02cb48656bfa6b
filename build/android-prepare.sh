#!/usr/bin/env bash
# Puts the classes of the AARs that Maven copied into target/aars on the class path, and makes R
# (and the resource apk Robolectric loads) with Debian's aapt from the app's res and the AARs' res.
set -euo pipefail
target=target
unpacked=$target/aar
mkdir -p "$unpacked" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

unpack() { # $1: aar file, $2: class output folder
    local name dir
    name=$(basename "$1" .aar)
    dir=$unpacked/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && unzip -q -o "$1" -d "$dir"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        # exit 11: the jar holds nothing but META-INF
        [ -f "$jar" ] && { unzip -qq -o "$jar" -x 'META-INF/*' -d "$2" 2>/dev/null || [ $? -eq 11 ]; }
    done
    return 0
}

for aar in "$target"/aars/main/*.aar; do unpack "$aar" "$target/classes"; done
for aar in "$target"/aars/test/*.aar; do
    [ -f "$target/aars/main/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes"
done

# -S: the app first, the country picker stand-in's own flag next, then the AARs by R.txt size, largest first; an AAR whose resource set
# equals one already added is left out (androidx copies of the support libraries).
res_args=(-S src/main/res -S stubs/res)
packages=(com.mukesh.countrypicker)
seen=""
while read -r _ name; do
    dir=$unpacked/$name
    [ -s "$dir/R.txt" ] || continue
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    case " ${packages[*]:-} " in *" $pkg "*) ;; *) packages+=("$pkg");; esac
    [ -d "$dir/res" ] || continue
    sum=$(awk '{print $2, $3}' "$dir/R.txt" | sort | md5sum | cut -d' ' -f1)
    case "$seen" in *"$sum"*) continue;; esac
    seen="$seen $sum"
    res_args+=(-S "$dir/res")
done < <(for aar in "$target"/aars/main/*.aar; do
             n=$(basename "$aar" .aar)
             echo "$(cat "$unpacked/$n/R.txt" 2>/dev/null | wc -l) $n"
         done | sort -rn)

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" \
    -A src/main/assets --extra-packages "$extra" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
# The app's sources hold their own Manifest.java, so the generated copy goes.
rm -f "$target/generated-sources/r/ixrizo/hcf/com/vshare/Manifest.java"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=ixrizo.hcf.com.vshare
PROPS
