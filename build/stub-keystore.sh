#!/usr/bin/env bash
# Build step: makes target/stub-keystore.jks (password changeit), the key store of the stand-in server's
# HTTPS (stubs/server/StubServer.java) and the client's trust store (-Djavax.net.ssl.trustStore). It holds
# one self-signed certificate whose SAN lists every host name of stubs/hosts, plus 127.0.0.1.
# Made again when stubs/hosts is newer than it.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
hosts=$base/stubs/hosts
store=$base/target/stub-keystore.jks
[ -f "$store" ] && [ "$store" -nt "$hosts" ] && exit 0
mkdir -p "$base/target"
san=$(sed -e 's/#.*//' "$hosts" | awk '{for (i = 2; i <= NF; i++) print "dns:" $i}' | sort -u | paste -sd, -)
rm -f "$store"
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=stand-in server" \
  -ext "SAN=$san,ip:127.0.0.1" -keystore "$store" -storepass changeit -keypass changeit
