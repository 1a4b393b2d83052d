#!/bin/bash
# Local Parse Server for lesson sync: bash server/run.sh start|stop
set -euo pipefail
cd "$(dirname "$0")"
D=/tmp/american-conversation-pg BIN=/usr/lib/postgresql/15/bin
pg() { runuser -u postgres -- "$BIN/$@"; }
case "${1:-}" in
start)
  [ -d node_modules ] || npm ci --no-audit --no-fund
  mkdir -p $D && chown postgres: $D
  if [ ! -f $D/data/PG_VERSION ]; then
    pg initdb -D $D/data -U postgres -A peer --auth-host=scram-sha-256 >/dev/null
    printf "listen_addresses='127.0.0.1'\nport=55432\nunix_socket_directories='$D'\n" >> $D/data/postgresql.conf
  fi
  pg pg_ctl -D $D/data -l $D/pg.log -w status >/dev/null || pg pg_ctl -D $D/data -l $D/pg.log -w start >/dev/null
  if ! pg psql -h $D -p 55432 -U postgres -tAc "select 1 from pg_roles where rolname='parse'" | grep -q 1; then
    pg psql -h $D -p 55432 -U postgres -qc "create role parse login password 'parse'"
    pg createdb -h $D -p 55432 -U postgres -O parse parse
  fi
  [ -f $D/node.pid ] && kill "$(cat $D/node.pid)" 2>/dev/null && sleep 1
  node index.js > $D/node.log 2>&1 &
  echo $! > $D/node.pid
  for _ in $(seq 60); do
    [ "$(curl -s -o /dev/null -w '%{http_code}' http://127.0.0.1:1337/parse/health)" = 200 ] && exit 0
    kill -0 "$(cat $D/node.pid)" 2>/dev/null || break
    sleep 1
  done
  tail -30 $D/node.log; exit 1 ;;
stop)
  [ -f $D/node.pid ] && { kill "$(cat $D/node.pid)" 2>/dev/null || true; rm -f $D/node.pid; }
  [ -f $D/data/PG_VERSION ] && pg pg_ctl -D $D/data -w stop -m fast >/dev/null 2>&1 || true ;;
*) echo "usage: $0 start|stop" >&2; exit 2 ;;
esac
