#!/usr/bin/env bash
# generate-sources: unzips the AARs that Maven copied to target/aar/{main,test}, their
# classes.jar into target/(test-)classes; aapt makes R.java and target/resources.ap_.
# usage: tools/android-res.sh <project.basedir> <project.build.directory>
set -euo pipefail
base=$1 target=$2
fw=/usr/share/android-framework-res/framework-res.apk
[ -f "$fw" ] && command -v aapt >/dev/null || { echo "apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
res=(-S "$base/src/main/res")
pkgs=()
for scope in main test; do
  classes=$target/classes; [ $scope = test ] && classes=$target/test-classes
  mkdir -p "$classes"
  for aar in "$target/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes"
    if [ $scope = main ]; then
      [ -d "$dir/res" ] && res+=(-S "$dir/res")
      pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
  done
done
rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  -A "$base/src/main/assets" -I "$fw" -J "$target/generated-sources/r" \
  ${extra:+--extra-packages "$extra"} -F "$target/resources.ap_"
