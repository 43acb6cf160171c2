#!/bin/sh
# Stand-in CMM for the project's tests and programs: compiles the CMM (this folder) and the IPMI
# LAN server (../lan) with javac, then starts it with java in the background on UDP port 623 of
# ADDRESS (default 127.0.0.5; the BMC stand-ins use 127.0.0.1 and .2), showing the chassis of
# chassis.properties (user ADMIN / password ADMIN). Everything of one CMM lives in state/ADDRESS/
# (made afresh: classes, pid file, log). Waits until it answers, at most ~10 s.
# Usage: start.sh [ADDRESS]      Stop with: stop.sh [ADDRESS]
cd "$(dirname "$0")" || exit 1
addr=${1:-127.0.0.5}
dir=state/$addr
sh ./stop.sh "$addr"
rm -rf "$dir" && mkdir -p "$dir" || exit 1
javac -nowarn -encoding UTF-8 -d "$dir/classes" ../lan/*.java ./*.java || exit 1

java -cp "$dir/classes" cmm.Cmm chassis.properties "$addr" < /dev/null > "$dir/cmm.log" 2>&1 &
echo $! > "$dir/cmm.pid"

end=$(($(date +%s) + 10))
while :; do
  if command -v ipmitool > /dev/null; then
    ipmitool -I lanplus -H "$addr" -U ADMIN -P ADMIN -C 3 -N 1 -R 1 mc info > /dev/null 2>&1 && break
  else
    grep -q "^CMM stand-in on" "$dir/cmm.log" && break
  fi
  if [ "$(date +%s)" -ge "$end" ] || ! kill -0 "$(cat "$dir/cmm.pid")" 2> /dev/null; then
    echo "start.sh: CMM on $addr did not answer; $dir/cmm.log says:" >&2
    cat "$dir/cmm.log" >&2
    sh ./stop.sh "$addr"
    exit 1
  fi
  sleep 0.2
done
echo "CMM on $addr:623 is up (user ADMIN/ADMIN)"
