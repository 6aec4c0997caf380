#!/usr/bin/env bash
# Starts the app under Robolectric as a user would (see README.md "Start"): the server replacement on
# loopback, then the launcher activity; writes target/start-screen.png and target/start-screen.txt.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false "$@"
