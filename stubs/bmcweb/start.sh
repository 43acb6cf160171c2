#!/bin/sh
# Stand-in for the BMC's web and file-transfer side, for the project's tests and programs:
# compiles BmcWeb/BmcOem (this folder) and the IPMI LAN server (../lan) with javac, then starts
# it with java in the background on ADDRESS (default 127.0.0.7; the BMC stand-ins use 127.0.0.1
# and .2, the CMM .5 and .6): IPMI over LAN on UDP port 623 (user ADMIN / password ADMIN) and the
# web pages on TCP port 80. TYPE is the firmware type it poses as: aten (web flash), ami (YAFU),
# x9 (AMI X9 YAFU) or kira (Peppercon/Raritan); default: type= of bmc.properties. Everything of
# one instance lives in state/ADDRESS/ (made afresh: classes, pid file, log, received files,
# seeded configurations). Waits until it answers, at most ~10 s.
# Usage: start.sh [ADDRESS [TYPE]]      Stop with: stop.sh [ADDRESS]
cd "$(dirname "$0")" || exit 1
addr=${1:-127.0.0.7}
dir=state/$addr
sh ./stop.sh "$addr"
rm -rf "$dir" && mkdir -p "$dir" || exit 1
javac -nowarn -encoding UTF-8 -d "$dir/classes" ../lan/*.java ./*.java || exit 1

java -cp "$dir/classes" bmcweb.BmcWeb bmc.properties "$dir" "$addr" $2 < /dev/null > "$dir/bmcweb.log" 2>&1 &
echo $! > "$dir/bmcweb.pid"

end=$(($(date +%s) + 10))
while :; do
  if grep -q "^BMC web stand-in" "$dir/bmcweb.log" && curl -s -o /dev/null "http://$addr:$(sed -n 's/^web.port=//p' bmc.properties)/"; then
    if ! command -v ipmitool > /dev/null \
        || ipmitool -I lanplus -H "$addr" -U ADMIN -P ADMIN -C 3 -N 1 -R 1 mc guid > /dev/null 2>&1; then
      break
    fi
  fi
  if [ "$(date +%s)" -ge "$end" ] || ! kill -0 "$(cat "$dir/bmcweb.pid")" 2> /dev/null; then
    echo "start.sh: BMC web stand-in on $addr did not answer; $dir/bmcweb.log says:" >&2
    cat "$dir/bmcweb.log" >&2
    sh ./stop.sh "$addr"
    exit 1
  fi
  sleep 0.2
done
sed -n 's/^BMC web stand-in (\(.*\)) on.*/BMC web stand-in (\1) on '"$addr"': IPMI UDP 623, web TCP 80 (user ADMIN\/ADMIN)/p' "$dir/bmcweb.log"
