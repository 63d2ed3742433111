#!/usr/bin/env bash
# Starts the back end's stand-ins, unless they already answer: S3Proxy (a real S3 server over a
# filesystem blobstore) on https://127.0.0.1:8443 with the app's bucket, and identity_hosts.py (the
# Cognito identity stand-in and the image hosts) on https://127.0.0.1:443. Writes into target/stubs
# the certificate and trust store, the SDK's regions override and the hosts file that pom.xml's
# surefire argLine points the app at.
set -e
cd "$(dirname "$0")/.."
dir=$PWD/target/stubs
hosts="wallpapers.example images.example media-store.example wallpaper-images.example"
bucket=$(sed -n 's/.*BUCKET_NAME = "\(.*\)";/\1/p' src/main/java/com/fenbetix/wallpaper/util/Constants.java)
mkdir -p "$dir/blobs"
if [ ! -f "$dir/trust.p12" ]; then
  san=ip:127.0.0.1,dns:localhost; for h in $hosts; do san=$san,dns:$h; done
  keytool -genkeypair -keystore "$dir/keystore.p12" -storepass changeit -alias stub -keyalg RSA \
    -dname CN=localhost -ext "SAN=$san" -validity 3650
  keytool -exportcert -rfc -keystore "$dir/keystore.p12" -storepass changeit -alias stub -file "$dir/cert.pem"
  keytool -importcert -noprompt -keystore "$dir/trust.p12" -storepass changeit -alias stub -file "$dir/cert.pem"
  openssl pkcs12 -in "$dir/keystore.p12" -passin pass:changeit -nodes -out "$dir/stub.pem"
fi
echo "127.0.0.1 localhost $hosts" > "$dir/hosts"
endpoint() { echo "<Endpoint><ServiceName>$1</ServiceName><Http>false</Http><Https>true</Https><Hostname>$2</Hostname></Endpoint>"; }
echo "<XmlFile><Regions><Region><Name>us-east-1</Name><Domain>amazonaws.com</Domain>
$(endpoint s3 127.0.0.1:8443)$(endpoint cognito-identity 127.0.0.1)</Region></Regions></XmlFile>" > "$dir/regions.xml"
cat > "$dir/s3proxy.conf" <<CONF
s3proxy.secure-endpoint=https://127.0.0.1:8443
s3proxy.keystore-path=$dir/keystore.p12
s3proxy.keystore-password=changeit
s3proxy.authorization=none
s3proxy.ignore-unknown-headers=true
jclouds.provider=filesystem-nio2
jclouds.identity=local
jclouds.credential=local
jclouds.filesystem.basedir=$dir/blobs
CONF
answers() { curl -s -o /dev/null --cacert "$dir/cert.pem" "$1"; }
if ! answers https://127.0.0.1:8443/; then
  [ -f "$dir/s3proxy.jar" ] || mvn -B -q dependency:copy -Dartifact=org.gaul:s3proxy:2.6.0:jar:jar-with-dependencies \
    -Dmdep.stripVersion=true -Dmdep.stripClassifier=true -DoutputDirectory="$dir"
  nohup java -jar "$dir/s3proxy.jar" --properties "$dir/s3proxy.conf" > "$dir/s3proxy.log" 2>&1 &
fi
if ! answers https://127.0.0.1/; then
  nohup python3 stubs/identity_hosts.py "$dir/blobs/$bucket" "$dir/stub.pem" > "$dir/identity_hosts.log" 2>&1 &
fi
up() { answers https://127.0.0.1:8443/ && answers https://127.0.0.1/; }
for i in $(seq 60); do up && break; sleep 1; done
up || { echo "stand-ins did not start: see $dir/*.log"; exit 1; }
curl -sf --cacert "$dir/cert.pem" -X PUT "https://127.0.0.1:8443/$bucket" > /dev/null || [ -d "$dir/blobs/$bucket" ]
echo "stand-ins up: S3Proxy https://127.0.0.1:8443 (bucket $bucket), identity and image hosts https://127.0.0.1"
