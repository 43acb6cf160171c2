#!/bin/sh
# Stand-in for the BMC side of a remote boot: stops the stand-in that start.sh started on ADDRESS,
# or all of them if no address is given, and drops its iptables rule. Leaves state/ADDRESS/ (log,
# block0.img) for a look; start.sh wipes it.
# Usage: stop.sh [ADDRESS]
cd "$(dirname "$0")" || exit 1
if [ $# -gt 0 ]; then dirs=state/$1; else dirs=$(ls -d state/*/ 2> /dev/null); fi
for d in $dirs; do
  d=${d%/}
  if [ -f "$d/iptables" ]; then
    addr=$(cat "$d/iptables")
    rm -f "$d/iptables"
    iptables -t nat -D OUTPUT -p udp -d "$addr" --dport 664 -j DNAT --to-destination "$addr:1664" 2> /dev/null
  fi
  f=$d/uol.pid
  [ -f "$f" ] || continue
  pid=$(cat "$f")
  rm -f "$f"
  kill "$pid" 2> /dev/null || continue
  i=0
  while kill -0 "$pid" 2> /dev/null && [ $i -lt 50 ]; do sleep 0.1; i=$((i + 1)); done
  kill -0 "$pid" 2> /dev/null && kill -9 "$pid"
done
exit 0
