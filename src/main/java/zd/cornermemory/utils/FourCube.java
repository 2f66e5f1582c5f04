/*
 * Builds a random 96-character sticker string for a four-by-four cube made of six 16-character
 * faces in the order U, R, F, D, L, B. getPhaseStr shuffles the values 0 to 23 into 24 slots and
 * then renders either the inner centre stickers or the wing stickers of each face. The shuffle
 * works on three static lists shared between calls: cubeData (slot to value), cubeNumbers (free
 * slots) and numbers (unplaced values). getPhaseStr clears and refills these lists at its start,
 * so one call must finish before the next begins. getStr turns a value into a face letter for
 * centres, while getWingData and then getWingStr do the same for wings.
 */
package zd.cornermemory.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 四阶魔方用到的编码
 */
public class FourCube {
    /**
     * Created with the no-argument constructor, which seeds itself, so shuffles differ from run to
     * run.
     */
    static Random random = new Random();
    /**
     * Index is the slot and element the value placed there; -1 marks a slot still empty during the
     * shuffle, and afterwards the list holds each of 0 to 23 once.
     */
    static List<Integer> cubeData = new ArrayList<Integer>();
    /**
     * Slots still free; shrinks by one each time a slot is filled.
     */
    static List<Integer> cubeNumbers = new ArrayList<Integer>();
    /**
     * Values not yet placed; shrinks in step with cubeNumbers, so the two lists empty together.
     */
    static List<Integer> numbers = new ArrayList<Integer>();

    /**
     * Maps each value 0 to 23 to a distinct letter that getWingStr understands; any other value
     * gives the empty string, which getWingStr also maps to an empty string. Example: 0 gives "E"
     * and 7 gives "A".
     */
    static String getWingData(int i) {
        String icom = "";
        switch (i) {
            case 0:
                icom = "E";
                break;
            case 1:
                icom = "F";
                break;
            case 2:
                icom = "D";
                break;
            case 3:
                icom = "G";
                break;
            case 4:
                icom = "C";
                break;
            case 5:
                icom = "H";
                break;
            case 6:
                icom = "B";
                break;
            case 7:
                icom = "A";
                break;
            case 8:
                icom = "Q";
                break;
            case 9:
                icom = "Z";
                break;
            case 10:
                icom = "R";
                break;
            case 11:
                icom = "Y";
                break;
            case 12:
                icom = "O";
                break;
            case 13:
                icom = "P";
                break;
            case 14:
                icom = "T";
                break;
            case 15:
                icom = "S";
                break;
            case 16:
                icom = "I";
                break;
            case 17:
                icom = "J";
                break;
            case 18:
                icom = "L";
                break;
            case 19:
                icom = "K";
                break;
            case 20:
                icom = "N";
                break;
            case 21:
                icom = "M";
                break;
            case 22:
                icom = "W";
                break;
            case 23:
                icom = "X";
                break;
        }
        return icom;
    }

    /**
     * With isXCenter true, at least four values end up in their own slot, so at least four centre
     * stickers match their face. Each face is 16 characters, read as four rows of four.
     */
    public static String getPhaseStr(boolean isXCenter) {
        String icom = "";
        // Resets the shared lists so nothing from a previous call carries into this shuffle.
        cubeData.clear();
        cubeNumbers.clear();
        numbers.clear();
        for (int i = 0; i < 24; i++) {
            cubeData.add(-1);
        }
        for (int i = 0; i < 24; i++) {
            cubeNumbers.add(i);
        }
        for (int i = 0; i < 24; i++) {
            numbers.add(i);
        }
        //点块固定
        if (isXCenter) {
            // Picks four distinct values and pins each one to its own slot. Removing and then
            // re-adding at the same index replaces the -1 there and keeps cubeData at 24 entries.
            // Because numberInt is an int, cubeData.remove treats it as a position, not as an
            // element.
            for (int i = 4; i > 0; i--) {
                int randomInt = random.nextInt(numbers.size());
                int numberInt = numbers.get(randomInt);
                delete(numbers, numberInt);
                cubeData.remove(numberInt);
                cubeData.add(numberInt, numberInt);
                delete(cubeNumbers, numberInt);
            }
        }
        // Pairs a random unplaced value with a random free slot until none remain. Both lists
        // start the same size (24, or 20 after pinning) and lose one entry per round, so every
        // slot ends up filled. Example: drawing value 9 for slot 0 leaves cubeData.get(0) == 9.
        while (numbers.size() > 0) {
            int randomInt = random.nextInt(numbers.size());
            int numberInt = numbers.get(randomInt);
            delete(numbers, numberInt);
            int cRandomInt = random.nextInt(cubeNumbers.size());
            int cNumberInt = cubeNumbers.get(cRandomInt);
            delete(cubeNumbers, cNumberInt);
            cubeData.remove(cNumberInt);
            cubeData.add(cNumberInt, numberInt);
        }
        for (Integer integer : cubeData) {
            if (integer == -1) {
                System.out.print("error");
                break;
            }
        }
        // Centre mode: each face is written as five face letters, two shuffled stickers, two face
        // letters, two shuffled stickers and five face letters, 16 in all. Read as four rows of
        // four, the shuffled values fill the inner 2x2 and every other cell keeps the face letter.
        // Through getStr, slot 0 holding 9 shows F on U.
        if (isXCenter){
            int i = 0;
            for (int index = 0; index < cubeData.size(); index++) {
                String before = getStr(index);
                String after = getStr(cubeData.get(index));
                if (before.equals(after)){
                    i++;
                }
            }

            icom += "UUUUU";
            icom += getStr(cubeData.get(0));
            icom += getStr(cubeData.get(1));
            icom += "UU";
            icom += getStr(cubeData.get(2));
            icom += getStr(cubeData.get(3));
            icom += "UUUUU";
            icom += "RRRRR";
            icom += getStr(cubeData.get(4));
            icom += getStr(cubeData.get(5));
            icom += "RR";
            icom += getStr(cubeData.get(6));
            icom += getStr(cubeData.get(7));
            icom += "RRRRR";
            icom += "FFFFF";
            icom += getStr(cubeData.get(8));
            icom += getStr(cubeData.get(9));
            icom += "FF";
            icom += getStr(cubeData.get(10));
            icom += getStr(cubeData.get(11));
            icom += "FFFFF";
            icom += "DDDDD";
            icom += getStr(cubeData.get(12));
            icom += getStr(cubeData.get(13));
            icom += "DD";
            icom += getStr(cubeData.get(14));
            icom += getStr(cubeData.get(15));
            icom += "DDDDD";
            icom += "LLLLL";
            icom += getStr(cubeData.get(16));
            icom += getStr(cubeData.get(17));
            icom += "LL";
            icom += getStr(cubeData.get(18));
            icom += getStr(cubeData.get(19));
            icom += "LLLLL";
            icom += "BBBBB";
            icom += getStr(cubeData.get(20));
            icom += getStr(cubeData.get(21));
            icom += "BB";
            icom += getStr(cubeData.get(22));
            icom += getStr(cubeData.get(23));
            icom += "BBBBB";
        }else {
            int i = 0;
            for (int index = 0; index < cubeData.size(); index++) {
                if(index == cubeData.get(index)){
                i++;
            }}
        // Wing mode: each face is again four rows of four, in which the corners and the middle
        // four cells are the face letter and the other eight cells come from wing values. Every
        // slot 0 to 23 is read twice, once with isFan false and once with true, giving a wing's
        // two stickers on two faces. With the unshuffled value 0 in slot 0, getWingData gives E,
        // which becomes U here and B in the B block, so both stickers match their faces.
        icom += "U";
        icom += getWingStr(getWingData(cubeData.get(0)),false);
        icom += getWingStr(getWingData(cubeData.get(1)),true);
        icom += "U";
        icom += getWingStr(getWingData(cubeData.get(2)),true);
        icom += "UU";
        icom += getWingStr(getWingData(cubeData.get(3)),false);
        icom += getWingStr(getWingData(cubeData.get(4)),false);
        icom += "UU";
        icom += getWingStr(getWingData(cubeData.get(5)),true);
        icom += "U";
        icom += getWingStr(getWingData(cubeData.get(6)),true);
        icom += getWingStr(getWingData(cubeData.get(7)),false);
        icom += "U";
        // Slots 5 and 3 were read on U with the opposite isFan flag, so these two cells are the
        // other halves of those wings.
        icom += "R";
        icom += getWingStr(getWingData(cubeData.get(5)),false);
        icom += getWingStr(getWingData(cubeData.get(3)),true);
        icom += "R";
        icom += getWingStr(getWingData(cubeData.get(8)),true);
        icom += "RR";
        icom += getWingStr(getWingData(cubeData.get(9)),false);
        icom += getWingStr(getWingData(cubeData.get(10)),false);
        icom += "RR";
        icom += getWingStr(getWingData(cubeData.get(11)),true);
        icom += "R";
        icom += getWingStr(getWingData(cubeData.get(12)),true);
        icom += getWingStr(getWingData(cubeData.get(13)),false);
        icom += "R";
        // The front face shares slots 6 and 7 with U and slots 8 and 10 with R, each read here
        // with the flag flipped.
        icom += "F";
        icom += getWingStr(getWingData(cubeData.get(6)),false);
        icom += getWingStr(getWingData(cubeData.get(7)),true);
        icom += "F";
        icom += getWingStr(getWingData(cubeData.get(14)),true);
        icom += "FF";
        icom += getWingStr(getWingData(cubeData.get(8)),false);
        icom += getWingStr(getWingData(cubeData.get(15)),false);
        icom += "FF";
        icom += getWingStr(getWingData(cubeData.get(10)),true);
        icom += "F";
        icom += getWingStr(getWingData(cubeData.get(16)),true);
        icom += getWingStr(getWingData(cubeData.get(17)),false);
        icom += "F";
        // The down face shares 16 and 17 with F and 12 and 13 with R, again with the flags
        // flipped.
        icom += "D";
        icom += getWingStr(getWingData(cubeData.get(16)),false);
        icom += getWingStr(getWingData(cubeData.get(17)),true);
        icom += "D";
        icom += getWingStr(getWingData(cubeData.get(18)),true);
        icom += "DD";
        icom += getWingStr(getWingData(cubeData.get(12)),false);
        icom += getWingStr(getWingData(cubeData.get(19)),false);
        icom += "DD";
        icom += getWingStr(getWingData(cubeData.get(13)),true);
        icom += "D";
        icom += getWingStr(getWingData(cubeData.get(20)),true);
        icom += getWingStr(getWingData(cubeData.get(21)),false);
        icom += "D";
        // The left face pairs 2 and 4 with U, 14 and 15 with F, and 18 and 19 with D.
        icom += "L";
        icom += getWingStr(getWingData(cubeData.get(2)),false);
        icom += getWingStr(getWingData(cubeData.get(4)),true);
        icom += "L";
        icom += getWingStr(getWingData(cubeData.get(22)),true);
        icom += "LL";
        icom += getWingStr(getWingData(cubeData.get(14)),false);
        icom += getWingStr(getWingData(cubeData.get(23)),false);
        icom += "LL";
        icom += getWingStr(getWingData(cubeData.get(15)),true);
        icom += "L";
        icom += getWingStr(getWingData(cubeData.get(19)),true);
        icom += getWingStr(getWingData(cubeData.get(18)),false);
        icom += "L";
        // The back face closes the remaining pairs: 0 and 1 with U, 9 and 11 with R, 20 and 21
        // with D, and 22 and 23 with L.
        icom += "B";
        icom += getWingStr(getWingData(cubeData.get(1)),false);
        icom += getWingStr(getWingData(cubeData.get(0)),true);
        icom += "B";
        icom += getWingStr(getWingData(cubeData.get(9)),true);
        icom += "BB";
        icom += getWingStr(getWingData(cubeData.get(22)),false);
        icom += getWingStr(getWingData(cubeData.get(11)),false);
        icom += "BB";
        icom += getWingStr(getWingData(cubeData.get(23)),true);
        icom += "B";
        icom += getWingStr(getWingData(cubeData.get(21)),true);
        icom += getWingStr(getWingData(cubeData.get(20)),false);
        icom += "B";
        }
        return icom;
    }

    /**
     * Removes the first element equal to intNumber by comparing values, because calling
     * List.remove with an int would remove by position instead. Returns whether a match was found,
     * which getPhaseStr ignores. Example: delete on [3, 7, 9] with 7 leaves [3, 9].
     */
    private static boolean delete(List<Integer> number, int intNumber) {
        boolean flag = false;
        int index = -1;
        for (int i = 0; i < number.size(); i++) {
            int number1 = number.get(i);
            if (number1 == intNumber) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            number.remove(index);
            flag = true;
        }
        return flag;
    }

    /**
     * Gives a value's home face in blocks of four: 0-3 U, 4-7 R, 8-11 F, 12-15 D, 16-19 L, 20-23
     * B; any other value gives the empty string.
     */
    private static String getStr(int number) {
        String str = "";
        if (number == 0 || number == 1 || number == 2 || number == 3) {

            str = "U";
        }
        if (number == 4 || number == 5 || number == 6 || number == 7) {

            str = "R";
        }
        if (number == 8 || number == 9 || number == 10 || number == 11) {

            str = "F";
        }
        if (number == 12 || number == 13 || number == 14 || number == 15) {

            str = "D";
        }
        if (number == 16 || number == 17 || number == 18 || number == 19) {

            str = "L";
        }
        if (number == 20 || number == 21 || number == 22 || number == 23) {

            str = "B";
        }
        return str;
    }

    /**
     * Each flag sorts all 24 letters from getWingData into six groups of four, and the two
     * groupings differ, so one letter yields the two stickers of one wing. Example: A gives U when
     * isFan is false and F when it is true. A letter in no group gives the empty string.
     */
    private static String getWingStr(String number, boolean isFan) {
        String str = "";
        if (isFan) {
            if (number.equals("E") || number.equals("Z") || number.equals("M") || number.equals("X")) {

                str = "B";
            }
            if (number.equals("B") || number.equals("D") || number.equals("F") || number.equals("H")) {

                str = "U";
            }
            if (number.equals("G") || number.equals("Q") || number.equals("Y") || number.equals("O")) {

                str = "R";
            }
            if (number.equals("C") || number.equals("S") || number.equals("K") || number.equals("W")) {

                str = "L";
            }
            if (number.equals("J") || number.equals("L") || number.equals("N") || number.equals("P")) {

                str = "D";
            }
            if (number.equals("A") || number.equals("T") || number.equals("R") || number.equals("I")) {

                str = "F";
            }
        } else {
            if (number.equals("E") || number.equals("C") || number.equals("G") || number.equals("A")) {

                str = "U";
            }
            if (number.equals("H") || number.equals("Z") || number.equals("R") || number.equals("P")) {

                str = "R";
            }
            if (number.equals("B") || number.equals("Q") || number.equals("S") || number.equals("J")) {

                str = "F";
            }
            if (number.equals("I") || number.equals("O") || number.equals("K") || number.equals("M")) {

                str = "D";
            }
            if (number.equals("D") || number.equals("T") || number.equals("X") || number.equals("L")) {

                str = "L";
            }
            if (number.equals("F") || number.equals("W") || number.equals("Y") || number.equals("N")) {

                str = "B";
            }
        }
        return str;
    }

}
