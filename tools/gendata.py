#!/usr/bin/env python3
"""Writes the game's data files under src/main/resources/bin (and the tests' unitTest.bin):
flat one-colour PNG placeholders, silent WAV/MIDI placeholders, the animation containers
role.bin and res.bin, the UI forms ui.bin, the levels, active.bin and l1.bin.
Run from the project root: python3 tools/gendata.py
All numbers are big-endian, strings Java modified UTF-8 with a u2 length (DataInputStream)."""
import os
import struct
import zlib

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..')
BIN = os.path.join(ROOT, 'src', 'main', 'resources', 'bin')


def out(path, data):
    path = os.path.join(BIN, path)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'wb') as f:
        f.write(data)


def png(w, h, rgb):
    raw = b''.join(b'\0' + bytes([(rgb >> 16) & 255, (rgb >> 8) & 255, rgb & 255]) * w for _ in range(h))

    def chunk(kind, body):
        return struct.pack('>I', len(body)) + kind + body + struct.pack('>I', zlib.crc32(kind + body))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))


def wav():
    pcm = b'\x80' * 8000  # 1 s of 8 kHz 8-bit silence
    return (b'RIFF' + struct.pack('<I', 36 + len(pcm)) + b'WAVEfmt ' + struct.pack('<IHHIIHH', 16, 1, 1, 8000, 8000, 1, 8)
            + b'data' + struct.pack('<I', len(pcm)) + pcm)


def midi():
    track = b'\x00\xff\x51\x03\x07\xa1\x20' + b'\x83\x60\xff\x2f\x00'  # tempo, a rest, end of track
    return b'MThd' + struct.pack('>IHHH', 6, 0, 1, 96) + b'MTrk' + struct.pack('>I', len(track)) + track


def utf(s):
    b = s.encode('utf-8')
    return struct.pack('>H', len(b)) + b


def shorts(values):
    return b''.join(struct.pack('>h', v) for v in values)


def short_array(values):
    return struct.pack('>h', len(values)) + shorts(values)


# ---------------------------------------------------------------- images

IMAGES = {
    'exit': (40, 33, 0xc04040), 'gamecenter': (50, 40, 0x40a0c0), 'gamebg': (400, 240, 0x283848),
    'help': (400, 240, 0x304030), 'isexit': (200, 60, 0x604040), 'music': (200, 40, 0x406080),
    'yes1': (60, 30, 0x40c040), 'yes2': (60, 30, 0x206020), 'no1': (60, 30, 0xc04040), 'no2': (60, 30, 0x602020),
    'dlgname': (103, 16, 0x404080), 'process': (200, 10, 0x40c0c0), 'movelogo1': (200, 240, 0x202840),
    'movelogo2': (200, 60, 0x282048), 'powerbar': (80, 16, 0xe0c040), 'num0': (75, 7, 0xffffff),
    'num1': (208, 13, 0xffffff), 'num2': (160, 16, 0xffffff), 'move': (6, 12, 0xc0c0c0),
    'dialogblock': (200, 100, 0x303060), 'optionschar': (120, 207, 0xe0a040), 'story_1': (300, 100, 0x504030),
    'dialogCover': (400, 10, 0x806040), 'uiHPbar': (120, 8, 0xe04040), 'uiMPbar': (12, 8, 0x4080e0),
    'uiEXPbar': (120, 6, 0x40e080), 'UI_shuzired': (77, 7, 0xff4040), 'UI_shuzigreen': (77, 7, 0x40ff40),
    'mouse': (64, 16, 0xd0d0d0), 'suzi': (70, 20, 0xffe040), 'tishiwenzi': (56, 182, 0x80c0ff),
    'sp/moreGame': (200, 100, 0x305070), 'sp/gamelogo': (200, 80, 0xc08030), 'sp/teamlogo': (200, 80, 0x3080c0),
    'sp/star': (28, 14, 0xffd020), 'sp/logobg': (400, 240, 0x101018), 'sp/soundask': (400, 40, 0x404060),
    'sp/trans1': (60, 60, 0x606090), 'sp/trans2': (60, 60, 0x906060),
    # one tile sheet per level: two 40x20 tiles
    'map0': (80, 20, 0x586858), 'map1': (80, 20, 0x505060), 'map2': (80, 20, 0x605048), 'map6': (80, 20, 0x485868),
}
for i in range(6):
    IMAGES['sp/logo%d' % i] = (60, 60, 0x506070 + i * 0x101010)

# ---------------------------------------------------------------- animation sets
# A frame: ([parts], box, attack, hurt, reserve, move, skip); a part (mlg, module, dx, dy, layer).
# An action: (vx, vy, ay, [(frame, ticks)]).


class Anim:
    def __init__(self):
        self.frames = []
        self.actions = []

    def frame(self, parts, box=(0, 0, 0, 0), attack=(0, 0, 0, 0), hurt=0, reserve=0, move=0, skip=0):
        self.frames.append((parts, box, attack, hurt, reserve, move, skip))
        return len(self.frames) - 1

    def action(self, vx, vy, ay, seq):
        self.actions.append((vx, vy, ay, seq))

    def blob(self):
        b = struct.pack('>h', len(self.frames))
        for parts, box, attack, hurt, reserve, move, skip in self.frames:
            b += struct.pack('>b', len(parts))
            for mlg, module, dx, dy, layer in parts:
                b += struct.pack('>hhhhb', mlg, module, dx, dy, layer)
            b += shorts(box) + shorts(attack) + struct.pack('>bbhb', hurt, reserve, move, skip)
        b += struct.pack('>h', len(self.actions))
        for vx, vy, ay, seq in self.actions:
            b += struct.pack('>hhhh', vx, vy, ay, len(seq))
            for f, t in seq:
                b += struct.pack('>hb', f, t)
        return b


def mlg_blob(w, h, rgb, modules):
    p = png(w, h, rgb)
    b = struct.pack('>i', len(p)) + p + struct.pack('>h', len(modules))
    for m in modules:
        b += shorts(m)
    return b


def container(anims, mlgs):
    """The layout UI_1.loadRoleAnimation reads."""
    blobs = [a.blob() for a in anims]
    head = struct.pack('>hh', len(blobs), len(mlgs))
    offs = [0]
    for b in blobs:
        offs.append(offs[-1] + len(b))
    body = b''.join(struct.pack('>i', o) for o in offs) + b''.join(blobs)
    moffs = [0]
    for m in mlgs:
        moffs.append(moffs[-1] + len(m))
    return head + body + b''.join(struct.pack('>i', o) for o in moffs) + b''.join(mlgs)


MLGS = []


def new_mlg(w, h, rgb):
    """One flat image; module 0 is all of it, module 1 its upper third (an arm or a weapon)."""
    MLGS.append(mlg_blob(w, h, rgb, [(0, 0, w, h), (0, 0, w, h // 3)]))
    return len(MLGS) - 1


def body(mlg, w, h):
    return [(mlg, 0, -w // 2, -h, -1)]


def fighter(rgb, w=30, h=60, count=47, skill_action=None):
    """A fighter's set: every action of count is a stand; the moving, attacking and hurt ones
    are filled in by the callers through the returned frame ids."""
    a = Anim()
    m = new_mlg(w, h, rgb)
    box = (-w // 2, -h, w // 2, 0)
    still = a.frame(body(m, w, h), box)
    hit = a.frame(body(m, w, h) + [(m, 1, w // 2, -h * 2 // 3, -1)], box, (0, -h, w // 2 + 30, -h // 4), 0, 1)
    heavy = a.frame(body(m, w, h) + [(m, 1, w // 2, -h * 2 // 3, -1)], box, (0, -h, w // 2 + 40, 0), 1, 3)
    down = a.frame([(m, 0, -h // 2, -w, -1)], (-h // 2, -w, h // 2, 0))
    a.parts = (still, hit, heavy, down)
    for _ in range(count):
        a.action(0, 0, 0, [(still, 4)])
    return a


def set_action(a, i, vx, vy, ay, seq):
    a.actions[i] = (vx, vy, ay, seq)


def hero(rgb):
    a = fighter(rgb)
    still, hit, heavy, down = a.parts
    set_action(a, 1, 8, 8, 0, [(still, 3), (still, 3)])          # move
    set_action(a, 2, 16, 16, 0, [(still, 2), (still, 2)])        # run
    set_action(a, 3, 12, 12, 0, [(still, 2), (hit, 3), (still, 2)])  # run attack
    set_action(a, 5, 4, 4, 0, [(still, 2), (heavy, 3), (still, 2)])  # jump attack
    for i in (6, 7):                                              # attacks 1, 2
        set_action(a, i, 0, 0, 0, [(still, 2), (hit, 2), (still, 2)])
    for i in (8, 9, 10):                                          # attacks 3 to 5
        set_action(a, i, 0, 0, 0, [(still, 2), (heavy, 3), (still, 2)])
    for i in (11, 12, 15):                                        # stand hurts
        set_action(a, i, 4, 4, 0, [(still, 3), (still, 3)])
    for i in (13, 14):                                            # air hurts
        set_action(a, i, 6, 6, 0, [(down, 4), (down, 4), (down, 4)])
    set_action(a, 16, 0, 0, 0, [(down, 3), (still, 3)])           # rise
    set_action(a, 17, 0, 0, 0, [(down, 10), (down, 10)])          # die
    for i in range(19, 25):                                       # skills 1 to 6
        set_action(a, i, 0, 0, 0, [(still, 2), (heavy, 2), (heavy, 2), (still, 2)])
    set_action(a, 31, 0, 0, 0, [(still, 4), (still, 4), (still, 4)])   # change
    set_action(a, 32, 0, 0, 0, [(down, 3), (still, 3)])           # pick up
    for i in range(36, 41):                                       # parkour
        set_action(a, i, 12, 0, 0, [(still, 3), (hit, 3), (still, 3)])
    set_action(a, 46, 0, 0, 0, [(still, 2), (heavy, 3), (still, 2)])  # counterattack
    return a


def enemy(rgb, w=30, h=56, skill=False):
    a = fighter(rgb, w, h, 27)
    still, hit, heavy, down = a.parts
    m = a.frames[still][0][0][0]
    gun = a.frame(body(m, w, h), (-w // 2, -h, w // 2, 0), (w // 2, -h * 2 // 3, w // 2 + 4, -h // 2))
    # vy is the speed of a knock-up, so only the air hurts have one
    set_action(a, 1, 3, 0, 0, [(still, 3), (still, 3)])           # move
    set_action(a, 2, 6, 0, 0, [(still, 2), (still, 2)])           # run
    for i in (3, 4):                                              # attacks 1 and 2
        set_action(a, i, 0, 0, 0, [(still, 3), (hit, 2), (still, 3)])
    set_action(a, 5, 0, 0, 0, [(still, 2), (hit, 2), (still, 2), (still, 2), (still, 2)])  # attack 3: a mine on step 3
    set_action(a, 6, 6, 0, 0, [(still, 2), (hit, 3), (still, 2)])  # run attack
    set_action(a, 7, 3, 0, 0, [(still, 2), (hit, 2)] * 3 if skill else [(still, 2), (hit, 3), (still, 2)])
    set_action(a, 8, 2, 0, 0, [(still, 4), (still, 4)])           # recovery
    set_action(a, 11, 0, 0, 0, [(down, 6), (down, 6)])            # die
    set_action(a, 12, 3, 0, 0, [(still, 3), (still, 3)])          # stand hurt 1
    set_action(a, 13, 4, 0, 0, [(still, 3), (still, 3)])          # stand hurt 2
    for i in (14, 15, 18):                                        # air hurts, chucked
        set_action(a, i, 4, -12, 2, [(down, 4), (down, 4), (down, 4)])
    set_action(a, 16, 0, 0, 0, [(still, 3), (still, 3)])          # grasped hurt
    set_action(a, 17, 0, 0, 0, [(still, 4), (still, 4)])          # change
    set_action(a, 20, 0, 0, 0, [(down, 3), (still, 3)])           # rise
    set_action(a, 22, 0, 0, 0, [(gun, 8)])                        # shoot
    set_action(a, 25, 0, 0, 0, [(down, 4), (down, 4)])            # fall to the ground
    return a


def simple(rgb, w, h, actions, box=None, attack=(0, 0, 0, 0), frames=2, ticks=3, vx=0):
    """actions stills of frames frames each."""
    a = Anim()
    m = new_mlg(w, h, rgb)
    f = a.frame(body(m, w, h), box or (-w // 2, -h, w // 2, 0), attack)
    for _ in range(actions):
        a.action(vx, vx, 0, [(f, ticks)] * frames)
    return a


anims = [None] * 21
anims[0] = hero(0x3060e0)
anims[1] = hero(0x60a0ff)
anims[2] = hero(0xe06090)
anims[3] = hero(0xff90c0)
anims[4] = simple(0xffff80, 10, 10, 73, frames=3, ticks=2)       # effects
anims[5] = simple(0x80ff80, 16, 16, 7, frames=1, ticks=4)        # icons: goods 0-3, equipment 4-6
anims[6] = simple(0xffd700, 10, 10, 1, frames=2)                 # coin
anims[7] = simple(0xa08060, 26, 58, 3, frames=2, ticks=6)        # people
set_action(anims[7], 2, 2, 2, 0, anims[7].actions[2][3])
d = Anim()                                                       # breakables: classify*3 + state
dm = new_mlg(30, 30, 0x8a6a3a)
wait = d.frame(body(dm, 30, 30), (-15, -30, 15, 0), (-15, -30, 15, 0))
fly = d.frame(body(dm, 30, 30), (-15, -30, 15, 0), (-15, -30, 15, 0), 1)
gone = d.frame([(dm, 1, -15, -10, -1)], (-15, -10, 15, 0))
for _ in range(6):
    d.action(0, 0, 0, [(wait, 6)])
    d.action(6, 6, 0, [(fly, 2)] * 4)
    d.action(0, 0, 0, [(gone, 4), (gone, 4)])
anims[8] = d
anims[9] = simple(0xffffff, 10, 10, 1)                           # tutorial effects
dino = fighter(0x40a040, 60, 40, 8)                              # dinosaur
still, hit, heavy, down = dino.parts
set_action(dino, 1, 0, 0, 0, [(still, 4), (still, 4)])
set_action(dino, 2, 4, 4, 0, [(still, 3), (hit, 3)])
set_action(dino, 3, 2, 2, 0, [(still, 3), (heavy, 3), (still, 3)])
set_action(dino, 4, 2, 2, 0, [(still, 3), (still, 3)])
set_action(dino, 5, 3, 3, 0, [(still, 3), (still, 3)])
set_action(dino, 6, 8, 8, 0, [(still, 2), (still, 2)])
set_action(dino, 7, 0, 0, 0, [(still, 4), (still, 4)])
anims[10] = dino
anims[11] = simple(0xffffff, 8, 4, 1, box=(-4, -4, 4, 0), vx=8)  # bullets
anims[12] = enemy(0xa04040)
anims[13] = enemy(0xd06020)
anims[14] = enemy(0x905020)
anims[15] = enemy(0x602080, 44, 70)
anims[16] = enemy(0x208060, skill=True)
car = fighter(0x707070, 80, 40, 6)                               # the car: stand, stop, move
still, hit, heavy, down = car.parts
set_action(car, 1, 0, 0, 0, [(still, 4), (still, 4)])
set_action(car, 2, 8, 8, 0, [(hit, 3), (hit, 3)])
anims[17] = car
bomb = Anim()                                                    # bombs: 0-2 substitute, 3-5 mine
bm = new_mlg(16, 16, 0x303030)
idle = bomb.frame(body(bm, 16, 16), (-8, -16, 8, 0))
boom = bomb.frame(body(bm, 16, 16), (-8, -16, 8, 0), (-30, -40, 30, 10), 1, 2)
for i in range(2):
    bomb.action(0, 0, 0, [(idle, 20)] if i == 0 else [(idle, 4)])
    bomb.action(0, 0, 0, [(idle, 2)] * 3 + [(boom, 3), (idle, 2)])
    bomb.action(0, 0, 0, [(idle, 3), (idle, 3)])
anims[18] = bomb
anims[19] = simple(0, 1, 1, 1)                                   # unused
anims[20] = simple(0xffc040, 120, 40, 8, frames=4, ticks=3)      # reward titles
out('role.bin', container(anims, MLGS))

MLGS = []
cg = Anim()                                                      # the title, intro then loop
cm = new_mlg(400, 240, 0x1c2c48)
tm = new_mlg(200, 60, 0xd09030)
f0 = cg.frame([(0, 0, -200, -120, -1)])
f1 = cg.frame([(0, 0, -200, -120, -1), (1, 0, -100, -100, -1)])
cg.action(0, 0, 0, [(f0, 10), (f1, 10)])
cg.action(0, 0, 0, [(f1, 20)])
out('res.bin', container([cg], MLGS))

# ---------------------------------------------------------------- UI forms
# block (x, y, w, h, colour); colour -1 is an undrawn touch area.


def block(x, y, w, h, rgb):
    return (x, y, w, h, -1, 0) if rgb < 0 else (x, y, w, h, rgb >> 16, ((rgb & 0xffff) ^ 0x8000) - 0x8000)


NONE = (0, 0, 0, 0, -1)
FORMS = [
    # 0 the in-game menu: backgrounds, tab bar, close, tabs, delete save
    [NONE, (0, 0, 400, 240, 0x203040), (0, 0, 400, 240, 0x302040), (0, 0, 400, 36, 0x405070),
     (340, 204, 60, 36, -1), (10, 4, 80, 28, -1), (100, 4, 80, 28, -1), (190, 4, 80, 28, -1),
     (280, 4, 80, 28, -1), (0, 200, 60, 40, 0x803030)],
    [NONE, (150, 50, 240, 130, 0x304050)],                                        # 1 property
    [NONE, (60, 40, 330, 160, 0x304050), (60, 40, 330, 160, 0x403050), (104, 141, 40, 40, 0xc0c040)],  # 2 skill
    [NONE],                                                                       # 3 pets
    [NONE, (60, 40, 330, 160, 0x304050), (60, 40, 330, 160, 0x304050), (170, 110, 70, 30, 0x40a040),
     (290, 110, 70, 30, 0xa04040)],                                               # 4 system
    [NONE, (60, 40, 280, 160, 0x303050)] + [(90 + 40 * i, 170, 30, 20, 0xe0c040) for i in range(4)]
    + [NONE, NONE, NONE],                                                         # 5 reward
    [NONE],                                                                       # 6 map
    [NONE] * 6,                                                                   # 7
    [NONE] * 7,                                                                   # 8
    [(20, 10, 360, 220, 0x203050), (20, 10, 360, 220, -1)]                        # 9 save slots
    + [(60, 30 + 55 * i, 280, 45, 0x304060) for i in range(3)]
    + [NONE, (60, 200, 280, 20, -1), NONE, (346, 206, 50, 30, 0x605030), (330, 200, 70, 40, -1), NONE],
    [NONE] + [(10, 30, 380, 170, 0x283848 + 0x080808 * i) for i in range(7)]     # 10 shop
    + [(300, 205, 100, 35, -1), (0, 205, 100, 35, -1), (150, 205, 100, 35, -1)]
    + [(30 + 120 * (i % 3), 45 + 75 * (i // 3), 100, 65, -1) for i in range(6)],
    [NONE, (100, 70, 200, 100, 0x202030), (110, 80, 180, 40, -1), (110, 130, 70, 30, 0x306030),
     (220, 130, 70, 30, 0x603030), NONE],                                         # 11 confirm
]
ui = struct.pack('>h', len(FORMS))
for form in FORMS:
    ui += struct.pack('>h', len(form))
    for b in form:
        ui += short_array(block(*b))
out('ui.bin', ui)

# ---------------------------------------------------------------- levels
# baseInfo: 0 class, 1 id, 2 flags, 3 state, 4 field, 5 script, 6 set, 7 action, 8 x, 9 y,
# 10-13 activate box, 14 -, 15 dir, 16 face, then per class.
ACTIVE = 8 | 16
KEY = 512


class Level:
    def __init__(self, chapter, cols, hero_x):
        self.chapter = chapter
        self.cols = cols
        self.objects = []
        self.entrances = []
        self.strings = []
        self.scripts = []
        self.trailers = []
        self.hero = [0, 0, ACTIVE, 0, -1, -1, 0, 0, hero_x, 190, 0, 0, 0, 0, 0, 1, 1] + [0] * 6 + [0, 0, 0, 0, 0]
        self.templates = [-1, -1, -1]

    def add(self, cls, flags, x, y, anim, extra, box=(0, 0, 0, 0), field=-1, script=-1, state=0, action=0, dir=0, length=17):
        data = [cls, len(self.objects) + 1, flags, state, field, script, anim, action, x, y] + list(box) + [0, dir, dir]
        data += [0] * (length - len(data))
        for i, v in extra.items():
            data[i] = v
        self.objects.append(data)
        return data[1]

    def string(self, s):
        self.strings.append(s)
        return len(self.strings) - 1

    def enemy(self, cls, anim, x, y, field, kind, level, trigger=(0, 0, -1), flags=KEY, path=-1, bullet=-1, extra=None):
        e = {17: trigger[0], 18: trigger[1], 19: trigger[2], 20: field, 21: path, 22: bullet, 23: 10,
             25: 600, 26: 200, 27: 40, 28: 20, 29: 80, 30: 30, 31: 0, 32: 0, 33: 300, 34: 60,
             35: 300 if bullet >= 0 else 0, 36: 30, 37: 80, 38: 20, 39: 30, 40: 20, 41: 60,
             42: 80 if bullet >= 0 else 0, 43: 20, 44: 1, 45: kind, 46: level, 47: 0, 48: 30,
             49: -1, 50: 0, 51: -1, 52: 0, 53: 0, 54: 1, 55: 0, 56: 0}
        e.update(extra or {})
        return self.add(cls, flags, x, y, anim, e, (x - 100, 0, x + 100, 240), field, length=57)

    def field(self, x0, x1, hero_time=0, nxt=-1, challenge=0, pickup=2, script=-1):
        return self.add(15, 0, (x0 + x1) // 2, 200, -1, {15: 0, 16: 0, 17: 1, 18: hero_time, 19: 0, 20: nxt,
                                                          21: pickup, 34: challenge}, (x0, 0, x1, 240), script=script,
                        length=35)

    def breakable(self, x, y, classify, goods=0, equip=-1):
        return self.add(12, ACTIVE, x, y, 8, {7: classify * 3, 17: goods, 18: 40, 19: equip, 20: 30 if equip >= 0 else 0,
                                              26: 100}, action=classify * 3, length=27)

    def add_templates(self):
        icon = self.add(13, 0, 0, 0, 5, {})
        coin = self.add(14, 0, 0, 0, 6, {})
        bomb = self.add(10, 0, 0, 0, 18, {21: 1, 22: 10, 23: 0, 24: 0}, state=12, length=25)
        self.templates = [icon, coin, bomb]

    def blob(self):
        rows = 12
        tiles = bytes([1 if r < 6 else 0 for r in range(rows) for _ in range(self.cols)])
        walls = tiles
        nodrop = bytes(rows * self.cols)
        b = struct.pack('>hhhhh', self.chapter, self.cols, rows, 40, 20) + tiles + walls + nodrop
        b += short_array(self.hero) + shorts(self.templates)
        b += struct.pack('>h', len(self.objects)) + b''.join(short_array(o) for o in self.objects)
        b += struct.pack('>h', len(self.entrances)) + b''.join(short_array(e) for e in self.entrances)
        b += struct.pack('>h', len(self.strings)) + b''.join(utf(s) for s in self.strings)
        b += struct.pack('>h', len(self.scripts)) + b''.join(short_array(s) for s in self.scripts)
        b += struct.pack('>h', len(self.trailers)) + b''.join(short_array(t) for t in self.trailers)
        return b


# level 0, the hub: entrances to levels 1, 2 and 6, a teacher who talks on the first visit (system
# variable 10), a walker, a trailer camera and a tutorial. Each door is a strip at the top of the
# walkable band (y 120-240): the hero walks up into it, and passes under it along the band.
hub = Level(0, 24, 60)
hub.entrances = [[300, 120, 340, 140, 1, 1, 0], [480, 120, 520, 140, 2, 2, 0], [660, 120, 700, 140, 6, 3, 1]]
walker = hub.add(6, ACTIVE, 240, 215, 7, {})
trailer = hub.add(16, ACTIVE, 150, 180, -1, {})
teach = hub.add(17, ACTIVE, 0, 0, -1, {15: 1, 16: 0, 17: 2, 18: hub.string('教学完成！'),
                                        19: hub.string('按5键攻击'), 20: hub.string('5'), 21: -1,
                                        22: hub.string('按4键再按6键移动'), 23: hub.string('46'), 24: -1}, length=25)
teacher_name = hub.string('师父')
hero_name = hub.string('主角')
hub.scripts.append([7, 10, 0, 1, 4, 0, teacher_name, hub.string('徒儿，城里来了一伙恶棍，你去把他们赶走吧！'),
                    4, 1, hero_name, hub.string('是，师父！'),
                    2, walker, 120, 215, 1, 3,
                    5, trailer, 5, teach, 8, 10, 1, 0])
hub.add(7, ACTIVE, 150, 170, 7, {}, box=(110, 120, 190, 240), script=0)
hub.trailers.append([trailer, 680, 180, 30, 150, 180, 30])
out('level0.bin', hub.blob())

# level 1: every kind of enemy, breakables, the dinosaur and the car
l1 = Level(0, 60, 60)
l1.add_templates()
grunt = l1.enemy(1, 12, 0, 0, -1, 1, 1, flags=0)                 # the car's passengers
fa = l1.field(300, 800, nxt=0)
fb = l1.field(1000, 1500, nxt=0, script=0)
fc = l1.field(1800, 2400)
a1 = l1.enemy(1, 12, 600, 190, fa, 1, 1)
l1.enemy(3, 12, 700, 210, fa, 1, 1, bullet=0)
l1.enemy(1, 12, 760, 170, fa, 1, 1, trigger=(1, 0, -1))
l1.enemy(3, 14, 720, 200, fa, 1, 2, trigger=(3, 4, -1))
b1 = l1.enemy(2, 12, 1350, 190, fb, 2, 2)
l1.enemy(1, 16, 1400, 210, fb, 1, 2, trigger=(2, 0, b1))
l1.enemy(3, 12, 1300, 160, fb, 1, 2, path=0, extra={44: 1})
l1.enemy(1, 13, 1450, 180, fb, 1, 2, trigger=(4, 50, b1))
boss = l1.enemy(5, 15, 2300, 190, fc, 3, 3)
l1.enemy(4, 14, 2200, 200, fc, 2, 3, trigger=(4, 60, boss))
l1.breakable(200, 200, 2, 0)
l1.breakable(240, 170, 1, 1, 0)
l1.breakable(900, 210, 3, 2, 1)
l1.breakable(1600, 190, 0, 3, 2)
l1.add(9, ACTIVE, 1700, 200, 10, {21: 200, 22: 10, 23: 10, 24: 0}, length=25)
car = l1.add(8, 0, 1580, 200, 17, {17: grunt, 18: 2}, length=19)
l1.scripts.append([5, car, 0])                                   # field B sends the car in
out('level1.bin', l1.blob())

# level 2: the mini-boss who idles here, and a challenge field of rounds against the clock
l2 = Level(0, 30, 60)
l2.add_templates()
ch = l2.field(400, 1000, hero_time=60, challenge=1)
l2.enemy(1, 12, 800, 190, ch, 1, 1)
l2.enemy(1, 12, 850, 210, ch, 1, 1)
l2.enemy(4, 14, 1100, 200, -1, 2, 2, flags=ACTIVE)
l2.breakable(300, 200, 4)
out('level2.bin', l2.blob())

# level 6: a car level; the hero runs right past obstacles to the goal
l6 = Level(1, 60, 60)
l6.add_templates()
for i in range(8):
    l6.breakable(400 + 250 * i, 170 + 20 * (i % 3), i % 4)
l6.field(2000, 2400, hero_time=3)
out('level6.bin', l6.blob())

# ---------------------------------------------------------------- the rest

out('active.bin', utf('街头格斗') + utf('示例游戏') + utf('6') + utf('激活成功，感谢您的支持！')
    + utf('您已经激活过本游戏，无需再次付费。') + utf('激活失败，错误码：') + utf('http://games.example/more')
    + utf('http://127.0.0.1:18765/active') + b'\0')

ITEMS = ['硬卡计费', '开启女主角', '开启技能五', '开启技能六', '双倍经验', '连升三级', '开启关卡', '突破等级上限', '死亡复活']
FEES = [0, 4, 2, 2, 2, 2, 6, 2, 2]


def ints(values):
    return struct.pack('>i', len(values)) + b''.join(struct.pack('>i', v) for v in values)


def utfs(values):
    return struct.pack('>i', len(values)) + b''.join(utf(v) for v in values)


l1bin = (utf('0') + utf('0') + utf('0') + utfs(['0']) + utfs(['0']) + utfs(['0'])
         + utfs(['G%d' % i for i in range(9)]) + ints([10]) + ints(FEES) + ints(list(range(9)))
         + struct.pack('>i', 9) + b'\1' * 9 + struct.pack('>i', 0)
         + utfs(['如有疑问请联系客服。']) + utfs(['']) + utfs(['购买' + n + '需要S元，共发送N条短信，每条P元。' for n in ITEMS])
         + utfs([n + '购买成功！' for n in ITEMS])
         + utfs(['#', 'http://games.example/center', '#', 'http://games.example/two', '#', 'http://games.example/three'])
         + struct.pack('>i', 0) + utfs([]) + utfs(ITEMS))
out('l1.bin', l1bin)

for name, size in IMAGES.items():
    out(name + '.png', png(*size))
for name in ['att1', 'att0', 'att2', 'att3', 'att4', 'hero1att1', 'hero1att234', 'hero1hurt', 'hero1die', 'hero2att1',
             'hero2att234', 'hero2hurt', 'hero2die', 'change', 'skill', 'boxboom', 'enemyboom', 'choose', 'back', 'select']:
    out('music/%s.wav' % name, wav())
for i in range(4):
    out('music/bg%d.mid' % i, midi())
out('sp/logo_soud.wav', wav())

# the debug level start the tests ship: level 2, task 3 = 7, variable 20 = 5; its test puts it
# on the class path as /bin/unitTest.bin while it runs
test_bin = os.path.join(ROOT, 'src', 'test', 'resources', 'unittest')
os.makedirs(test_bin, exist_ok=True)
with open(os.path.join(test_bin, 'unitTest.bin'), 'wb') as f:
    f.write(shorts([2, 1, 3, 7, 1, 20, 5]))
