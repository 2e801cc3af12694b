#!/usr/bin/env bash
# Does for the Maven build what Android's build tools would: builds the bundled databases from
# src/main/sql with sqlite3, puts the classes of the AARs that Maven copied to target/aar on the
# class path, and links the app's and the AARs' resources with Debian's aapt into R.java and the
# resource APK that Robolectric reads through com/android/tools/test_config.properties.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")" && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
assets=$target/assets
unpacked=$target/aar-unpacked
mkdir -p "$assets" "$unpacked" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

for sql in "$base"/src/main/sql/*.sql; do
  db=$assets/$(basename "$sql" .sql).db
  rm -f "$db"
  sqlite3 "$db" < "$sql"
done

resources=(-S "$base/src/main/res")
packages=()
for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$unpacked/$name
  rm -rf "$dir"
  unzip -qo "$aar" -d "$dir"
  classes=$target/classes
  case $name in androidx.test.*) classes=$target/test-classes;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$classes"; fi
  done
  [ "$classes" = "$target/classes" ] || continue
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  if [ -d "$dir/res" ]; then
    # aapt 1 knows neither the <id name=".."/> shorthand nor an @id/ used before its @+id/.
    find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i 's#<id name="\([^"]*\)"[^/]*/>#<item type="id" name="\1"/>#g' {} +
    find "$dir/res" -name '*.xml' -path '*/layout*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    resources+=(-S "$dir/res")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" "${resources[@]}" -A "$assets" \
  -I "$framework" -J "$target/generated-sources/r" --extra-packages "$extra" \
  -F "$target/resources.apk"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.apk
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$assets
android_custom_package=com.syrora.dmghoroskop
EOF
