#!/bin/sh
# Collects the host names the app's code calls (URLs in src/main/java, and the short-link host
# patterns its regexes name), writes stubs/backend/hosts (127.0.0.1 for each, for
# -Djdk.net.hosts.file) and makes the stand-in's self-signed certificate for those names:
# backend.p12 (server key, password changeit) and truststore.p12 (the certificate, for
# -Djavax.net.ssl.trustStore). Kept: *.example hosts, S3 image hosts and any host of a .svc URL;
# XML namespaces (com.*) and pages opened in a browser are left out. Also the AWS SDK's hosts for
# the app's S3 uploads: Cognito Identity in the regions CompanionUtils names, STS, and each bucket
# an upload names (virtual-hosted style in US East 1, the region the upload clients set).
# Run from the project root.
set -e
dir=stubs/backend
{
  grep -rhoE 'https?://[A-Za-z0-9.-]+[^"]*' src/main/java | awk -F/ '$3 ~ /\.example$|amazonaws\.com$/ || $0 ~ /\.svc/ {print $3}'
  grep -rhoE '\(https\?://\)\?[a-z0-9\\.-]+/' src/main/java | sed -e 's/^(https?:\/\/)?//' -e 's/\\//g' -e 's/\/$//'
  grep -ohE 'Regions\.[A-Z0-9_]+' src/main/java/com/mirevio/edge/mccompanion/CompanionUtils.java | sed -e 's/Regions\./cognito-identity./' -e 's/_/-/g' -e 's/$/.amazonaws.com/'
  echo sts.amazonaws.com
  grep -rhoE 'upload\("[a-z0-9.-]+"|"[a-z0-9.-]+", +/\* The bucket|bucketName = "[a-z0-9.-]+"' src/main/java | cut -d'"' -f2 | sed 's/$/.s3.amazonaws.com/'
} | grep -v '^com\.' | tr 'A-Z' 'a-z' | sort -u > $dir/hosts.names
sed 's/^/127.0.0.1 /' $dir/hosts.names > $dir/hosts
san=$(sed 's/^/dns:/' $dir/hosts.names | paste -sd, -)
rm -f $dir/backend.p12 $dir/truststore.p12 $dir/hosts.names $dir/backend.cer
keytool -genkeypair -keystore $dir/backend.p12 -storetype PKCS12 -storepass changeit -alias backend -keyalg RSA -keysize 2048 \
  -validity 3650 -dname "CN=backend stand-in" -ext "SAN=$san"
keytool -exportcert -keystore $dir/backend.p12 -storepass changeit -alias backend -file $dir/backend.cer
keytool -importcert -noprompt -keystore $dir/truststore.p12 -storetype PKCS12 -storepass changeit -alias backend -file $dir/backend.cer
rm -f $dir/backend.cer
wc -l < $dir/hosts
