#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources) after maven-dependency-plugin copied the AARs
# to target/aar/{main,all}. Needs Debian's aapt and android-framework-res, unzip, perl.
#  1. unzips each AAR; its classes.jar (+ libs/*.jar) go into target/classes (test AARs:
#     target/test-classes), which are on Maven's class paths;
#  2. rewrites the AARs' res where aapt (v1) rejects aapt2 syntax, then one aapt run over the app's
#     res + all AAR res gives the app's R.java and target/resources.ap_ (binary resources + manifest);
#  3. writes a small R per AAR package extending the app's R, and Robolectric's test_config.properties.
set -euo pipefail
basedir=$1; target=$2
aapt=${AAPT:-aapt}
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
if ! command -v "$aapt" >/dev/null || [ ! -f "$framework" ]; then
  echo "need Debian's aapt and $framework: apt-get install aapt android-framework-res" >&2; exit 1
fi
tools=$(cd "$(dirname "$0")" && pwd)
unpacked=$target/aar-unpacked; gen=$target/generated-sources/aapt
rm -rf "$unpacked" "$gen"; mkdir -p "$unpacked" "$gen" "$target/classes" "$target/test-classes"
res_args=(); packages=()

for aar in "$target"/aar/all/*.aar; do
  name=$(basename "$aar" .aar); dir=$unpacked/$name
  unzip -qq -o "$aar" -d "$dir"
  if [ -f "$target/aar/main/$name.aar" ]; then into=$target/classes; else into=$target/test-classes; fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    # all of it, META-INF too: kotlinc needs *.kotlin_module to see top-level functions; 11 = empty jar
    if [ -f "$jar" ]; then unzip -qq -o "$jar" -d "$into" || [ $? -eq 11 ]; fi
  done
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -n "$p" ]; then packages+=("$p"); fi
  if [ -z "$(ls -A "$dir/res" 2>/dev/null)" ]; then continue; fi

  # framework-res.apk is API 29: drop variants for API 30+ (values-v31, color-v31 use API 31 names)
  find "$dir/res" -mindepth 1 -maxdepth 1 -type d \( -name '*-v3[0-9]' -o -name '*-v[4-9][0-9]' \) \
    -exec rm -rf {} +
  # aapt2-only syntax: <id name=>, a format on android: attrs, percent <dimen>s
  find "$dir/res" -path '*/values*/*.xml' -exec sed -i \
    -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
    -e 's#<dimen name="\([^"]*\)">\([0-9.]*%\)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
  # aapt wants an id declared before a layout refers to it: declare it where used
  find "$dir/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
  # android:lStar (API 31) in styleables: taken out here, put back into R.java below
  find "$dir/res" -path '*/values*/*.xml' -exec perl "$tools/late-attrs.pl" strip "$unpacked/late-attrs.txt" {} +
  # <macro> (material): replace each @macro/NAME by its value, drop the definitions
  if grep -rqs '<macro name=' "$dir/res"; then
    grep -rh '<macro name=' "$dir/res" | sed -n \
      's#^[[:space:]]*<macro name="\([^"]*\)">\(.*\)</macro>[[:space:]]*$#s|@macro/\1\\b|\2|g#p' > "$dir/macros.sed"
    find "$dir/res" -name '*.xml' -exec sed -i -f "$dir/macros.sed" -e '/<macro name=/d' {} +
  fi
  res_args+=(-S "$dir/res")
done

# One aapt run: the app's res first (it wins), every AAR's res as overlays.
"$aapt" package -f -m --auto-add-overlay --no-crunch \
  -M "$basedir/src/main/AndroidManifest.xml" -S "$basedir/src/main/res" "${res_args[@]}" \
  $([ -d "$basedir/src/main/assets" ] && echo -A "$basedir/src/main/assets") \
  -I "$framework" -J "$gen" -F "$target/resources.ap_"
app_r=$(find "$gen" -name R.java); app_pkg=$(sed -n 's/^package \(.*\);/\1/p' "$app_r")
perl "$tools/late-attrs.pl" patch "$unpacked/late-attrs.txt" "$app_r"

# The app's code reads R's nested classes under other names (res.ResId = R.id ...): each holder is a
# copy of that nested class, so its fields stay compile-time constants for Java and Kotlin alike.
mkdir -p "$gen/res"
for pair in ResId:id LayoutIds:layout StringRes:string ResDrawable:drawable ColorIds:color AnimIds:anim \
    DimensionRes:dimen ThemeRes:style; do
  holder=${pair%%:*}; kind=${pair#*:}
  { echo "package res;"; echo "public final class $holder {"
    sed -n "/^    public static final class $kind {/,/^    }/p" "$app_r" | sed '1d;$d'
    echo "}"; } > "$gen/res/$holder.java"
done

# AAR code reads <its package>.R: give each package an R whose nested classes extend the app's
# (the JVM resolves a static field through superclasses), not 70 copies of a 2 MB R.java.
sed -i 's/public static final class \([a-z_]*\) {/public static class \1 {/' "$app_r"
kinds=$(sed -n 's/^ *public static class \([a-z_]*\) {.*/\1/p' "$app_r")
for p in $(printf '%s\n' "${packages[@]}" | sort -u); do
  if [ "$p" = "$app_pkg" ]; then continue; fi
  mkdir -p "$gen/${p//.//}"
  { echo "package $p;"; echo "public final class R {"
    for k in $kinds; do echo "  public static class $k extends $app_pkg.R.$k {}"; done
    echo "}"; } > "$gen/${p//.//}/R.java"
done

# Robolectric (binary resources, the default) reads resources and manifest from this APK
mkdir -p "$target/test-classes/com/android/tools"
echo "android_resource_apk=$target/resources.ap_" > "$target/test-classes/com/android/tools/test_config.properties"
