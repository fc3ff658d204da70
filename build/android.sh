#!/usr/bin/env bash
# Run by Maven in generate-sources (see pom.xml) with the build directory, any further paths to
# leave out and the list of paths left out, after maven-dependency-plugin copied the AARs:
#  0. unpacks each AAR into target/aar/NAME and its classes.jar into target/classes, where the
#     compilers and the tests find them (Maven puts no AAR on a class path);
#  1. lays out target/app-src, the compiled sources: every file under src/main/java but the paths
#     that build/left-out.txt names (a line !FILE takes one file back in);
#  2. links src/main/res with the unpacked AARs' res/ by Debian's aapt, making R.java for the app's
#     package, each AAR's package and the extra packages below, and target/resources.ap_;
#  3. writes the test_config.properties through which Robolectric finds the manifest and resources.
set -euo pipefail
cd "$(dirname "$0")/.."
target="${1:-target}"
framework=/usr/share/android-framework-res/framework-res.apk

# 0. AARs
mkdir -p "$target/classes"
for f in "$target"/aar/*.aar; do
  dir="${f%.aar}"
  if [ ! -d "$dir" ] || [ "$f" -nt "$dir" ]; then
    rm -rf "$dir"
    unzip -q -o "$f" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/MANIFEST.MF' >/dev/null 2>&1
    touch "$dir"
  fi
done

# 1. Sources
rm -rf "$target/app-src"
mkdir -p "$target/app-src"
left_out="$(grep -v -E '^\s*(#|$)' "${3:-build/left-out.txt}" | sed 's/\s*#.*//' || true) ${2:-}"
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||') | while read -r f; do
  skip=
  for p in $left_out; do
    [ "$p" = "!$f" ] && { skip=; break; }
    case "$f" in "$p"|"$p"/*) skip=1 ;; esac
  done
  [ -n "$skip" ] && continue
  mkdir -p "$target/app-src/$(dirname "$f")"
  ln -s "$PWD/src/main/java/$f" "$target/app-src/$f"
done

# 2. Resources. aapt 1 does not know <id name="x"/>: the unpacked copies get <item type="id"/>.
res_args=(-S src/main/res)
packages=(com.garlevio.dscore sdk.pendo.io)
for aar in "$target"/aar/*/; do
  aar="${aar%/}"
  # The old support library is there for its classes (adaptive cards take its FragmentManager);
  # its resources are AndroidX's again.
  case "$(basename "$aar")" in support-*) continue ;; esac
  if [ -d "$aar/res" ]; then
    { grep -rl "<id name=" "$aar/res" || true; } | xargs -r sed -i -E 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g'
    res_args+=(-S "$aar/res")
  fi
  pkg=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")
rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" -M src/main/AndroidManifest.xml \
  "${res_args[@]}" -I "$framework" --extra-packages "$extra" -F "$target/resources.ap_"

# 3. Robolectric's view of the app
mkdir -p "$target/test-config/com/android/tools"
cat > "$target/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(cd "$target" && pwd)/resources.ap_
android_custom_package=com.toyota.one
PROPS
