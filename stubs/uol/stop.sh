#!/bin/sh
# Stand-in for the BMC side of a remote boot: stops the stand-in that start.sh started on ADDRESS,
# or all of them if no address is given, and drops its iptables rule. Leaves state/ADDRESS/ (log,
# block0.img) for a look; start.sh wipes it.
# Usage: stop.sh [ADDRESS]
cd "$(dirname "$0")" || exit 1
if [ $# -gt 0 ]; then d=state/$1; else d='state/*'; fi
for f in $d/iptables; do
  [ -f "$f" ] || continue
  addr=$(cat "$f")
  rm -f "$f"
  iptables -t nat -D OUTPUT -p udp -d "$addr" --dport 664 -j DNAT --to-destination "$addr:1664" 2> /dev/null
done
exec sh ../stop-pids.sh $d/uol.pid
