#!/usr/bin/env bash
# Run by Maven (generate-sources, after aapt.sh): makes, where missing, a debug key and a second key
# ($1/update/debug.keystore, other.keystore, password android), the debug key's certificate, which
# the host installs the app with (test-classes/update/debug.cer), and an update package of the app:
# its manifest and resources packaged by aapt as versionName 1.1, signed by jarsigner with the debug
# key (classes/backend/ssenterprise-1.1.apk, which the backend stand-in serves) and a copy signed
# with the other key (test-classes/update/ssenterprise-1.1-otherkey.apk, which the app must refuse).
set -e
t=$1; framework=$2; u=$t/update
app=$t/classes/backend/ssenterprise-1.1.apk; other=$t/test-classes/update/ssenterprise-1.1-otherkey.apk
cert=$t/test-classes/update/debug.cer
mkdir -p "$u" "$t/classes/backend" "$t/test-classes/update"
for k in debug other; do
  if [ ! -f "$u/$k.keystore" ]; then
    keytool -genkeypair -keystore "$u/$k.keystore" -storepass android -alias $k -keyalg RSA -keysize 2048 \
      -validity 10000 -dname "CN=$k" -noprompt >/dev/null 2>&1
    rm -f "$app" "$other" "$cert"
  fi
done
[ -f "$cert" ] || keytool -exportcert -keystore "$u/debug.keystore" -storepass android -alias debug -file "$cert" >/dev/null 2>&1
if [ ! -f "$app" ] || [ ! -f "$other" ]; then
  res=()
  for d in "$t"/aar/*/res; do
    if [ -n "$(ls "$d")" ]; then res+=(-S "$d"); fi
  done
  aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -I "$framework" \
    --version-name 1.1 --replace-version -F "$u/unsigned.apk"
  sign() { cp "$u/unsigned.apk" "$2"; jarsigner -keystore "$u/$1.keystore" -storepass android "$2" "$1" >/dev/null; }
  sign debug "$app"
  sign other "$other"
fi
