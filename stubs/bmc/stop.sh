#!/bin/sh
# Stand-in BMC for the project's tests and programs: stops the BMC that
# start.sh started on ADDRESS (and its SOL socat), or all of them if no
# address is given. Leaves state/ADDRESS/ (logs) for a look; start.sh wipes it.
# Usage: stop.sh [ADDRESS]
cd "$(dirname "$0")" || exit 1
if [ $# -gt 0 ]; then dirs=state/$1; else dirs=$(ls -d state/*/ 2> /dev/null); fi
pids=
for d in $dirs; do
  for f in "${d%/}/ipmi_sim.pid" "${d%/}/socat.pid"; do
    [ -f "$f" ] || continue
    pid=$(cat "$f")
    rm -f "$f"
    kill "$pid" 2> /dev/null && pids="$pids $pid"
  done
done
# wait up to 5 s for them to end (ipmi_sim takes ~2 s), then force
for pid in $pids; do
  i=0
  while kill -0 "$pid" 2> /dev/null && [ $i -lt 50 ]; do sleep 0.1; i=$((i + 1)); done
  kill -0 "$pid" 2> /dev/null && kill -9 "$pid"
done
exit 0
