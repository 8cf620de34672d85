#!/usr/bin/env bash
# Installs from Debian's packages and starts, on this machine only, the servers that the tests
# and the example use; safe to run again:
#   MariaDB on 127.0.0.1:3306, database hwdb, user hwuser with password hwpass
#   Redis on 127.0.0.1:6379 and 127.0.0.1:6380
set -euo pipefail

if ! command -v mariadbd >/dev/null || ! command -v redis-server >/dev/null; then
	apt-get update -qq
	apt-get install -y -qq mariadb-server redis-server >/dev/null
fi

if ! mysqladmin ping --silent >/dev/null 2>&1; then
	mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
	mysqld_safe --bind-address=127.0.0.1 --port=3306 >/dev/null 2>&1 &
	for _ in $(seq 60); do mysqladmin ping --silent >/dev/null 2>&1 && break; sleep 1; done
fi
mysql -uroot <<'SQL'
CREATE DATABASE IF NOT EXISTS hwdb;
CREATE USER IF NOT EXISTS 'hwuser'@'localhost' IDENTIFIED BY 'hwpass';
CREATE USER IF NOT EXISTS 'hwuser'@'127.0.0.1' IDENTIFIED BY 'hwpass';
GRANT ALL PRIVILEGES ON hwdb.* TO 'hwuser'@'localhost', 'hwuser'@'127.0.0.1';
SQL

for port in 6379 6380; do
	if ! redis-cli -h 127.0.0.1 -p "$port" ping >/dev/null 2>&1; then
		redis-server --bind 127.0.0.1 --port "$port" --daemonize yes --save '' --appendonly no \
			--dir /tmp --pidfile "/tmp/redis-$port.pid" --logfile "/tmp/redis-$port.log"
		for _ in $(seq 30); do redis-cli -h 127.0.0.1 -p "$port" ping >/dev/null 2>&1 && break; sleep 1; done
	fi
done
echo "services: MariaDB 127.0.0.1:3306 (hwdb, hwuser), Redis 127.0.0.1:6379 and 6380"
