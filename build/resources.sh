#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs onto the class path, compiles
# src/main/res with Debian's aapt against the AARs' resources into R (and R2 for ButterKnife),
# and writes the file through which Robolectric finds the manifest and the resource apk.
set -euo pipefail
T=$1; FW=$2; B=$(cd "$T/.." && pwd)
# unzip exits 11 when an exclusion pattern matches nothing
uz() { unzip -q -o "$@" || [ $? = 11 ]; }
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-aar-classes"
res=(); pkgs="com.garvoza.client.base:com.garvoza.client.lib:com.garvoza.client.personal:com.garvoza.client.zhuanche:com.garvoza.client.zhuanxian"
for f in "$T"/aars/*.aar; do
  n=$(basename "$f" .aar); d="$T/aar/$n"
  case "$n" in com.android.support.*|android.arch.*) legacy=1 ;; *) legacy=0 ;; esac
  if [ ! -e "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$j" ] || continue
      if [ $legacy = 1 ]; then uz "$j" -x 'androidx/*' 'META-INF/*' -d "$T/classes"
      else uz "$j" -x 'META-INF/*' -d "$T/classes"; fi
    done
    if [ -d "$d/res" ] && [ $legacy = 0 ]; then
      # aapt 1 does not know three newer forms used by these AARs.
      find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"[ ]*/>#<item type="id" name="\1"/>#g' {} +
      find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g; s#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
      find "$d/res" -name '*.xml' -path '*layout*' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
    fi
    touch "$d/.done"
  fi
  if [ -d "$d/res" ] && [ $legacy = 0 ]; then
    res+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    pkgs="$pkgs:$p"
  fi
done
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" -I "$FW" \
  -S "$B/src/main/res" "${res[@]}" --extra-packages "$pkgs" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
for m in base personal zhuanche zhuanxian; do
  r="$T/generated-sources/r/com/garvoza/client/$m"
  sed 's/public final class R {/public final class R2 {/' "$r/R.java" > "$r/R2.java"
done
for f in "$T"/test-aars/*.aar; do
  [ -e "$f" ] || continue
  unzip -q -o -p "$f" classes.jar > "$T/test-aar.jar" && uz "$T/test-aar.jar" -x 'META-INF/*' -d "$T/test-aar-classes"
done
mkdir -p "$T/test-config/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$B/src/main/AndroidManifest.xml" "$T/resources.ap_" \
  > "$T/test-config/com/android/tools/test_config.properties"
