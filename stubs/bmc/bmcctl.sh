#!/bin/sh
# Stand-in BMC for the project's tests and programs: helper that ipmi_sim
# runs (see lan.conf) as "bmcctl.sh ADDR get|set NAME [VALUE]..." for the
# chassis power state (kept in state/ADDR/power) and the LAN IP/MAC; the
# subnet mask and gateways set are kept in state/ADDR/NAME.
cd "$(dirname "$0")" || exit 1
addr=$1 op=$2
shift 2
if [ "$op" = set ]; then
  while [ $# -ge 2 ]; do
    case $1 in
      power|subnet_mask|*_gw_ip_addr|*_gw_mac_addr) echo "$2" > "state/$addr/$1" ;;
    esac
    shift 2
  done
  exit 0
fi
for n in "$@"; do
  [ "$n" != power ] && [ -f "state/$addr/$n" ] && echo "$n:$(cat "state/$addr/$n")" && continue
  case $n in
    power) echo "power:$(cat "state/$addr/power" 2>/dev/null || echo 0)" ;;
    ip_addr_src) echo "$n:static" ;;
    ip_addr) echo "$n:$addr" ;;
    subnet_mask) echo "$n:255.0.0.0" ;;
    mac_addr) echo "$n:02:00:$(echo "$addr" | awk -F. '{printf "%02x:%02x:%02x:%02x", $1, $2, $3, $4}')" ;;
    *_ip_addr) echo "$n:0.0.0.0" ;;
    *_mac_addr) echo "$n:00:00:00:00:00:00" ;;
  esac
done
