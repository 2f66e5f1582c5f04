/*
 * Pairs an int average with a list of Cj records, or holds only a title string. compareTo orders
 * instances by avg ascending, so Collections.sort puts the lowest average first.
 */
package zd.cornermemory.bean;

import java.util.List;

import zd.cornermemory.db.Cj;

public class CjMap implements Comparable<CjMap>{
    private int avg;
    List<Cj> cjList;
    // 输入标题名字
    private String titleName;
    public CjMap(){}

    public CjMap(String titleName) {
        this.titleName = titleName;
    }

    public CjMap(int avg, List<Cj> cjList) {
        this.avg = avg;
        this.cjList = cjList;
    }

    public int getAvg() {
        return avg;
    }

    public void setAvg(int avg) {
        this.avg = avg;
    }

    public List<Cj> getCjList() {
        return cjList;
    }

    public void setCjList(List<Cj> cjList) {
        this.cjList = cjList;
    }

    @Override
    public int compareTo(CjMap cjMap) {
        // Subtracts the averages: 3000 against 2500 gives 500, so the 2500 entry sorts first.
        return this.avg - cjMap.getAvg();
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }
}
