#!/bin/sh
# r2public.sh R.java RES_DIR OUT_DIR [AAPT_R.java]
# Writes OUT_DIR/values/public.xml so that aapt gives each resource that RES_DIR defines the id
# that the hand-written R.java declares (R.java entries with no resource are skipped; every id is
# declared). With a 4th argument (the R.java aapt wrote with -J), checks instead that aapt used
# R.java's id for every resource it compiled, and fails if not.
set -e
export LC_ALL=C
defined() { # "type name" of every resource RES_DIR defines (files and values)
  for f in "$RES"/*/*; do
    d=${f%/*}; d=${d##*/}; t=${d%%-*}; n=${f##*/}; n=${n%%.*}
    [ "$t" = values ] || echo "$t $n"
  done
  cat "$RES"/values*/*.xml 2>/dev/null | awk '{
    while (match($0, /<[a-z-]+( type="[a-z]+")? name="[^"]*"/)) {
      s = substr($0, RSTART + 1, RLENGTH - 1); $0 = substr($0, RSTART + RLENGTH)
      t = s; sub(/ .*/, "", t); if (match(s, /type="[a-z]+"/)) t = substr(s, RSTART + 6, RLENGTH - 7)
      sub(/.*name="/, "", s); sub(/"$/, "", s)
      if (t ~ /-array$/) t = "array"; if (t == "declare-styleable") continue
      print t, s } }'
}
ids() { # "type name 0xid" for every int constant of R.java ($1) that is defined in res (or is an id)
  { defined; echo '@@R'; cat "$1"; } | awk '
    /^@@R$/ { r = 1; next }
    !r { n = $2; m = n; gsub(/[.-]/, "_", m); real[$1 SUBSEP m] = n; next }
    match($0, /(^|[ \t])class[ \t]+[A-Za-z0-9_]+[ \t]*(\{|$)/) { t = substr($0, RSTART, RLENGTH); sub(/^[ \t]*class[ \t]+/, "", t); sub(/[ \t{]*$/, "", t) }
    t != "styleable" && match($0, /int[ \t]+[A-Za-z0-9_]+[ \t]*=[ \t]*0[xX][0-9a-fA-F]+/) {
      s = substr($0, RSTART, RLENGTH); sub(/int[ \t]+/, "", s); split(s, a, /[ \t]*=[ \t]*/)
      if ((t SUBSEP a[1]) in real) print t, real[t SUBSEP a[1]], tolower(a[2])
      else if (t == "id") print t, a[1], tolower(a[2]) }'
}
RES=$2
if [ -n "$4" ]; then
  ids "$1" | sort > "$3.want"; ids "$4" | sort > "$3.got"
  if comm -23 "$3.want" "$3.got" | grep .; then echo "aapt ids differ from $1 (above)" >&2; exit 1; fi
  exit 0
fi
rm -rf "$3"; mkdir -p "$3/values"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  ids "$1" | awk '{ printf "  <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", $1, $2, $3
                   if ($1 == "id") printf "  <item type=\"id\" name=\"%s\"/>\n", $2 }' # @+id alone is not enough
  echo '</resources>'; } > "$3/values/public.xml"
