/*
 * init builds two tables from the PartitionProbabilitiesUtil partitions of 8 and 12. For each
 * cycle type, table computes its probability and splits it by whether the buffer piece is fixed,
 * recording parity, code length and cycle count for each part. The tables are public static fields
 * and stay empty until init runs.
 */
package zd.cornermemory.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 角块（8 块）和棱块（12 块）位置排列的循环类型概率表，缓冲块归位与否分开列出。
 */
public class ProbabilityUtil {

    public static class Item {
        public ArrayList<Integer> partition;
        public int bufferFinished;
        public double probability;
        public boolean parity;
        public int codeLength;
        public int circulateCount;
    }

    public static List<Item> cornerTable = new ArrayList<>();
    public static List<Item> edgeTable = new ArrayList<>();

    public static void init() {
        cornerTable = table(8);
        edgeTable = table(12);
    }

    private static List<Item> table(int n) {
        List<Item> list = new ArrayList<>();
        for (ArrayList<Integer> partition : PartitionProbabilitiesUtil.getPartition(n)) {
            // 该循环类型的排列数 / n! = 1 / (各循环长度之积 * 各长度重复次数的阶乘之积)
            double p = 1;
            // Example for n = 8 with partition [2,1,1,1,1,1,1]: dividing by the lengths gives 1/2,
            // and dividing by 6! for the six 1s gives 1/1440, which is 28 transpositions out of
            // 40320.
            for (int len : partition) {
                p /= len;
            }
            for (int len = 1; len <= n; len++) {
                p /= PartitionProbabilitiesUtil.factorial(Collections.frequency(partition, len));
            }
            int ones = Collections.frequency(partition, 1);
            for (int finished = 0; finished <= 1; finished++) {
                // 缓冲块归位的概率为不动块所占比例
                double share = finished == 1 ? (double) ones / n : (double) (n - ones) / n;
                // A zero share drops a row that cannot occur: with no 1s the buffer cannot be
                // fixed, and with all 1s it cannot be unfixed.
                if (share == 0) {
                    continue;
                }
                Item item = new Item();
                // Both rows for a cycle type share the same partition list object.
                item.partition = partition;
                item.bufferFinished = finished;
                item.probability = p * share;
                item.parity = PartitionProbabilitiesUtil.isParity(partition, n);
                item.codeLength = PartitionProbabilitiesUtil.getCodeLength(partition, finished, n);
                item.circulateCount = PartitionProbabilitiesUtil.getCirculateCount(partition, finished);
                list.add(item);
            }
        }
        return list;
    }
}
