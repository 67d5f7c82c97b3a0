// Stand-in for the mod's native terrain library (tt_*, API 9): small deterministic terrain from the world spec, seed and coordinates.
#include <math.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define FAILED INT32_MIN
#define SEA 63
#define MAXR 64
#define MAXA 16

static const char *STATES[] = {"minecraft:air", "minecraft:stone", "minecraft:dirt",
    "minecraft:grass_block[snowy=false]", "minecraft:sand", "minecraft:water[level=0]", "minecraft:snow_block",
    "minecraft:short_grass", "minecraft:oak_log[axis=y]", "minecraft:oak_leaves", "minecraft:chest"};
enum { AIR, STONE, DIRT, GRASS, SAND, WATER, SNOW, TUFT, LOG, LEAVES, CHEST, NSTATES };
static const char *BIOMES[] = {"minecraft:ocean", "minecraft:beach", "minecraft:plains", "minecraft:forest",
    "minecraft:snowy_plains"};
enum { OCEAN, BEACH, PLAINS, FOREST, SNOWY, NBIOMES };

static const char BUILTIN[] =
    "{\"rules\":{\"continent_scale\":1.0,\"ocean_km\":0.75},"
    "\"recipes\":["
    "{\"name\":\"Greenhold\",\"description\":\"Rolling grassland with oak woods.\",\"weight\":2,"
    "\"continent\":{\"size_blocks\":2048},\"ranges\":{\"continent.size_blocks\":[1536,2560]},"
    "\"biome\":{\"landform\":\"rolling\",\"plants\":[{\"plant\":\"short_grass\",\"share\":1.0}],"
    "\"fauna\":[{\"animal\":\"aurochs\",\"weight\":4},{\"animal\":\"wild_boar\",\"weight\":2}]}},"
    "{\"name\":\"Highfell\",\"description\":\"A tall island with snowy tops.\",\"weight\":1,"
    "\"continent\":{\"size_blocks\":3072},"
    "\"biome\":{\"landform\":\"peaks\",\"plants\":[{\"plant\":\"short_grass\",\"share\":0.3}],"
    "\"fauna\":[{\"animal\":\"ibex\",\"weight\":3}]}}],"
    "\"structures\":{\"enabled\":true,\"rates\":{\"cairn\":1.0}},"
    "\"vanilla_structures\":{\"mode\":\"off\"}}";

static __thread char err[512];
static int fail(const char *fmt, ...) {
  va_list a;
  va_start(a, fmt);
  vsnprintf(err, sizeof err, fmt, a);
  va_end(a);
  return FAILED;
}

/* The string-getter protocol: the UTF-8 length, copied when a buffer is given; no terminator. */
static int64_t give(const char *s, int64_t n, char *buf, int64_t cap) {
  if (buf && cap > 0) memcpy(buf, s, n < cap ? n : cap);
  return n;
}

typedef struct { char *p; size_t n, cap; } Buf;
static void put(Buf *b, const char *fmt, ...) {
  va_list a;
  va_start(a, fmt);
  int n = vsnprintf(NULL, 0, fmt, a);
  va_end(a);
  if (b->n + n + 1 > b->cap) {
    b->cap = (b->n + n + 1) * 2;
    b->p = realloc(b->p, b->cap);
  }
  va_start(a, fmt);
  vsnprintf(b->p + b->n, n + 1, fmt, a);
  va_end(a);
  b->n += n;
}
static int64_t give_buf(Buf *b, char *buf, int64_t cap) {
  int64_t n = give(b->p ? b->p : "", b->n, buf, cap);
  free(b->p);
  return n;
}

/* ---- A tiny JSON reader over a span: values are found in place, never copied into a tree. ---- */
typedef struct { const char *p, *e; } J;
static const char *ws(const char *p, const char *e) {
  while (p < e && (*p == ' ' || *p == '\n' || *p == '\r' || *p == '\t')) p++;
  return p;
}
static const char *skip(const char *p, const char *e, int depth) {
  p = ws(p, e);
  if (p >= e || depth > 64) return NULL;
  if (*p == '"') {
    for (p++; p < e; p++) {
      if (*p == '\\') p++;
      else if (*p == '"') return p + 1;
    }
    return NULL;
  }
  if (*p == '{' || *p == '[') {
    char close = *p == '{' ? '}' : ']';
    int obj = *p == '{';
    p = ws(p + 1, e);
    if (p < e && *p == close) return p + 1;
    for (;;) {
      if (obj) {
        if (p >= e || *p != '"' || !(p = skip(p, e, depth + 1))) return NULL;
        p = ws(p, e);
        if (p >= e || *p++ != ':') return NULL;
      }
      if (!(p = skip(p, e, depth + 1))) return NULL;
      p = ws(p, e);
      if (p < e && *p == ',') p = ws(p + 1, e);
      else return p < e && *p == close ? p + 1 : NULL;
    }
  }
  static const char *lit[] = {"true", "false", "null"};
  for (int i = 0; i < 3; i++) {
    size_t n = strlen(lit[i]);
    if ((size_t)(e - p) >= n && !memcmp(p, lit[i], n)) return p + n;
  }
  const char *s = p;
  while (p < e && strchr("+-.eE0123456789", *p)) p++;
  return p > s && (*s == '-' || (*s >= '0' && *s <= '9')) ? p : NULL;
}
static J get(J o, const char *key) {
  J none = {0, 0};
  if (!o.p || *o.p != '{') return none;
  size_t kl = strlen(key);
  for (const char *p = ws(o.p + 1, o.e); p < o.e && *p == '"';) {
    const char *ke = skip(p, o.e, 0), *v = ws(ws(ke, o.e) + 1, o.e);
    if ((size_t)(ke - p - 2) == kl && !memcmp(p + 1, key, kl)) return (J){v, o.e};
    p = ws(skip(v, o.e, 0), o.e);
    if (*p != ',') break;
    p = ws(p + 1, o.e);
  }
  return none;
}
static J elem(J a, int i) {
  J none = {0, 0};
  if (!a.p || *a.p != '[') return none;
  const char *p = ws(a.p + 1, a.e);
  if (*p == ']') return none;
  while (i-- > 0) {
    p = ws(skip(p, a.e, 0), a.e);
    if (*p != ',') return none;
    p = ws(p + 1, a.e);
  }
  return (J){p, a.e};
}
static double num(J v, double def) {
  if (!v.p) return def;
  if (*v.p == 't') return 1;
  if (*v.p == 'f') return 0;
  if (*v.p != '-' && (*v.p < '0' || *v.p > '9')) return def;
  char tmp[64];
  size_t n = skip(v.p, v.e, 0) - v.p;
  if (n >= sizeof tmp) n = sizeof tmp - 1;
  memcpy(tmp, v.p, n);
  tmp[n] = 0;
  return strtod(tmp, NULL);
}
/* A string value, with \" and \\ unescaped; 0 when the value is no string. */
static int str(J v, char *out, size_t cap) {
  if (!v.p || *v.p != '"') return 0;
  size_t n = 0;
  for (const char *p = v.p + 1; *p != '"' && n + 1 < cap; p++) out[n++] = *p == '\\' ? *++p : *p;
  out[n] = 0;
  return 1;
}

/* ---- Seeded hashing and value noise ---- */
static uint64_t mix(uint64_t z) {
  z = (z ^ (z >> 30)) * 0xBF58476D1CE4E5B9ULL;
  z = (z ^ (z >> 27)) * 0x94D049BB133111EBULL;
  return z ^ (z >> 31);
}
static uint64_t hash3(uint64_t s, int64_t a, int64_t b) {
  return mix(s ^ mix((uint64_t)a * 0x9E3779B97F4A7C15ULL ^ (uint64_t)b * 0xC2B2AE3D27D4EB4FULL));
}
static double unit(uint64_t h) { return (h >> 11) * 0x1p-53; }
static double noise(uint64_t s, double x, double z) {
  double fx = floor(x), fz = floor(z), tx = x - fx, tz = z - fz;
  tx = tx * tx * (3 - 2 * tx);
  tz = tz * tz * (3 - 2 * tz);
  int64_t ix = (int64_t)fx, iz = (int64_t)fz;
  double a = unit(hash3(s, ix, iz)), b = unit(hash3(s, ix + 1, iz));
  double c = unit(hash3(s, ix, iz + 1)), d = unit(hash3(s, ix + 1, iz + 1));
  return 2 * ((a + (b - a) * tx) * (1 - tz) + (c + (d - c) * tx) * tz) - 1;
}

/* ---- The world ---- */
typedef struct {
  char name[64];
  double weight, lo, hi, relief, tuft;
  char animal[MAXA][64], acategory[MAXA][32];
  int aweight[MAXA], aanywhere[MAXA], na;
} Recipe;
typedef struct {
  uint64_t seed;
  int minY, height, one, spawn, nr, cairns;
  double scale, hs, sea, pitch, wsum;
  Recipe r[MAXR];
  pthread_mutex_t lock;
  int64_t *prepared;
  int nprepared, capprepared;
} W;
typedef struct { int i, j, recipe, seed, x, z, size; } Cont;

static int cont(const W *w, int i, int j, Cont *c) {
  if (w->one && (i || j)) return 0;
  uint64_t h = hash3(w->seed, i, j);
  int k = 0;
  if (i == 0 && j == 0 && w->spawn >= 0) k = w->spawn;
  else {
    double pick = unit(h) * w->wsum;
    for (k = 0; k < w->nr; k++)
      if (w->r[k].weight > 0 && (pick -= w->r[k].weight) < 0) break;
    while (k == w->nr || w->r[k].weight <= 0) k--;
  }
  const Recipe *r = &w->r[k];
  *c = (Cont){i, j, k, (int)(h >> 32), 0, 0, 0};
  c->size = (int)((r->lo + (r->hi - r->lo) * unit(mix(h + 1))) * w->scale);
  double room = w->pitch - c->size;
  c->x = (int)floor(i * w->pitch + room * unit(mix(h + 2)));
  c->z = (int)floor(j * w->pitch + room * unit(mix(h + 3)));
  return 1;
}
/* Above 0 on land: 1 at the heart of the continent, falling to 0 at a noisy coast. */
static double elev(const Cont *c, double x, double z) {
  double r = 0.4 * c->size, d = hypot(x - (c->x + c->size / 2.0), z - (c->z + c->size / 2.0)) / r;
  return 1 - d + 0.25 * noise((uint64_t)c->seed, x / 256, z / 256);
}
static int height(const W *w, const Recipe *r, double e, double x, double z) {
  int g = e > 0 ? SEA + 1 + (int)floor(e * 70 * w->hs * r->relief
                                       + noise(w->seed ^ 0x5bd1, x / 48, z / 48) * 8 * fmin(1, e * 4))
                : SEA - (int)fmin(40, 4 - e * 40);
  int lo = w->minY + 1, hi = w->minY + w->height - 16;
  return g < lo ? lo : g > hi ? hi : g;
}
/* The first Y above the ground at (x, z), and the continent it belongs to (recipe -1 at sea). */
static int ground(const W *w, int x, int z, Cont *owner) {
  int i = (int)floor(x / w->pitch), j = (int)floor(z / w->pitch);
  double best = -3;
  Cont c;
  owner->recipe = -1;
  for (int a = i - 1; a <= i + 1; a++)
    for (int b = j - 1; b <= j + 1; b++) {
      if (!cont(w, a, b, &c)) continue;
      double e = elev(&c, x, z);
      if (e > best) best = e, *owner = c;
    }
  int g = height(w, owner->recipe >= 0 ? &w->r[owner->recipe] : &w->r[0], best, x, z);
  if (g <= SEA) owner->recipe = -1;
  return g;
}

typedef struct { int g, biome, surf, cover, recipe; } Col;
static void column(const W *w, int x, int z, Col *c) {
  Cont o;
  c->g = ground(w, x, z, &o);
  c->recipe = o.recipe;
  c->biome = c->g <= SEA ? OCEAN : c->g <= SEA + 3 ? BEACH : c->g >= 140 ? SNOWY
      : noise(w->seed ^ 0xf0e57, x / 96.0, z / 96.0) > 0.15 ? FOREST : PLAINS;
  c->surf = c->biome == OCEAN ? DIRT : c->biome == BEACH ? SAND : c->biome == SNOWY ? SNOW : GRASS;
  c->cover = c->surf == GRASS && unit(hash3(w->seed ^ 0x7u, x, z)) < 0.15 * w->r[o.recipe].tuft ? TUFT : AIR;
}

typedef struct { int x, z, foot, trunkTop, crownBottom, crownTop, radius; } Tree;
/* At most one oak in each 8x8 cell, its crown inside the cell, so trees never cross a chunk. */
static int tree(const W *w, int ci, int cj, Tree *t) {
  uint64_t h = hash3(w->seed ^ 0x7ee5, ci, cj);
  int x = ci * 8 + 2 + (int)(h & 3), z = cj * 8 + 2 + (int)((h >> 2) & 3);
  Col c;
  column(w, x, z, &c);
  double chance = c.biome == FOREST ? 0.5 : c.biome == PLAINS ? 0.06 : 0;
  if (unit(h >> 8 | h << 56) >= chance || c.g + 8 > w->minY + w->height) return 0;
  int top = c.g + 4 + (int)((h >> 4) % 3);
  *t = (Tree){x, z, c.g, top, top - 2, top + 2, 2};
  return 1;
}
static int leafy(const Tree *t, int x, int y, int z) {
  int d = abs(x - t->x) + abs(z - t->z);
  return y >= t->crownBottom && y < t->crownTop && d <= (y == t->crownTop - 1 ? 1 : t->radius);
}
/* A continent's cairn, a short stone pillar near its heart with a chest on top, when structures are on. */
static int cairn(const W *w, const Cont *c, int *x, int *z) {
  if (!w->cairns) return 0;
  uint64_t h = mix((uint64_t)c->seed ^ 0xca1);
  *x = c->x + c->size / 2 + (int)(h % (c->size / 4 + 1)) - c->size / 8;
  *z = c->z + c->size / 2 + (int)((h >> 16) % (c->size / 4 + 1)) - c->size / 8;
  return 1;
}

/* The cairn standing on dry ground in chunk (cx, cz), if any: its column and the first Y above the ground. */
static int cairnIn(const W *w, int cx, int cz, int *x, int *z, int *g) {
  Cont c, o;
  if (!cont(w, (int)floor(cx * 16 / w->pitch), (int)floor(cz * 16 / w->pitch), &c) || !cairn(w, &c, x, z)
      || *x >> 4 != cx || *z >> 4 != cz)
    return 0;
  *g = ground(w, *x, *z, &o);
  return *g > SEA;
}

/* ---- The API ---- */
int tt_api_version(void) { return 9; }
int tt_state_count(void) { return NSTATES; }
int tt_biome_count(void) { return NBIOMES; }
int64_t tt_state_string(int i, char *buf, int64_t cap) {
  const char *s = i >= 0 && i < NSTATES ? STATES[i] : "";
  return give(s, strlen(s), buf, cap);
}
int64_t tt_biome_name(int i, char *buf, int64_t cap) {
  const char *s = i >= 0 && i < NBIOMES ? BIOMES[i] : "";
  return give(s, strlen(s), buf, cap);
}
int64_t tt_builtin_world(char *buf, int64_t cap) { return give(BUILTIN, sizeof BUILTIN - 1, buf, cap); }
int64_t tt_last_error(char *buf, int64_t cap) { return give(err, strlen(err), buf, cap); }
int64_t tt_structure_kinds(char *buf, int64_t cap) {
  Buf b = {0};
  J doc = {BUILTIN, BUILTIN + sizeof BUILTIN - 1}, rs = get(doc, "recipes");
  put(&b, "[{\"id\":\"cairn\",\"name\":\"Cairns\",\"blurb\":\"A pile of stones at the heart of a continent\","
          "\"continents\":[");
  char name[64];
  for (int k = 0; str(get(elem(rs, k), "name"), name, sizeof name); k++) put(&b, "%s\"%s\"", k ? "," : "", name);
  put(&b, "]}]");
  return give_buf(&b, buf, cap);
}

void *tt_open(const char *json, int64_t len, int64_t seed, int minY, int height) {
  J doc = {json, json + len};
  const char *end = skip(json, doc.e, 0);
  if (!end || ws(end, doc.e) != doc.e) return fail("the world spec is not valid JSON"), NULL;
  doc.p = ws(json, doc.e);
  if (*doc.p != '{') return fail("the world spec is not a JSON object"), NULL;
  if (height <= 0 || height % 16 || minY % 16) return fail("no world from Y %d with height %d", minY, height), NULL;
  W *w = calloc(1, sizeof *w);
  w->seed = (uint64_t)seed;
  w->minY = minY;
  w->height = height;
  J rules = get(doc, "rules"), rs = get(doc, "recipes"), st = get(doc, "structures");
  w->scale = num(get(rules, "continent_scale"), 1);
  double km = num(get(rules, "ocean_km"), 1);
  w->one = num(get(rules, "one_continent"), 0) > 0;
  w->hs = 1 + num(get(rules, "heights_follow_scale"), 0) * (sqrt(w->scale > 0 ? w->scale : 1) - 1);
  w->sea = km * 1000 * (1 + num(get(rules, "coast_spacing"), 0) * (w->scale - 1));
  w->cairns = num(get(st, "enabled"), 1) > 0 && num(get(get(st, "rates"), "cairn"), 1) > 0;
  const char *bad = NULL;
  char why[256];
  if (w->scale <= 0) bad = "rules.continent_scale must be above 0";
  else if (km < 0) bad = "rules.ocean_km can't be negative";
  double most = 0;
  for (J r; !bad && w->nr < MAXR && (r = elem(rs, w->nr)).p; w->nr++) {
    Recipe *x = &w->r[w->nr];
    if (!str(get(r, "name"), x->name, sizeof x->name)) {
      snprintf(why, sizeof why, "recipe %d has no name", w->nr);
      bad = why;
      break;
    }
    x->weight = num(get(r, "weight"), 1);
    x->lo = x->hi = num(get(get(r, "continent"), "size_blocks"), 8192);
    J range = get(get(r, "ranges"), "continent.size_blocks");
    if (elem(range, 1).p) {
      double a = num(elem(range, 0), x->lo), c = num(elem(range, 1), x->hi);
      x->lo = fmin(a, c), x->hi = fmax(a, c);
    }
    if (x->lo < 64) {
      snprintf(why, sizeof why, "recipe %s's continent is smaller than 64 blocks", x->name);
      bad = why;
      break;
    }
    J biome = get(r, "biome"), f = get(biome, "fauna"), p = get(biome, "plants");
    char form[32] = "";
    str(get(biome, "landform"), form, sizeof form);
    x->relief = strcmp(form, "peaks") ? 1 : 1.5;
    for (int k = 0; elem(p, k).p; k++) {
      char id[64] = "";
      if (str(get(elem(p, k), "plant"), id, sizeof id) && !strcmp(id, "short_grass"))
        x->tuft = num(get(elem(p, k), "share"), 1);
    }
    for (int k = 0; elem(f, k).p && x->na < MAXA; k++)
      if (str(get(elem(f, k), "animal"), x->animal[x->na], 64)) {
        if (!str(get(elem(f, k), "category"), x->acategory[x->na], 32)) strcpy(x->acategory[x->na], "creature");
        x->aanywhere[x->na] = num(get(elem(f, k), "anywhere"), 0) > 0;
        x->aweight[x->na++] = (int)lround(num(get(elem(f, k), "weight"), 1));
      }
    if (x->weight > 0) w->wsum += x->weight;
    most = fmax(most, x->hi);
  }
  if (!bad && w->nr == 0) bad = "the world spec has no recipes";
  if (!bad && w->wsum <= 0) bad = "no recipe has a weight above 0";
  char spawn[64];
  w->spawn = -1;
  if (!bad && str(get(doc, "spawn"), spawn, sizeof spawn)) {
    for (int k = 0; k < w->nr; k++)
      if (!strcmp(w->r[k].name, spawn)) w->spawn = k;
    if (w->spawn < 0) snprintf(why, sizeof why, "the spawn continent %s is no recipe", spawn), bad = why;
  }
  if (bad) {
    fail("%s", bad);
    free(w);
    return NULL;
  }
  w->pitch = most * w->scale + w->sea;
  pthread_mutex_init(&w->lock, NULL);
  return w;
}

void tt_close(W *w) {
  if (!w) return;
  pthread_mutex_destroy(&w->lock);
  free(w->prepared);
  free(w);
}

int tt_ground(W *w, int x, int z, int *water) {
  Cont o;
  int g = ground(w, x, z, &o);
  *water = g <= SEA ? SEA + 1 : g;
  return g;
}

int tt_biomes(W *w, int cx, int cz, uint8_t *out) {
  for (int q = 0; q < 16; q++) {
    Col c;
    column(w, cx * 16 + (q & 3) * 4 + 2, cz * 16 + (q >> 2) * 4 + 2, &c);
    out[q] = (uint8_t)c.biome;
  }
  return 0;
}

int tt_chunk(W *w, int cx, int cz, int *states, uint8_t *biomes) {
  int x0 = cx * 16, z0 = cz * 16, top = w->minY + 1;
  Col cols[256];
  for (int i = 0; i < 256; i++) {
    column(w, x0 + (i & 15), z0 + (i >> 4), &cols[i]);
    int t = cols[i].g <= SEA ? SEA + 1 : cols[i].g + 1;
    if (t > top) top = t;
  }
  Tree trees[4];
  int nt = 0;
  for (int a = 0; a < 2; a++)
    for (int b = 0; b < 2; b++)
      if (tree(w, cx * 2 + a, cz * 2 + b, &trees[nt])) {
        if (trees[nt].crownTop > top) top = trees[nt].crownTop;
        nt++;
      }
  int cairnX, cairnZ, cairnG, hasCairn = cairnIn(w, cx, cz, &cairnX, &cairnZ, &cairnG);
  if (hasCairn && cairnG + 4 > top) top = cairnG + 4;
  if (top > w->minY + w->height) top = w->minY + w->height;
  memset(states, 0, (size_t)(top - w->minY) * 256 * sizeof(int));
  for (int i = 0; i < 256; i++) {
    Col *k = &cols[i];
    for (int y = w->minY; y < top; y++) {
      int s = y < k->g - 4 ? STONE : y < k->g - 1 ? DIRT : y == k->g - 1 ? k->surf
          : y <= SEA ? WATER : y == k->g ? k->cover : AIR;
      states[(y - w->minY) * 256 + i] = s;
    }
  }
  for (int n = 0; n < nt; n++) {
    Tree *t = &trees[n];
    for (int y = t->foot; y < t->crownTop; y++)
      for (int i = 0; i < 256; i++) {
        int x = x0 + (i & 15), z = z0 + (i >> 4);
        int *s = &states[(y - w->minY) * 256 + i];
        if (x == t->x && z == t->z && y < t->trunkTop) *s = LOG;
        else if (leafy(t, x, y, z) && *s == AIR) *s = LEAVES;
      }
  }
  if (hasCairn) {
    int i = (cairnZ & 15) * 16 + (cairnX & 15);
    for (int y = cairnG; y < cairnG + 4 && y < top; y++) states[(y - w->minY) * 256 + i] = y < cairnG + 3 ? STONE : CHEST;
  }
  tt_biomes(w, cx, cz, biomes);
  return top;
}

int tt_biomes3d(W *w, int cx, int cz, uint8_t *out, int64_t cap) {
  int layers = w->height / 4;
  if (cap < (int64_t)layers * 16) return fail("%lld bytes is no room for %d biome layers", (long long)cap, layers);
  tt_biomes(w, cx, cz, out);
  for (int l = 1; l < layers; l++) memcpy(out + l * 16, out, 16);
  return layers * 16;
}

int tt_spawn(W *w, int *out) {
  Cont c;
  cont(w, 0, 0, &c);
  for (int r = 0; r < c.size / 2; r += 16)
    for (int a = 0; a < 16; a++) {
      int x = c.x + c.size / 2 + (int)(r * cos(a * M_PI / 8)), z = c.z + c.size / 2 + (int)(r * sin(a * M_PI / 8));
      Col k;
      column(w, x, z, &k);
      if (k.biome == PLAINS || k.biome == FOREST) {
        out[0] = x, out[1] = k.g, out[2] = z;
        return 0;
      }
      if (r == 0) break;
    }
  return fail("no grassland for a spawn on the first continent");
}

int tt_layout(W *w, float x0, float z0, float x1, float z1, int limit, int *out) {
  int n = 0;
  for (int i = (int)floor(x0 / w->pitch); i <= (int)floor(x1 / w->pitch); i++)
    for (int j = (int)floor(z0 / w->pitch); j <= (int)floor(z1 / w->pitch); j++) {
      Cont c;
      if (n >= limit || !cont(w, i, j, &c) || c.x > x1 || c.z > z1 || c.x + c.size < x0 || c.z + c.size < z0)
        continue;
      memcpy(out + 7 * n++, &c, sizeof c);
    }
  return n;
}

static void paint(uint8_t *px, int g) {
  uint8_t land[4] = {(uint8_t)(60 + g), (uint8_t)(120 + g / 2), 60, 255};
  uint8_t sea[4] = {44, 60, (uint8_t)(128 + 2 * (g > 20 ? g - 20 : 0)), 255};
  uint8_t snow[4] = {240, 240, 245, 255};
  memcpy(px, g <= SEA ? sea : g >= 140 ? snow : land, 4);
}

int tt_preview_cell(W *w, int i, int j, int size, uint8_t *out) {
  Cont c, o;
  if (!cont(w, i, j, &c)) return fail("no continent in cell %d, %d", i, j);
  int peak = FAILED;
  for (int p = 0; p < size * size; p++) {
    int g = ground(w, c.x + (int)((p % size + 0.5) * c.size / size), c.z + (int)((p / size + 0.5) * c.size / size), &o);
    paint(out + 4 * p, g);
    if (g > peak) peak = g;
  }
  return peak;
}

int tt_preview_recipe(W *w, int k, int seed, int size, uint8_t *out, int *sizeOut) {
  if (k < 0 || k >= w->nr) return fail("no recipe %d", k);
  const Recipe *r = &w->r[k];
  Cont c = {0, 0, k, seed, 0, 0, (int)((r->lo + r->hi) / 2 * w->scale)};
  *sizeOut = c.size;
  int peak = FAILED;
  for (int p = 0; p < size * size; p++) {
    double x = (p % size + 0.5) * c.size / size, z = (p / size + 0.5) * c.size / size;
    int g = height(w, r, elev(&c, x, z), x, z);
    paint(out + 4 * p, g);
    if (g > peak) peak = g;
  }
  return peak;
}

int tt_travel(W *w, float *out) {
  double mean = 0;
  for (int k = 0; k < w->nr; k++)
    if (w->r[k].weight > 0) mean += w->r[k].weight * (w->r[k].lo + w->r[k].hi) / 2;
  out[0] = (float)(mean / w->wsum * w->scale);
  out[1] = (float)w->sea;
  out[2] = (float)w->pitch;
  out[3] = (float)(w->pitch - w->sea);
  return 0;
}

int64_t tt_describe(W *w, int x, int z, char *buf, int64_t cap) {
  Col c;
  column(w, x, z, &c);
  Buf b = {0};
  if (c.recipe < 0) put(&b, "open sea, floor at Y %d, %s", c.g - 1, BIOMES[c.biome]);
  else put(&b, "continent %s, ground at Y %d, %s", w->r[c.recipe].name, c.g - 1, BIOMES[c.biome]);
  return give_buf(&b, buf, cap);
}

int64_t tt_fauna(W *w, int x, int z, char *buf, int64_t cap) {
  Col c;
  column(w, x, z, &c);
  Buf b = {0};
  put(&b, "{\"key\":%d,\"spawns\":[", c.recipe);
  for (int k = 0, n = 0; c.recipe >= 0 && k < w->r[c.recipe].na; k++) {
    const Recipe *r = &w->r[c.recipe];
    if (r->aweight[k] <= 0) continue;
    put(&b, "%s{\"entity\":\"%s%s\",\"category\":\"%s\",\"min\":2,\"max\":4,\"weight\":%d,\"anywhere\":%s}", n++ ? "," : "",
        strchr(r->animal[k], ':') ? "" : "melvalor:", r->animal[k], r->acategory[k], r->aweight[k], r->aanywhere[k] ? "true" : "false");
  }
  put(&b, "]}");
  return give_buf(&b, buf, cap);
}

/* The cairn's chest and what it holds, and the wolf that keeps it. */
int64_t tt_marks(W *w, int cx, int cz, char *buf, int64_t cap) {
  Buf b = {0};
  int x, z, g, has = cairnIn(w, cx, cz, &x, &z, &g);
  put(&b, "{\"be\":[");
  if (has) put(&b, "[%d,%d,%d,\"{Items:[{Slot:0b,id:\\\"minecraft:bread\\\",count:3}]}\"]", x, g + 3, z);
  put(&b, "],\"entities\":[");
  if (has) put(&b, "[%.1f,%d,%.1f,\"melvalor:grey_wolf\",\"{}\"]", x + 1.5, g, z + 0.5);
  put(&b, "]}");
  return give_buf(&b, buf, cap);
}

int64_t tt_sites(W *w, int bx, int bz, int radius, char *buf, int64_t cap) {
  Buf b = {0};
  put(&b, "[");
  int n = 0;
  for (int i = (int)floor((bx - radius) / w->pitch); i <= (int)floor((bx + radius) / w->pitch); i++)
    for (int j = (int)floor((bz - radius) / w->pitch); j <= (int)floor((bz + radius) / w->pitch); j++) {
      Cont c;
      int x, z;
      if (cont(w, i, j, &c) && cairn(w, &c, &x, &z) && hypot(x - bx, z - bz) <= radius)
        put(&b, "%s{\"kind\":\"cairn\",\"continent\":\"%s\",\"x\":%d,\"z\":%d}", n++ ? "," : "", w->r[c.recipe].name, x, z);
    }
  put(&b, "]");
  return give_buf(&b, buf, cap);
}

/* Notes the continents near (x, z) as built; the count is those not built before. */
int tt_prepare(W *w, int x, int z, int radius, int sample) {
  (void)sample;
  int built = 0;
  pthread_mutex_lock(&w->lock);
  for (int i = (int)floor((x - radius) / w->pitch); i <= (int)floor((x + radius) / w->pitch); i++)
    for (int j = (int)floor((z - radius) / w->pitch); j <= (int)floor((z + radius) / w->pitch); j++) {
      Cont c;
      int64_t key = (int64_t)i << 32 | (uint32_t)j, seen = 0;
      if (!cont(w, i, j, &c)) continue;
      for (int k = 0; k < w->nprepared && !seen; k++) seen = w->prepared[k] == key;
      if (seen) continue;
      if (w->nprepared == w->capprepared)
        w->prepared = realloc(w->prepared, (w->capprepared = w->capprepared * 2 + 16) * sizeof(int64_t));
      w->prepared[w->nprepared++] = key;
      built++;
    }
  pthread_mutex_unlock(&w->lock);
  return built;
}

/* n x n columns every step blocks, 16 ints each (see FarColumns), and (from, to, state) runs: a trunk. */
int tt_lod(W *w, int x0, int z0, int n, int step, int *out, int *runs, int64_t cap) {
  int used = 0;
  for (int j = 0; j < n; j++)
    for (int i = 0; i < n; i++) {
      int x = x0 + i * step, z = z0 + j * step, *o = out + (j * n + i) * 16;
      Col c;
      column(w, x, z, &c);
      int v[16] = {c.g, c.cover == AIR ? -1 : c.cover, c.g <= SEA ? SEA + 1 : c.g, 0, c.surf, DIRT, STONE, 3, c.biome,
          INT32_MIN, INT32_MIN, LEAVES, -1, INT32_MIN, used / 3, 0};
      Tree t;
      if (tree(w, (int)floor(x / 8.0), (int)floor(z / 8.0), &t) && leafy(&t, x, t.crownBottom, z)) {
        v[9] = t.crownBottom, v[10] = t.crownTop;
        if (x == t.x && z == t.z) {
          v[12] = LOG, v[13] = t.foot, v[15] = 1;
          if (used + 3 <= cap) runs[used] = t.foot, runs[used + 1] = t.crownBottom, runs[used + 2] = LOG;
          used += 3;
        }
      }
      memcpy(o, v, sizeof v);
    }
  return used;
}

/* Trees whose trunk stands in the n x n area, 10 ints each: x, z, foot, trunk top, crown bottom and top,
   crown radius, trunk state, crown state, species (0, the oak). */
int tt_trees(W *w, int x0, int z0, int n, int stride, int *out, int64_t cap) {
  int used = 0, x1 = x0 + n * stride, z1 = z0 + n * stride;
  for (int ci = (int)floor(x0 / 8.0); ci * 8 < x1; ci++)
    for (int cj = (int)floor(z0 / 8.0); cj * 8 < z1; cj++) {
      Tree t;
      if (!tree(w, ci, cj, &t) || t.x < x0 || t.x >= x1 || t.z < z0 || t.z >= z1) continue;
      int v[10] = {t.x, t.z, t.foot, t.trunkTop, t.crownBottom, t.crownTop, t.radius, LOG, LEAVES, 0};
      if (used + 10 <= cap) memcpy(out + used, v, sizeof v);
      used += 10;
    }
  return used;
}
