#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to <build dir>/aar, puts their classes
# beside the app's (<build dir>/classes), and runs Debian's aapt over src/main/res and the AARs'
# res to make the R classes (<build dir>/generated-sources/r) and the resource apk that
# Robolectric reads. Usage: res.sh <build dir, default target>
set -euo pipefail
cd "$(dirname "$0")/.."
t=$(realpath -m "${1:-target}")
mkdir -p $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
res=(-S src/main/res)
pkgs=com.example.lib
for aar in $t/aar/*.aar; do
	d=${aar%.aar}
	if [ ! -d "$d" ]; then
		mkdir -p "$d"
		unzip -qo "$aar" -d "$d"
		[ -f "$d/classes.jar" ] && { unzip -qo "$d/classes.jar" -x "META-INF/*" -d $t/classes 2>/dev/null || [ $? = 11 ]; }
	fi
	if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res+=(-S "$d/res"); fi
	if [ -s "$d/R.txt" ]; then
		pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
	fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" \
	-I /usr/share/android-framework-res/framework-res.apk --extra-packages "$pkgs" \
	-J $t/generated-sources/r -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.garvevo.xnclient
PROPS
