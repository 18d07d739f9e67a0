#!/usr/bin/env bash
# The setting that points the app's backend host names at this machine, for the stand-in in stubs/:
# target/hosts (for -Djdk.net.hosts.file) and a self-signed certificate for every name, in the server's
# keystore target/server.p12 and in the truststore target/truststore.p12 (for -Djavax.net.ssl.trustStore).
set -euo pipefail
cd "$(dirname "$0")/.."
t=${1:-target}
names="api.example app.example android.server.example android.app.example android.example android.service.example android.sample-host.example images.example"
mkdir -p "$t"
for n in $names; do echo "127.0.0.1 $n"; done > "$t/hosts"
if [ ! -f "$t/truststore.p12" ]; then
  rm -f "$t/server.p12" "$t/server.pem"
  san="ip:127.0.0.1"
  for n in $names; do san="$san,dns:$n"; done
  keytool -genkeypair -alias galderen -keyalg RSA -keysize 2048 -validity 3650 -dname CN=android.server.example \
    -ext "SAN=$san" -keystore "$t/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
  keytool -exportcert -rfc -alias galderen -keystore "$t/server.p12" -storetype PKCS12 -storepass changeit -file "$t/server.pem"
  keytool -importcert -noprompt -alias galderen -file "$t/server.pem" -keystore "$t/truststore.p12" -storetype PKCS12 -storepass changeit
fi
