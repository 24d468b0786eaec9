# Called by Maven (exec-maven-plugin, generate-sources) as: sh android-res.sh <basedir> <build dir>
# Unpacks the AARs that maven-dependency-plugin copied to <build dir>/aar, puts their classes on the
# class path, makes R with Debian's aapt and tells Robolectric where the manifest and resources are.
set -eu
BASE=$1; OUT=$2
FW=/usr/share/android-framework-res/framework-res.apk
MANIFEST=$BASE/src/main/AndroidManifest.xml
RES="-S $BASE/src/main/res"; PKGS=""
mkdir -p "$OUT/classes" "$OUT/generated-sources/r" "$OUT/test-classes/com/android/tools"

for f in "$OUT"/aar/*.aar; do
  d=${f%.aar}; rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$f")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then (cd "$OUT/classes" && jar xf "$j"); fi
  done
  [ -n "$(ls -A "$d/res" 2>/dev/null)" ] || continue
  # aapt2-only syntax in newer AARs: <id name="x"/> -> <item type="id" name="x"/>
  find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -e '/"android:lStar"/d' \
    -e 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' {} +
  RES="$RES -S $d/res"
  PKGS="$PKGS${PKGS:+:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)"
done
rm -rf "$OUT/classes/META-INF"

aapt package -f -m --auto-add-overlay -M "$MANIFEST" -I "$FW" $RES \
  ${PKGS:+--extra-packages $PKGS} -J "$OUT/generated-sources/r" -F "$OUT/resources.ap_"

cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$OUT/resources.ap_
android_custom_package=com.dsp.hy
PROPS
