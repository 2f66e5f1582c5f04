/*
 * Stores one timed record: id, singTime, date, status, code, etnote and group. Records order by
 * singTime ascending, and toString renders singTime through Statistics.timeToString. The graph
 * screens in this program read lists of Cj, sorting them by id or dropping those with status 2.
 */
package zd.cornermemory.db;

import java.io.Serializable;

import zd.cornermemory.utils.Statistics;

public class Cj implements Comparable<Cj>, Serializable{
    /**
     * A fixed serialVersionUID stops Java serialization from deriving one from the class shape, so
     * earlier streams still match.
     */
    private static final long serialVersionUID = 1L;
    private Long id;
    private Long singTime;
    private Long date;
    private int status;
    private String code;
    private String etnote;
    private int group;

    public Cj(Long id, Long singTime, Long date, int status, String code, String etnote, int group) {
        this.id = id;
        this.singTime = singTime;
        this.date = date;
        this.status = status;
        this.code = code;
        this.etnote = etnote;
        this.group = group;
    }

    public Cj(){}

    /**
     * Leaves id, date, code and etnote null and group at 0.
     */
    public Cj(Long singTime, int status) {
        this.singTime = singTime;
        this.status = status;
    }
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSingTime() {
        return singTime;
    }

    public void setSingTime(Long singTime) {
        this.singTime = singTime;
    }

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        // Unboxes singTime, so singTime must be non-null; a null code or etnote prints as null.
        return "Cj{" +
                "id=" + id +
                ", singTime=" + Statistics.timeToString(singTime.intValue()) +
                ", date=" + date +
                ", status=" + status +
                ", code='" + code + '\'' +
                ", etnote='" + etnote + '\'' +
                ", group=" + group +
                '}';
    }

    @Override
    public int compareTo(Cj o) {
        // Orders by singTime ascending: 1200 against 1500 gives -300, so 1200 sorts first. Both
        // singTime values must be non-null.
        return this.singTime.intValue() - o.getSingTime().intValue();
    }

    public String getEtnote() {
        return etnote;
    }

    public void setEtnote(String etnote) {
        this.etnote = etnote;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }
}
