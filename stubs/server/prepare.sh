#!/usr/bin/env bash
# Backend stand-in (stubs/server): run by build/prepare.sh in Maven's generate-sources phase.
# Makes under target/server/ the server's key pair (keystore.jks, made once), a truststore with its
# certificate (truststore.jks, password changeit), a hosts file sending every API host to 127.0.0.1,
# and the compiled server classes.
set -euo pipefail
cd "$(dirname "$0")/../.."
OUT=target/server
HOSTS="app.shopsite.example api.example static.example h5.example cdn.example site.example img.cdn.example"
mkdir -p $OUT/classes
SAN=$(for h in $HOSTS; do printf 'dns:%s,' "$h"; done)
if [ ! -f $OUT/keystore.jks ]; then
    rm -f $OUT/truststore.jks
    keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=app.shopsite.example" \
        -ext "SAN=${SAN%,}" -keystore $OUT/keystore.jks -storetype JKS -storepass changeit -keypass changeit -noprompt
fi
if [ ! -f $OUT/truststore.jks ]; then
    keytool -exportcert -alias stub -keystore $OUT/keystore.jks -storepass changeit -rfc -file $OUT/server.pem
    keytool -importcert -alias stub -file $OUT/server.pem -keystore $OUT/truststore.jks -storetype JKS -storepass changeit -noprompt
fi
echo "127.0.0.1 $HOSTS localhost" > $OUT/hosts
javac -encoding UTF-8 -d $OUT/classes stubs/server/src/stubserver/*.java
