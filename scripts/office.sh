#!/usr/bin/env bash
# Installs, when absent, what the document jobs convert and draw with: LibreOffice (office to PDF)
# and a Chinese font for watermarks and PDF export.
set -euo pipefail
if ! command -v soffice >/dev/null 2>&1 || ! dpkg -s fonts-arphic-uming >/dev/null 2>&1; then
    apt-get update -qq
    DEBIAN_FRONTEND=noninteractive apt-get install -y -qq --no-install-recommends \
        libreoffice-writer-nogui fonts-arphic-uming >/dev/null
fi
echo "LibreOffice: $(command -v soffice)"
