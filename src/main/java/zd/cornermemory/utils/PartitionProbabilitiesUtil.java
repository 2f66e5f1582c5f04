/*
 * Enumerates the integer partitions of n and derives counts from a partition, its number of 1
 * parts and a buffer flag; getPartition produces the lists the other helpers take as input.
 */
package zd.cornermemory.utils;

import java.util.ArrayList;
import java.util.Collections;

public class PartitionProbabilitiesUtil {

    /**
     * Recursion on the first part i: each partition of n−i whose first part is at most i gets i
     * prepended, so parts stay non-increasing; n=3 yields [1,1,1], [2,1], [3].
     */
    public static ArrayList<ArrayList<Integer>> getPartition(int n){
        ArrayList<ArrayList<Integer>> result = new  ArrayList<>();
        if (n == 0){
            result.add( new ArrayList<Integer>());
        }else {
            for (int i = 1; i <= n; i++){
                // 由n递归到0，划分数一个一个加回去
                ArrayList<ArrayList<Integer>> lessNumberPartitions = getPartition(n - i);
                for (ArrayList<Integer> partition: lessNumberPartitions){
                    // 防止出现重复划分，要求前面每一个数字大于等于后面的数字
                    if (partition.isEmpty() || i >= partition.get(0)){
                        partition.add(0, i);
                        result.add(partition);
                    }
                }
            }
        }
        return result;
    }

    public static int factorial(int n){
        return n == 0? 1: factorial(n - 1) * n;
    }
    // 奇偶性
    public static boolean isParity(ArrayList<Integer> partition, int nBuffer){
        return (partition.size() % 2) !=(nBuffer % 2);
    }
    // 编码长度
    public static int getCodeLength(ArrayList<Integer> partition, int isBufferFinished, int n){
        // For [3,1,1], n=5 and no finished buffer: 3+5−4+0−2 = 2.
        return partition.size() + n - 2 * Collections.frequency(partition,1) + 2 * isBufferFinished - 2;
    }
    // 循环个数
    public static int getCirculateCount(ArrayList<Integer> partition, int isBufferFinished){
        return partition.size() - Collections.frequency(partition,1) + isBufferFinished - 1;
    }
}
