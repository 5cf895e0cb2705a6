#!/usr/bin/env bash
# Builds the library and runs all tests, starting the MariaDB server that the
# MySQL tests use (installed from Debian's packages when it is missing).
set -euo pipefail
cd "$(dirname "$0")"

if ! command -v mariadbd >/dev/null 2>&1; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
if ! mariadb-admin ping --silent 2>/dev/null; then
    mkdir -p /run/mysqld
    chown mysql:mysql /run/mysqld 2>/dev/null || true
    (mariadbd --user=mysql --bind-address=127.0.0.1 --port=3306 >/tmp/velbetro-mariadb.log 2>&1 &)
    for i in $(seq 1 60); do
        mariadb-admin ping --silent 2>/dev/null && break
        sleep 1
    done
fi
mariadb -u root <<'SQL'
CREATE DATABASE IF NOT EXISTS velbetro_test;
CREATE USER IF NOT EXISTS 'velbetro'@'127.0.0.1' IDENTIFIED BY 'velbetro';
GRANT ALL PRIVILEGES ON velbetro_test.* TO 'velbetro'@'127.0.0.1';
FLUSH PRIVILEGES;
SQL

mvn -B -ntp test
