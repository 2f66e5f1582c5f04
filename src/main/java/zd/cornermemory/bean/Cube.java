/*
 * Models a 3x3x3 cube as a permutation of its 54 stickers and converts between that state and
 * blindfold letter codes. The static block gives each sticker a 3D position and a face normal, and
 * disrupt and turn rotate those vectors to move stickers. init loads the colour scheme, letters,
 * buffers and reading options from SPUtils. read follows cycles through the buffer to produce
 * codes, codeType applies codes backwards to build a state, and cubeRandomStatus builds a random
 * state whose code statistics fall in given ranges. init must run first, since only it fills the
 * letters and buffers.
 */
package zd.cornermemory.bean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import zd.cornermemory.utils.ProbabilityUtil;
import zd.cornermemory.utils.SPUtils;
import zd.cornermemory.utils.Statistics;

/**
 * 三阶魔方模型：54 个色块按 min2phase 的顺序（U R F D L B 各 9 块），
 * 读取盲拧编码、按编码还原状态、按条件生成随机状态。
 */
public class Cube {
    private static final String FACES = "URFDLB";
    // 标准配色：U 白、R 红、F 绿、D 黄、L 橙、B 蓝
    private static final CubeColor[] STANDARD = {CubeColor.WIHTE, CubeColor.RED, CubeColor.GREEN,
            CubeColor.YELLOW, CubeColor.ORANGE, CubeColor.BLUE};
    // 角块：顺时针，U/D 色块在前；顺序 URF UFL ULB UBR DFR DLF DBL DRB
    public static final int[][] CORNERS = {{8, 9, 20}, {6, 18, 38}, {0, 36, 47}, {2, 45, 11},
            {29, 26, 15}, {27, 44, 24}, {33, 53, 42}, {35, 17, 51}};
    // 棱块：参考色块在前；顺序 UR UF UL UB DR DF DL DB FR FL BL BR
    public static final int[][] EDGES = {{5, 10}, {7, 19}, {3, 37}, {1, 46}, {32, 16}, {28, 25},
            {30, 43}, {34, 52}, {23, 12}, {21, 41}, {50, 39}, {48, 14}};
    // CubeDirection 顺序对应的面，及每面角块、棱块（含中心）的位置
    private static final int[] DIRECTION_FACE = {0, 3, 4, 1, 2, 5};
    /**
     * Preference key prefixes, in CubeDirection order; DIRECTION_FACE maps each entry to its
     * sticker face, e.g. LEFT is entry 2, face 4, stickers 36 to 44.
     */
    private static final String[] DIRECTION_KEY = {"UP", "DOWN", "LEFT", "RIGHT", "FRONT", "BACK"};
    private static final String[] DEFAULT_LETTERS = {"ABCD", "EFGH", "IJKL", "MNOP", "QRST", "WXYZ"};
    /**
     * Corner stickers in the order a face's four-letter string assigns them: top-right,
     * bottom-right, bottom-left, top-left.
     */
    private static final int[] FACE_CORNERS = {2, 8, 6, 0};
    /**
     * Edge stickers top, right, bottom, left, then the centre; letters use only the first four,
     * while getCubeColorStatusData also reports the centre.
     */
    private static final int[] FACE_EDGES = {1, 5, 7, 3, 4};

    /**
     * POS holds each sticker's position in {-1,0,1}^3, with x to the right, y up and z toward the
     * front, and NORMAL holds its face's unit normal. FACELET looks a sticker index up from the
     * string form of the pair.
     */
    private static final int[][] POS = new int[54][];
    private static final int[][] NORMAL = new int[54][];
    private static final Map<String, Integer> FACELET = new HashMap<>();
    private static final Random RANDOM = new Random();

    static {
        for (int f = 0; f < 6; f++) {
            for (int r = 0; r < 3; r++) {
                for (int c = 0; c < 3; c++) {
                    int[] p;
                    int[] n;
                    switch (f) {
                        case 0: p = new int[]{c - 1, 1, r - 1}; n = new int[]{0, 1, 0}; break;
                        case 1: p = new int[]{1, 1 - r, 1 - c}; n = new int[]{1, 0, 0}; break;
                        case 2: p = new int[]{c - 1, 1 - r, 1}; n = new int[]{0, 0, 1}; break;
                        case 3: p = new int[]{c - 1, -1, 1 - r}; n = new int[]{0, -1, 0}; break;
                        case 4: p = new int[]{-1, 1 - r, c - 1}; n = new int[]{-1, 0, 0}; break;
                        default: p = new int[]{1 - c, 1 - r, -1}; n = new int[]{0, 0, -1}; break;
                    }
                    // Example: face 0, row 2, column 2 is index 8, at (1,1,1) with normal (0,1,0),
                    // the U sticker of the URF corner.
                    int i = f * 9 + r * 3 + c;
                    POS[i] = p;
                    NORMAL[i] = n;
                    FACELET.put(Arrays.toString(p) + Arrays.toString(n), i);
                }
            }
        }
    }

    // st[i]：位置 i 上的色块在复原状态时的位置
    private int[] st = new int[54];
    private CubeColor[] faceColor = STANDARD.clone();
    private char[] letters = new char[54];
    private int cornerBuffer;
    private int edgeBuffer;
    private String cornerSort;
    private String edgeSort;
    /**
     * When true, twisted pieces are written into the main code instead of the separate twist
     * string, and in candidates they add to code length and cycle count.
     */
    private boolean readFanse;

    public void init() {
        SPUtils sp = SPUtils.getInstance();
        // Two digits, each a 1-based index into CubeColor.values(): the first picks the top
        // colour, the second the front colour. Any other length keeps the standard scheme.
        String coordinate = sp.getString("COORDINATE", "24");
        for (int i = 0; i < 54; i++) {
            st[i] = i;
        }
        faceColor = STANDARD.clone();
        if (coordinate.length() == 2) {
            orient(CubeColor.values()[coordinate.charAt(0) - '1'], CubeColor.values()[coordinate.charAt(1) - '1']);
        }
        for (int d = 0; d < 6; d++) {
            int face = DIRECTION_FACE[d] * 9;
            String corner = sp.getString(DIRECTION_KEY[d] + "_CORNER", DEFAULT_LETTERS[d]);
            String edge = sp.getString(DIRECTION_KEY[d] + "_EDGE", DEFAULT_LETTERS[d]);
            for (int k = 0; k < 4; k++) {
                // A saved string that isn't exactly four letters falls back to that face's
                // default.
                letters[face + FACE_CORNERS[k]] = corner.length() == 4 ? corner.charAt(k) : DEFAULT_LETTERS[d].charAt(k);
                letters[face + FACE_EDGES[k]] = edge.length() == 4 ? edge.charAt(k) : DEFAULT_LETTERS[d].charAt(k);
            }
        }
        cornerBuffer = sp.getInt("CORNER_BUFFER", 0);
        // The defaults 0 and 1 pick URF and UF as buffers.
        edgeBuffer = sp.getInt("EDGE_BUFFER", 1);
        cornerSort = sp.getString("CORNER_SORT", "");
        edgeSort = sp.getString("EDGE_SORT", "");
        readFanse = sp.getBoolean("READ_FANSE", false);
    }

    // 找到使顶面、前面为指定颜色的整体转动，以转动后的配色作为复原状态
    private void orient(CubeColor top, CubeColor front) {
        // Tries 24 whole-cube rotations (six top choices times four turns about y) from solved,
        // and keeps the first whose U and F centres show the wanted colours; if none matches,
        // faceColor stays standard.
        for (String a : new String[]{"", "x", "x2", "x'", "z", "z'"}) {
            for (String b : new String[]{"", " y", " y2", " y'"}) {
                disrupt(a + b);
                CubeColor[] turned = new CubeColor[6];
                for (int f = 0; f < 6; f++) {
                    turned[f] = getColor(f * 9 + 4);
                }
                for (int i = 0; i < 54; i++) {
                    st[i] = i;
                }
                if (turned[0] == top && turned[2] == front) {
                    faceColor = turned;
                    return;
                }
            }
        }
    }

    private CubeColor getColor(int i) {
        // st[i] / 9 is the face the sticker at i started on, so its colour is that face's solved
        // colour.
        return faceColor[st[i] / 9];
    }

    /**
     * 执行 WCA 记号的转动（面、w 宽层、M/E/S 中层、x/y/z 整体转动）
     */
    public void disrupt(String moves) {
        for (String m : Statistics.getCodes(moves)) {
            char c = m.charAt(0);
            // The move letter's position in this string gives axis = index / 4 (0 x, 1 y, 2 z) and
            // kind = index % 4 (0 positive outer face, 1 negative outer face, 2 middle slice, 3
            // whole cube).
            int axis = "RLMxUDEyFBSz".indexOf(c) / 4;
            int kind = "RLMxUDEyFBSz".indexOf(c) % 4;
            boolean wide = m.contains("w");
            // R, U, F, S, x, y and z turn with sign 1; L, D, B, M and E turn the other way.
            int sign = kind == 0 || kind == 3 || (axis == 2 && kind == 2) ? 1 : -1;
            // A prime is done as three quarter turns, a 2 as two.
            int times = m.endsWith("2") ? 2 : (m.endsWith("'") ? 3 : 1);
            for (int t = 0; t < times; t++) {
                turn(axis, kind, wide, sign);
            }
        }
    }

    private void turn(int axis, int kind, boolean wide, int sign) {
        int[] next = new int[54];
        for (int i = 0; i < 54; i++) {
            int layer = POS[i][axis];
            boolean in;
            if (kind == 3) {
                in = true;
            } else if (kind == 2) {
                in = layer == 0;
            } else {
                // Kind 0 turns the layer at +1 and kind 1 the layer at -1; a wide move also takes
                // the middle layer.
                int outer = kind == 0 ? 1 : -1;
                in = layer == outer || (wide && layer == 0);
            }
            // Rotating both position and normal finds where the sticker lands. For example, R
            // sends sticker 8, at (1,1,1) with normal (0,1,0), to (1,1,-1) with normal (0,0,-1),
            // which is index 45 on B.
            int j = in ? FACELET.get(Arrays.toString(rotate(POS[i], axis, sign)) + Arrays.toString(rotate(NORMAL[i], axis, sign))) : i;
            // Writing by destination keeps next a full permutation, because the turning stickers
            // map one-to-one among themselves and the rest stay put.
            next[j] = st[i];
        }
        st = next;
    }

    // 绕轴顺时针转 90 度（sign 为 1 时从正方向看）
    private static int[] rotate(int[] v, int axis, int sign) {
        int x = v[0], y = v[1], z = v[2];
        switch (axis) {
            // Example for x with sign 1: the top front edge at (0,1,1) goes to (0,1,-1), the top
            // back.
            case 0: return sign > 0 ? new int[]{x, z, -y} : new int[]{x, -z, y};
            case 1: return sign > 0 ? new int[]{-z, y, x} : new int[]{z, y, -x};
            default: return sign > 0 ? new int[]{y, -x, z} : new int[]{-y, x, z};
        }
    }

    public String get2phaseStr() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 54; i++) {
            CubeColor color = getColor(i);
            for (int f = 0; f < 6; f++) {
                // Letters come from matching the current centre colours, so the string stays
                // consistent after whole-cube rotations.
                if (getColor(f * 9 + 4) == color) {
                    sb.append(FACES.charAt(f));
                    break;
                }
            }
        }
        return sb.toString();
    }

    public List<DisplayBean> getCubeColorStatusData() {
        List<DisplayBean> list = new ArrayList<>();
        for (int d = 0; d < 6; d++) {
            int face = DIRECTION_FACE[d] * 9;
            List<CubeColor> corners = new ArrayList<>();
            List<CubeColor> edges = new ArrayList<>();
            for (int k : FACE_CORNERS) {
                corners.add(getColor(face + k));
            }
            for (int k : FACE_EDGES) {
                edges.add(getColor(face + k));
            }
            list.add(new DisplayBean(CubeDirection.values()[d], corners, edges));
        }
        return list;
    }

    public String[] readCorner() {
        return read(CORNERS, cornerBuffer, cornerSort);
    }

    public String[] readEdge() {
        return read(EDGES, edgeBuffer, edgeSort);
    }

    /**
     * Returns the index of the piece holding the sticker, or -1 for a centre.
     */
    private static int pieceOf(int[][] pieces, int facelet) {
        for (int p = 0; p < pieces.length; p++) {
            for (int s : pieces[p]) {
                if (s == facelet) {
                    return p;
                }
            }
        }
        return -1;
    }

    /**
     * Returns the first corner or edge sticker carrying the letter, or -1; a duplicated letter
     * resolves to the earliest piece in the table.
     */
    private int faceletOf(int[][] pieces, char letter) {
        for (int[] piece : pieces) {
            for (int s : piece) {
                if (letters[s] == letter) {
                    return s;
                }
            }
        }
        return -1;
    }

    // 缓冲块参考色块与 target 色块所在块交换
    private static void swap(int[] state, int[][] pieces, int buffer, int target) {
        // Pairs the buffer's reference sticker with target and walks both pieces in the same
        // cyclic order, so orientation is carried across. Repeating the same call restores state,
        // which codeType relies on.
        int[] b = pieces[buffer];
        int[] p = pieces[pieceOf(pieces, target)];
        int k = 0;
        while (p[k] != target) {
            k++;
        }
        for (int j = 0; j < b.length; j++) {
            int q = p[(k + j) % b.length];
            int temp = state[b[j]];
            state[b[j]] = state[q];
            state[q] = temp;
        }
    }

    private String[] read(int[][] pieces, int buffer, String sort) {
        int[] s = st.clone();
        StringBuilder code = new StringBuilder();
        StringBuilder fanse = new StringBuilder();
        List<Integer> order = new ArrayList<>();
        List<Integer> listed = new ArrayList<>();
        // Sort letters name exact stickers, which fixes both the next piece to visit and the
        // letter taken for it. Unknown letters, buffer letters and repeats of a listed piece are
        // ignored.
        for (char c : sort.toCharArray()) {
            int f = faceletOf(pieces, c);
            if (f >= 0 && pieceOf(pieces, f) != buffer && !listed.contains(pieceOf(pieces, f))) {
                order.add(f);
                listed.add(pieceOf(pieces, f));
            }
        }
        for (int p = 0; p < pieces.length; p++) {
            if (p != buffer && !listed.contains(p)) {
                order.add(pieces[p][0]);
            }
        }
        int ref = pieces[buffer][0];
        while (true) {
            // home is the solved spot of the sticker now at the buffer's reference position. If it
            // belongs to another piece, that letter is written and the swap sends the piece home.
            int home = s[ref];
            if (pieceOf(pieces, home) != buffer) {
                code.append(letters[home]);
                swap(s, pieces, buffer, home);
                continue;
            }
            Integer target = null;
            // The buffer holds its own piece, so the cycle is closed; the code breaks into the
            // first piece in order that is out of its slot.
            for (int f : order) {
                int p = pieceOf(pieces, f);
                if (pieceOf(pieces, s[pieces[p][0]]) != p) {
                    target = f;
                    break;
                }
            }
            if (target != null) {
                code.append(letters[target]);
                swap(s, pieces, buffer, target);
                continue;
            }
            // All pieces sit in their slots and some are only twisted. Each twisted piece costs
            // two letters: the sticker first taken into the buffer, then the spot where the
            // buffer's sticker now belongs, which sends the piece home correctly oriented.
            for (int f : order) {
                int p = pieceOf(pieces, f);
                if (s[pieces[p][0]] != pieces[p][0]) {
                    target = f;
                    break;
                }
            }
            if (target == null) {
                break;
            }
            StringBuilder out = readFanse ? code : fanse;
            out.append(letters[target]);
            swap(s, pieces, buffer, target);
            out.append(letters[s[ref]]);
            swap(s, pieces, buffer, s[ref]);
        }
        // Index 0 holds the code and index 1 the twist letters that are kept apart when readFanse
        // is off.
        return new String[]{code.toString(), fanse.toString()};
    }

    /**
     * 按编码生成状态：成功返回 null，否则返回错误信息
     */
    public String codeType(String cornerCode, String cornerFanse, String edgeCode, String edgeFanse) {
        List<Integer> corner = new ArrayList<>();
        List<Integer> edge = new ArrayList<>();
        // Both strings are parsed before st is touched, so an error leaves the state unchanged;
        // edges are parsed only if corners pass.
        String error = parse(CORNERS, cornerBuffer, cornerCode, cornerFanse, corner);
        if (error == null) {
            error = parse(EDGES, edgeBuffer, edgeCode, edgeFanse, edge);
        }
        if (error != null) {
            return error;
        }
        // Each swap undoes itself, so applying the letters last to first on the current st yields
        // a state that reads back as this code. Twist pairs were appended last, so they are
        // applied first.
        for (int i = corner.size() - 1; i >= 0; i--) {
            swap(st, CORNERS, cornerBuffer, corner.get(i));
        }
        for (int i = edge.size() - 1; i >= 0; i--) {
            swap(st, EDGES, edgeBuffer, edge.get(i));
        }
        return null;
    }

    private String parse(int[][] pieces, int buffer, String code, String fanse, List<Integer> out) {
        String all = code + fanse;
        for (int i = 0; i < all.length(); i++) {
            int f = faceletOf(pieces, all.charAt(i));
            if (f < 0) {
                return "未知编码：" + all.charAt(i);
            }
            if (pieceOf(pieces, f) == buffer) {
                return "缓冲块编码：" + all.charAt(i);
            }
            out.add(f);
        }
        // Checked before the pair loop, which reads out.get(i + 1) and would otherwise run past
        // the end.
        if (fanse.length() % 2 != 0) {
            return "翻色编码须成对：" + fanse;
        }
        for (int i = code.length(); i < all.length(); i += 2) {
            // Each pair must be two different stickers of one piece; a repeated letter or letters
            // from two pieces return an error.
            if (pieceOf(pieces, out.get(i)) != pieceOf(pieces, out.get(i + 1)) || out.get(i).equals(out.get(i + 1))) {
                return "翻色编码不是同一块：" + all.substring(i, i + 2);
            }
        }
        return null;
    }

    /**
     * 每组范围为 {编码长度, 翻色个数, 循环数}，各为 {最小, 最大}；homing、parity：0 不限，1 是，2 否。
     * 找不到符合条件的状态时返回 false。
     */
    public boolean cubeRandomStatus(int[][] cornerRanges, int[][] edgeRanges, int cornerHoming, int edgeHoming, int parity) {
        // Corners have 8 pieces with 3 orientations and edges 12 with 2. Each list holds table
        // entries, split by how many in-place pieces are twisted, that meet the ranges and the
        // homing rule.
        List<double[]> corners = candidates(ProbabilityUtil.cornerTable, 8, 3, cornerRanges, cornerHoming);
        List<double[]> edges = candidates(ProbabilityUtil.edgeTable, 12, 2, edgeRanges, edgeHoming);
        double[][] weight = new double[2][2];
        for (double[] c : corners) {
            weight[0][(int) c[1]] += c[0];
        }
        for (double[] e : edges) {
            weight[1][(int) e[1]] += e[0];
        }
        // Corner and edge parity must agree, so each parity's chance is the product of both sides'
        // weights; parity 1 removes the even case and parity 2 the odd one.
        double even = parity == 1 ? 0 : weight[0][0] * weight[1][0];
        double odd = parity == 2 ? 0 : weight[0][1] * weight[1][1];
        if (even + odd <= 0) {
            return false;
        }
        // Picks a parity in proportion to its weight, then one corner and one edge candidate of
        // that parity.
        int par = RANDOM.nextDouble() * (even + odd) < even ? 0 : 1;
        double[] corner = pick(corners, par);
        double[] edge = pick(edges, par);
        int[] state = new int[54];
        for (int i = 0; i < 54; i++) {
            state[i] = i;
        }
        place(state, CORNERS, cornerBuffer, ProbabilityUtil.cornerTable.get((int) corner[2]), (int) corner[3]);
        place(state, EDGES, edgeBuffer, ProbabilityUtil.edgeTable.get((int) edge[2]), (int) edge[3]);
        // The place calls build the state from solved, so earlier turns do not carry over.
        st = state;
        return true;
    }

    // 每个候选：{权重, 奇偶, 表中序号, 翻色个数}
    private List<double[]> candidates(List<ProbabilityUtil.Item> table, int n, int q, int[][] ranges, int homing) {
        List<double[]> list = new ArrayList<>();
        for (int i = 0; i < table.size(); i++) {
            ProbabilityUtil.Item item = table.get(i);
            if ((homing == 1 && item.bufferFinished != 1) || (homing == 2 && item.bufferFinished != 0)) {
                continue;
            }
            // Counts the 1-cycles of the partition other than the buffer, i.e. the non-buffer
            // pieces already in their slots, each of which may be twisted.
            int fixed = Collections.frequency(item.partition, 1) - item.bufferFinished;
            for (int t = 0; t <= fixed; t++) {
                int length = item.codeLength + (readFanse ? 2 * t : 0);
                int cycles = item.circulateCount + (readFanse ? t : 0);
                if (in(ranges[0], length) && in(ranges[1], t) && in(ranges[2], cycles)) {
                    // Binomial chance that exactly t of those pieces are twisted when each takes
                    // its q orientations evenly; e.g. corners with fixed 2 and t 1 get 2 * 2 / 9 =
                    // 4/9 of the item's probability.
                    double w = item.probability * binomial(fixed, t) * Math.pow(q - 1, t) / Math.pow(q, fixed);
                    list.add(new double[]{w, item.parity ? 1 : 0, i, t});
                }
            }
        }
        return list;
    }

    private static boolean in(int[] range, int value) {
        return value >= range[0] && value <= range[1];
    }

    /**
     * Each step keeps r a whole count: n 4, k 2 gives 4, then 4 * 3 / 2 = 6. If k exceeds n, the
     * result is 0.
     */
    private static double binomial(int n, int k) {
        double r = 1;
        for (int i = 0; i < k; i++) {
            r = r * (n - i) / (i + 1);
        }
        return r;
    }

    private static double[] pick(List<double[]> list, int parity) {
        double total = 0;
        for (double[] c : list) {
            total += c[1] == parity ? c[0] : 0;
        }
        // Roulette choice: r is drawn below the total weight of matching candidates and reduced by
        // each weight until it drops under zero.
        double r = RANDOM.nextDouble() * total;
        double[] last = null;
        for (double[] c : list) {
            if (c[1] == parity) {
                last = c;
                r -= c[0];
                if (r < 0) {
                    break;
                }
            }
        }
        // If rounding leaves r non-negative after the loop, the last matching candidate is used;
        // with no match, this is null.
        return last;
    }

    // 按循环类型随机摆放块：缓冲块是否归位按 item，并使 twisted 个非缓冲的归位块翻色
    private static void place(int[] state, int[][] pieces, int buffer, ProbabilityUtil.Item item, int twisted) {
        int n = pieces.length;
        int m = pieces[0].length;
        List<Integer> slots = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            slots.add(i);
        }
        int[] perm = new int[n];
        List<Integer> fixed = new ArrayList<>();
        // Shuffles the slots and lays the partition's cycles over them, retrying until the
        // buffer's being a 1-cycle matches item.bufferFinished.
        while (true) {
            Collections.shuffle(slots, RANDOM);
            fixed.clear();
            int k = 0;
            for (int len : item.partition) {
                for (int j = 0; j < len; j++) {
                    // Each slot takes the piece from the next slot in its cycle. For example,
                    // lengths 3 then 1 over shuffled slots 5, 2, 7, 4 give perm[5]=2, perm[2]=7,
                    // perm[7]=5 and leave 4 fixed.
                    perm[slots.get(k + j)] = slots.get(k + (j + 1) % len);
                }
                if (len == 1) {
                    fixed.add(slots.get(k));
                }
                k += len;
            }
            if (fixed.contains(buffer) == (item.bufferFinished == 1)) {
                break;
            }
        }
        // After shuffling, the first twisted of the other fixed pieces get a nonzero twist and the
        // rest keep twist 0; moved pieces get any twist.
        fixed.remove(Integer.valueOf(buffer));
        Collections.shuffle(fixed, RANDOM);
        int[] twist = new int[n];
        int sum = 0;
        for (int i = 0; i < n; i++) {
            if (i == buffer) {
                continue;
            }
            int index = fixed.indexOf(i);
            if (index < 0) {
                twist[i] = RANDOM.nextInt(m);
            } else if (index < twisted) {
                twist[i] = 1 + RANDOM.nextInt(m - 1);
            }
            sum += twist[i];
        }
        // Makes the twist total a multiple of m, as a real cube requires; e.g. corners whose other
        // twists sum to 7 get (3 - 1) % 3 = 2, for a total of 9.
        twist[buffer] = (m - sum % m) % m;
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < m; j++) {
                // Position j of slot i gets sticker (j + twist) % m of piece perm[i].
                state[pieces[i][j]] = pieces[perm[i]][(j + twist[i]) % m];
            }
        }
    }

    /**
     * 简单打乱：角 4-6、棱 6-8 编码，无翻色、无循环，缓冲块不归位，无奇偶
     */
    public void handleShenType() {
        // The result is ignored, so when no state fits these ranges, st stays as it was.
        cubeRandomStatus(new int[][]{{4, 6}, {0, 0}, {0, 0}}, new int[][]{{6, 8}, {0, 0}, {0, 0}}, 2, 2, 2);
    }

    /**
     * 困难打乱：角 8-10、棱 14-16 编码，有奇偶
     */
    public void handleEmType() {
        // Both sides are forced to odd parity; as above, a false result leaves st unchanged.
        cubeRandomStatus(new int[][]{{8, 10}, {0, 3}, {1, 3}}, new int[][]{{14, 16}, {0, 4}, {2, 5}}, 0, 0, 1);
    }
}
