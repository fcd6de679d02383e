#!/usr/bin/env bash
# Puts each AAR's classes on the class path and links the app's resources with aapt2, making R
# for the app and for the library packages that read an R at run time.
# Usage: android-resources.sh TARGET_DIR FRAMEWORK_RES_APK   (run from the project folder)
set -euo pipefail
target=$1; framework=$2
mkdir -p "$target/classes" "$target/flat" "$target/generated-sources/r"
libs=()
for dir in "$target"/aar/*/; do
  name=$(basename "$dir")
  if [ ! -d "$dir/x" ]; then
    unzip -q -o "$dir"/*.aar -d "$dir/x"
    for jar in "$dir"/x/classes.jar "$dir"/x/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$target/classes"
    done
    if [ -d "$dir/x/res" ] && [ -n "$(ls -A "$dir/x/res")" ]; then
      aapt2 compile --dir "$dir/x/res" -o "$target/flat/$name.zip"
    fi
  fi
  [ -f "$target/flat/$name.zip" ] && libs+=(-R "$target/flat/$name.zip")
done
rm -f "$target/flat/app.zip"
aapt2 compile --dir src/main/res -o "$target/flat/app.zip"
packages=androidx.appcompat:androidx.appcompat.resources:androidx.core:androidx.coordinatorlayout
packages=$packages:androidx.drawerlayout:androidx.fragment:androidx.navigation:androidx.navigation.common
packages=$packages:androidx.navigation.fragment:androidx.navigation.ui:androidx.recyclerview
packages=$packages:androidx.swiperefreshlayout:androidx.transition:androidx.viewpager2
packages=$packages:com.google.android.material:com.google.android.gms.common:com.bumptech.glide
packages=$packages:de.hdodenhof.circleimageview
aapt2 link -I "$framework" --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  "${libs[@]}" -R "$target/flat/app.zip" --java "$target/generated-sources/r" \
  --extra-packages "$packages" -o "$target/resources.ap_"
