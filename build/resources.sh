#!/usr/bin/env bash
# Run by pom.xml in generate-sources. Unpacks the AARs that the dependency plugin copied to
# target/aar/{main,test}, builds R and target/resources.ap_ with Debian's aapt from the app's and
# the AARs' resources, puts the AARs' classes where javac and surefire find them, and writes the
# config Robolectric reads to find the manifest and the resource apk.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$PWD t=$PWD/target
framework=/usr/share/android-framework-res/framework-res.apk
manifest=$top/src/main/AndroidManifest.xml
app_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
res_args=() packages=()

for kind in main test; do
  classes=$t/classes
  [ "$kind" = test ] && classes=$t/test-classes
  mkdir -p "$classes"
  for aar in "$t"/aar/$kind/*.aar; do
    [ -e "$aar" ] || continue
    # The test copy holds the main AARs too; only the test-only ones are unpacked for it.
    [ "$kind" = test ] && [ -e "$t/aar/main/$(basename "$aar")" ] && continue
    dir=$t/aar-unpacked/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && unzip -q -o "$aar")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && (cd "$classes" && unzip -q -o "$jar")
    done
    [ "$kind" = main ] && [ -d "$dir/res" ] || continue
    # aapt v1 reads none of these aapt2-only forms.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
      -e 's/<id name=/<item type="id" name=/g' \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
    find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i 's/="@id\//="@+id\//g' {} +
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  done
done

mkdir -p "$t/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -I "$framework" -M "$manifest" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "$extra" \
  -S "$top/src/main/res" "${res_args[@]}"

mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$manifest
android_resource_apk=$t/resources.ap_
android_custom_package=$app_package
EOF
