#!/bin/sh
# Stand-in for the BMC side of a remote boot (USB over LAN) for the project's tests and programs:
# compiles Uol.java with javac, then starts it with java in the background on ADDRESS (default
# 127.0.0.9; the BMC stand-ins use 127.0.0.1 and .2, the CMM .5, the BMC web side .7). The UOL
# console sends to UDP port 664 of the BMC and receives on its own port 664 of every address, so
# the stand-in listens on port 1664 of ADDRESS and an iptables rule (needs root and Debian's
# iptables) sends UDP ADDRESS:664 there. Everything of one stand-in lives in state/ADDRESS/ (made
# afresh: classes, pid file, log, the block the console sent: block0.img).
# Usage: start.sh [ADDRESS]      Stop with: stop.sh [ADDRESS]
cd "$(dirname "$0")" || exit 1
addr=${1:-127.0.0.9}
dir=state/$addr
sh ./stop.sh "$addr"
rm -rf "$dir" && mkdir -p "$dir" || exit 1
javac -nowarn -encoding UTF-8 -d "$dir/classes" ./*.java || exit 1
iptables -t nat -A OUTPUT -p udp -d "$addr" --dport 664 -j DNAT --to-destination "$addr:1664" || {
  echo "start.sh: iptables rule for $addr:664 failed (run as root; apt-get install iptables)" >&2
  exit 1
}
echo "$addr" > "$dir/iptables"

java -cp "$dir/classes" uol.Uol "$addr" 1664 "$dir/block0.img" < /dev/null > "$dir/uol.log" 2>&1 &
echo $! > "$dir/uol.pid"

end=$(($(date +%s) + 10))
until grep -q "^UOL stand-in on" "$dir/uol.log"; do
  if [ "$(date +%s)" -ge "$end" ] || ! kill -0 "$(cat "$dir/uol.pid")" 2> /dev/null; then
    echo "start.sh: UOL stand-in on $addr did not start; $dir/uol.log says:" >&2
    cat "$dir/uol.log" >&2
    sh ./stop.sh "$addr"
    exit 1
  fi
  sleep 0.2
done
echo "UOL stand-in on $addr:664 is up"
