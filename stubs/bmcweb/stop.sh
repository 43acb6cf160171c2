#!/bin/sh
# Stand-in for the BMC's web and file-transfer side, for the project's tests and programs: stops
# the instance that start.sh started on ADDRESS, or all of them if no address is given. Leaves
# state/ADDRESS/ (log, received files) for a look; start.sh wipes it.
# Usage: stop.sh [ADDRESS]
cd "$(dirname "$0")" || exit 1
if [ $# -gt 0 ]; then d=state/$1; else d='state/*'; fi
exec sh ../stop-pids.sh $d/bmcweb.pid
