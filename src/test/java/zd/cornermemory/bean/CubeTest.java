/*
 * Checks the Cube model three ways: its moves against the facelet strings of min2phase, its
 * reading of corner and edge codes from states, and its builders (codeType, cubeRandomStatus and
 * the easy and hard generators). Cubes are compared by get2phaseStr or by whether every face is
 * one colour, and codes by length, parity and repeated pieces. Tests that write settings through
 * SPUtils build their cubes after the write.
 */
package zd.cornermemory.bean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cs.min2phase.Search;
import cs.min2phase.Tools;
import zd.cornermemory.utils.CodeUtil;
import zd.cornermemory.utils.CoordinateUtil;
import zd.cornermemory.utils.ProbabilityUtil;
import zd.cornermemory.utils.SPUtils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The cube model and its code engine, with the default settings unless a test stores others.
 */
@RunWith(RobolectricTestRunner.class)
public class CubeTest {
    /**
     * The three letters of each corner piece, one string per piece, under the default lettering.
     */
    private static final String[] CORNER_PIECES = {"BPQ", "CTI", "DLW", "AZM", "ERO", "HJS", "GXK", "FNY"};
    /**
     * Three inclusive min-max pairs, each 0 to 20, passed where a test leaves a range table open.
     */
    private static final int[][] ANY = {{0, 20}, {0, 20}, {0, 20}};

    static Cube solved() {
        Cube cube = new Cube();
        cube.init();
        return cube;
    }

    static Cube scrambled(String moves) {
        Cube cube = solved();
        cube.disrupt(moves);
        return cube;
    }

    /** Pieces met twice in a corner code: one per cycle break (or twist read into the code). */
    static int cornerBreaks(String code) {
        // Each piece counts its letters in the code and adds n/2. For DEDHGH, D and H appear twice
        // and E and G once, which gives 2.
        int breaks = 0;
        for (String piece : CORNER_PIECES) {
            int n = 0;
            for (char c : code.toCharArray()) {
                n += piece.indexOf(c) >= 0 ? 1 : 0;
            }
            breaks += n / 2;
        }
        return breaks;
    }

    private static boolean facesSolid(Cube cube) {
        for (DisplayBean bean : cube.getCubeColorStatusData()) {
            // Edge index 4 is the face's centre; the four corners and the other four edges must
            // all match it.
            CubeColor centre = bean.getEdgeColors().get(4);
            for (int i = 0; i < 4; i++) {
                if (bean.getCornerColors().get(i) != centre || bean.getEdgeColors().get(i) != centre) {
                    return false;
                }
            }
        }
        return true;
    }

    @Test
    public void movesMatchTheTwoPhaseModelAndTheirOwnIdentities() {
        for (String moves : new String[]{"R U R' U'", "F2 D L' B R2 U' F", "D B2 L F' R U2"}) {
            assertEquals(moves, Tools.fromScramble(moves), scrambled(moves).get2phaseStr());
        }
        // Each wide or slice move must equal a face turn combined with a whole-cube rotation.
        assertEquals(scrambled("L x").get2phaseStr(), scrambled("Rw").get2phaseStr());
        assertEquals(scrambled("R L' x'").get2phaseStr(), scrambled("M").get2phaseStr());
        assertEquals(scrambled("U D' y'").get2phaseStr(), scrambled("E").get2phaseStr());
        assertEquals(scrambled("F' B z").get2phaseStr(), scrambled("S").get2phaseStr());
        // Rotations alone leave every face one colour, while M2 leaves some face mixed.
        assertTrue(facesSolid(scrambled("x y z x y z x y z x y z")));
        assertFalse(facesSolid(scrambled("M2")));
    }

    @Test
    public void solvedColoursFollowTheStoredOrientation() {
        List<DisplayBean> standard = solved().getCubeColorStatusData();
        assertEquals(CubeDirection.UP, standard.get(0).getCubeDirection());
        assertEquals(CubeColor.WIHTE, standard.get(0).getEdgeColors().get(4));
        assertEquals(CubeColor.RED, standard.get(3).getEdgeColors().get(4));
        // A cube initialised after the stored orientation changes shows other colours at the same
        // face indices.
        SPUtils.getInstance().put("COORDINATE", "15");
        List<DisplayBean> turned = solved().getCubeColorStatusData();
        assertEquals(CubeColor.YELLOW, turned.get(0).getEdgeColors().get(4));
        assertEquals(CubeColor.RED, turned.get(4).getEdgeColors().get(4));
        assertEquals(CubeColor.WIHTE, turned.get(1).getEdgeColors().get(4));
    }

    @Test
    public void eachOrientationSuffixUndoesItsDisrupt() {
        // There are 24 orientations, and applying each one's disrupt and then its display must
        // bring every face back to one colour.
        assertEquals(24, CoordinateUtil.coordinateKeyValues.size());
        for (CoordinateKeyValue value : CoordinateUtil.coordinateKeyValues) {
            Cube cube = scrambled(value.getDisrupt() + value.getDisplay());
            assertTrue(value.getDisplay(), facesSolid(cube));
        }
    }

    @Test
    public void readsTheBufferTraceAndRebuildsIt() {
        // Each read returns two strings: the cycle code, and the pieces twisted or flipped in
        // place. Both are empty when the cube is solved.
        assertArrayEquals(new String[]{"", ""}, solved().readCorner());
        Cube cube = scrambled("R U R' U'");
        assertArrayEquals(new String[]{"RDAL", ""}, cube.readCorner());
        assertArrayEquals(new String[]{"BRAB", ""}, cube.readEdge());
        Cube rebuilt = solved();
        // codeType returns null when it accepts the codes and sets the state, so the rebuilt cube
        // must equal the scrambled one.
        assertNull(rebuilt.codeType("RDAL", "", "BRAB", ""));
        assertEquals(cube.get2phaseStr(), rebuilt.get2phaseStr());
    }

    @Test
    public void readsParityTwistsAndFlipsInPlace() {
        // This scramble leaves parity, which shows as an odd code length; its code starts with A.
        assertEquals("A", scrambled("R U R' U' R' F R2 U' R' U' R U R' F'").readCorner()[0].substring(0, 1));
        assertEquals(1, scrambled("R U R' U' R' F R2 U' R' U' R U R' F'").readCorner()[0].length() % 2);
        Cube twisted = solved();
        assertNull(twisted.codeType("", "DL", "", "DI"));
        assertArrayEquals(new String[]{"", "DL"}, twisted.readCorner());
        assertArrayEquals(new String[]{"", "DI"}, twisted.readEdge());
        // With READ_FANSE stored, twists are read into the cycle code instead of the second
        // string.
        SPUtils.getInstance().put("READ_FANSE", true);
        Cube intoCode = solved();
        assertNull(intoCode.codeType("", "DL", "", ""));
        assertArrayEquals(new String[]{"DL", ""}, intoCode.readCorner());
    }

    @Test
    public void storedBufferSortAndLettersChangeTheReading() {
        Cube twoCycles = solved();
        assertNull(twoCycles.codeType("DEDHGH", "", "", ""));
        assertEquals("DEDHGH", twoCycles.readCorner()[0]);
        // Storing sort order H makes the cycle through H come first.
        SPUtils.getInstance().put("CORNER_SORT", "H");
        Cube sorted = solved();
        assertNull(sorted.codeType("DEDHGH", "", "", ""));
        assertEquals("HGHDED", sorted.readCorner()[0]);
        // Changing the buffer and the letters changes the letters read, but not the code length
        // for the same scramble.
        SPUtils.getInstance().put("CORNER_BUFFER", 2);
        SPUtils.getInstance().put("UP_CORNER", "abcd");
        String code = scrambled("R U R' U'").readCorner()[0];
        assertEquals(4, code.length());
        assertEquals("abR", code.substring(0, 3));
    }

    @Test
    public void codeTypeRefusesWhatNoStateReadsAs() {
        // A non-null result means refusal. The same two letters are accepted as a corner and an
        // edge code together.
        assertNotNull(solved().codeType("AU", "", "", ""));
        assertNotNull(solved().codeType("AB", "", "", ""));
        assertNotNull(solved().codeType("", "DA", "", ""));
        assertNotNull(solved().codeType("", "D", "", ""));
        assertNotNull(solved().codeType("", "", "QA", ""));
        assertNull(solved().codeType("AD", "", "AD", ""));
    }

    @Test
    public void randomStatesMeetTheirRangesAndRoundTrip() {
        for (int i = 0; i < 30; i++) {
            Cube cube = solved();
            // The assertions below read the corner table's three pairs as code length, count of
            // in-place twists and number of cycle breaks.
            assertTrue(cube.cubeRandomStatus(new int[][]{{6, 6}, {0, 0}, {1, 1}}, ANY, 0, 0, 0));
            String[] corner = cube.readCorner();
            assertEquals(6, corner[0].length());
            assertEquals("", corner[1]);
            assertEquals(1, cornerBreaks(corner[0]));
            String[] edge = cube.readEdge();
            // Search answers an unsolvable facelet string with an Error message, so the generated
            // state must be a legal cube.
            assertFalse(new Search().solution(cube.get2phaseStr(), 21, 100000000, 0, 2).contains("Error"));
            Cube rebuilt = solved();
            assertNull(rebuilt.codeType(corner[0], corner[1], edge[0], edge[1]));
            assertEquals(cube.get2phaseStr(), rebuilt.get2phaseStr());
        }
        Cube parity = solved();
        // Two twisted corners give four letters in place, and both odd code lengths show parity.
        assertTrue(parity.cubeRandomStatus(new int[][]{{0, 20}, {2, 2}, {0, 20}}, new int[][]{{0, 20}, {0, 0}, {0, 20}}, 1, 2, 1));
        assertEquals(4, parity.readCorner()[1].length());
        assertEquals(1, parity.readCorner()[0].length() % 2);
        assertEquals(1, parity.readEdge()[0].length() % 2);
        long start = System.currentTimeMillis();
        // Neither request can be met, and the generator must report that within a second.
        assertFalse(solved().cubeRandomStatus(new int[][]{{11, 11}, {0, 20}, {0, 20}}, ANY, 0, 0, 0));
        assertFalse(solved().cubeRandomStatus(new int[][]{{1, 1}, {0, 0}, {0, 0}}, ANY, 0, 0, 2));
        assertTrue(System.currentTimeMillis() - start < 1000);
    }

    @Test
    public void easyAndHardStatesReadAsTheirRanges() {
        for (int i = 0; i < 10; i++) {
            Cube easy = solved();
            easy.handleShenType();
            String corner = easy.readCorner()[0];
            String edge = easy.readEdge()[0];
            assertTrue(corner, corner.length() >= 4 && corner.length() <= 6 && cornerBreaks(corner) == 0);
            assertTrue(edge, edge.length() >= 6 && edge.length() <= 8 && edge.length() % 2 == 0);
            assertEquals("", easy.readCorner()[1] + easy.readEdge()[1]);
            Cube hard = solved();
            hard.handleEmType();
            // The hard generator gives a 9-letter corner code and a 15-letter edge code every
            // round.
            assertEquals(9, hard.readCorner()[0].length());
            assertEquals(15, hard.readEdge()[0].length());
        }
        // The result is twice the argument long: 2 gives 4 letters and 8 gives 16.
        assertEquals(4, CodeUtil.getCornerCode(2).length());
        assertEquals(16, CodeUtil.getEdgeCode(8).length());
    }

    @Test
    public void cycleTypeTablesSumToOne() {
        for (List<ProbabilityUtil.Item> table : java.util.Arrays.asList(ProbabilityUtil.cornerTable, ProbabilityUtil.edgeTable)) {
            double sum = 0;
            for (ProbabilityUtil.Item item : table) {
                sum += item.probability;
            }
            assertEquals(1.0, sum, 1e-9);
        }
    }
}
