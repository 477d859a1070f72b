#!/usr/bin/env bash
# Stand-in for the cloud WebDAV service that the app's backup defaults to: a real WebDAV server,
# nginx's dav module with HTTP Basic auth, on loopback. Installs nginx from Debian's packages
# (and openssl) where missing, writes its config under $WEBDAV_HOME and starts it in the background.
#   stubs/webdav/start.sh          start (again) on http://127.0.0.1:8090/dav/
#   stubs/webdav/start.sh stop     stop it
# In the app's account screen: address http://127.0.0.1:8090/dav/, account plan, password plan100.
set -euo pipefail

PORT=${WEBDAV_PORT:-8090}
ACCOUNT=${WEBDAV_ACCOUNT:-plan}
PASSWORD=${WEBDAV_PASSWORD:-plan100}
HOME_DIR=${WEBDAV_HOME:-/tmp/plan-webdav}

if [ -f "$HOME_DIR/nginx.pid" ]; then
  kill "$(cat "$HOME_DIR/nginx.pid")" 2>/dev/null || true
  rm -f "$HOME_DIR/nginx.pid"
  sleep 0.5
fi
[ "${1:-}" = stop ] && exit 0

need=()
command -v nginx >/dev/null 2>&1 || [ -x /usr/sbin/nginx ] || need+=(nginx-light)
command -v openssl >/dev/null 2>&1 || need+=(openssl)
if [ ${#need[@]} -gt 0 ]; then
  SUDO=; [ "$(id -u)" -eq 0 ] || SUDO=sudo
  $SUDO apt-get update -qq
  DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -qq "${need[@]}" >/dev/null
fi
NGINX=$(command -v nginx || echo /usr/sbin/nginx)

mkdir -p "$HOME_DIR/data/dav" "$HOME_DIR/tmp"
chmod -R a+rwX "$HOME_DIR"
printf '%s:%s\n' "$ACCOUNT" "$(openssl passwd -apr1 "$PASSWORD")" > "$HOME_DIR/htpasswd"
cat > "$HOME_DIR/nginx.conf" <<CONF
daemon on;
pid $HOME_DIR/nginx.pid;
error_log $HOME_DIR/error.log;
$( [ "$(id -u)" -eq 0 ] && echo "user root;" )
events { worker_connections 64; }
http {
  access_log $HOME_DIR/access.log;
  client_body_temp_path $HOME_DIR/tmp;
  proxy_temp_path $HOME_DIR/tmp;
  fastcgi_temp_path $HOME_DIR/tmp;
  uwsgi_temp_path $HOME_DIR/tmp;
  scgi_temp_path $HOME_DIR/tmp;
  server {
    listen 127.0.0.1:$PORT;
    root $HOME_DIR/data;
    client_max_body_size 0;
    location /dav/ {
      # nginx makes a collection only from a path that ends in /; the app names it without
      if (\$request_method = MKCOL) { rewrite ^(.*[^/])\$ \$1/ break; }
      auth_basic "webdav";
      auth_basic_user_file $HOME_DIR/htpasswd;
      dav_methods PUT DELETE MKCOL COPY MOVE;
      dav_access user:rw group:rw all:r;
    }
  }
}
CONF
"$NGINX" -p "$HOME_DIR" -c "$HOME_DIR/nginx.conf"
echo "WebDAV server on http://127.0.0.1:$PORT/dav/ (account $ACCOUNT, password $PASSWORD)"
