#!/bin/bash
# Unpacks the AARs that Maven copied to target/aar: their classes go to target/classes,
# their res/ is linked with src/main/res by aapt, which writes R.java (compiled here) and
# target/resources.ap_, the resource APK that Robolectric loads (test_config.properties).
set -euo pipefail
T=${T:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar-x $T/r
mkdir -p $T/aar-x $T/r $T/classes/com/android/tools
res=(-S src/main/res)
pkgs=()
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar-x/$name
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $T/classes -x 'META-INF/MANIFEST.MF'
  for lib in "$dir"/libs/*.jar; do [ -f "$lib" ] && unzip -qo "$lib" -d $T/classes -x 'META-INF/MANIFEST.MF'; done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res+=(-S "$dir/res"); fi
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
# The app's assets, with MathJax 2 from Debian's libjs-mathjax: the loader that the formula pages
# name (MathJax.js?config=TeX-AMS-MML_HTMLorMML), that config and what it loads.
MJ=/usr/share/javascript/mathjax
rm -rf $T/assets && mkdir -p $T/assets && cp -r src/main/assets/. $T/assets/
for p in MathJax.js config/TeX-AMS-MML_HTMLorMML.js extensions jax/element jax/input jax/output/NativeMML \
  jax/output/PreviewHTML jax/output/CommonHTML jax/output/HTML-CSS/config.js jax/output/HTML-CSS/jax.js \
  jax/output/HTML-CSS/autoload jax/output/HTML-CSS/fonts/TeX fonts/HTML-CSS/TeX/woff fonts/HTML-CSS/TeX/otf; do
  mkdir -p "$T/assets/$(dirname $p)" && cp -rL "$MJ/$p" "$T/assets/$p"
done
assets=(-A $T/assets)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  --extra-packages "$extra" -I $FRAMEWORK -J $T/r -F $T/resources.ap_
javac -nowarn -d $T/classes $(find $T/r -name '*.java')
echo "android_resource_apk=$(realpath $T/resources.ap_)" > $T/classes/com/android/tools/test_config.properties
