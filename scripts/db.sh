#!/usr/bin/env bash
# Installs MariaDB from Debian's packages when absent, starts it on loopback with
# lower_case_table_names=1 and creates the database and the user the program connects with.
set -euo pipefail
DB_NAME=${DB_NAME:-imp}
DB_USER=${DB_USER:-imp}
DB_PASSWORD=${DB_PASSWORD:-imp}

if ! command -v mariadbd >/dev/null 2>&1 && ! command -v mysqld >/dev/null 2>&1; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi

cat > /etc/mysql/mariadb.conf.d/99-imp.cnf <<CNF
[mysqld]
bind-address = 127.0.0.1
port = 3306
lower_case_table_names = 1
character-set-server = utf8mb4
collation-server = utf8mb4_general_ci
log_bin_trust_function_creators = 1
CNF

if ! mysqladmin ping --silent >/dev/null 2>&1; then
    mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
    (service mariadb start || service mysql start) >/dev/null 2>&1 || (mysqld_safe >/dev/null 2>&1 &)
    for _ in $(seq 1 60); do
        mysqladmin ping --silent >/dev/null 2>&1 && break
        sleep 1
    done
fi
mysqladmin ping --silent

mysql -uroot <<SQL
CREATE DATABASE IF NOT EXISTS \`$DB_NAME\` DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS '$DB_USER'@'localhost' IDENTIFIED BY '$DB_PASSWORD';
CREATE USER IF NOT EXISTS '$DB_USER'@'127.0.0.1' IDENTIFIED BY '$DB_PASSWORD';
GRANT ALL PRIVILEGES ON \`$DB_NAME\`.* TO '$DB_USER'@'localhost';
GRANT ALL PRIVILEGES ON \`$DB_NAME\`.* TO '$DB_USER'@'127.0.0.1';
FLUSH PRIVILEGES;
SQL
echo "MariaDB is up on 127.0.0.1:3306, database $DB_NAME, user $DB_USER"
