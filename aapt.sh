#!/bin/bash
# Unpacks the support-library AARs onto the class path and builds R and target/resources.ap_ with Debian's aapt.
set -e
t=target; mkdir -p $t/classes $t/generated-sources/r
pk=(com.jalrinor.win8.lib com.jalrinor.gui com.jalrinor.mediation.pupnative com.jalrinor.mediation.startapp com.jalrinor.mediation com.gardabex.matrix)
res=()
for a in $t/aar/*.aar; do
	d=${a%.aar}; rm -rf $d; mkdir -p $d; unzip -qo $a -d $d
	[ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $t/classes
	if [ -d $d/res ]; then res+=(-S $d/res); pk+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)); fi
done
extra=$(IFS=:; echo "${pk[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -J $t/generated-sources/r -M src/main/AndroidManifest.xml \
	-S src/main/res "${res[@]}" $([ -d src/main/assets ] && echo -A src/main/assets) -I /usr/share/android-framework-res/framework-res.apk \
	--extra-packages "$extra" -F $t/resources.ap_
