#!/bin/sh
# Unpack AARs (copied to target/aar by maven-dependency-plugin), put their classes on the
# class path (target/classes), compile all resources with aapt into one resource APK,
# generate R classes for the app and every library package, and write Robolectric's
# com/android/tools/test_config.properties.
set -e
cd "$(dirname "$0")"
T=$PWD/target
res= pkgs=
for f in "$T"/aar/*.aar; do
  d=${f%.aar}; rm -rf "$d"; unzip -q -o "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$T/classes"
  done
  if [ -n "$(ls "$d/res" 2>/dev/null)" ]; then
    res="$res -S $d/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
rm -rf "$T/r"; mkdir -p "$T/r" "$T/classes/com/android/tools"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "${pkgs#:}" -J "$T/r" -F "$T/resources.ap_"
javac -nowarn -d "$T/classes" $(find "$T/r" -name '*.java')
cat > "$T/classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.seltarel.thaimovies
P
# Test TLS material: self-signed cert for the app's real API hosts (served on 127.0.0.1:443 by the tests)
if [ ! -f "$T/tls.p12" ]; then
  keytool -genkeypair -alias api -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
    -ext SAN=dns:www.googleapis.com,dns:api.dailymotion.com,dns:localhost,ip:127.0.0.1 \
    -keystore "$T/tls.p12" -storetype PKCS12 -storepass changeit -keypass changeit 2>/dev/null
  keytool -exportcert -alias api -keystore "$T/tls.p12" -storepass changeit -rfc -file "$T/tls.crt" >/dev/null
  keytool -importcert -noprompt -alias api -file "$T/tls.crt" -keystore "$T/trust.p12" -storetype PKCS12 -storepass changeit >/dev/null
fi
