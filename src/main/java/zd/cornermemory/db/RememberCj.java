/*
 * Holds one record with singTime, rememberTime, errorTime, date, status, a code string, an edge
 * code string, a note, a group and a type. Plain getters and setters expose each field, and
 * compareTo orders records by singTime ascending. Unlike in Cj, singTime here is a primitive int,
 * so comparing never unboxes and never meets null.
 */
package zd.cornermemory.db;

public class RememberCj implements Comparable<RememberCj> {
    private Long id;
    private int singTime; // 速度
    private int rememberTime; // 记忆时间
    private int errorTime; // 错误时间
    private Long date; // 时间
    private int status; // 数据状态
    private String code; // 字符串
    private String EdgeCode; // 棱块字符串
    private String etnote; // 备注
    private int group; // 组别
    private int type; // 类型

    /**
     * Takes all eleven fields in declaration order, with EdgeCode between code and etnote.
     * Swapping code and EdgeCode would still compile, since both are String.
     */
    public RememberCj(Long id, int singTime, int rememberTime, int errorTime, Long date, int status, String code, String EdgeCode, String etnote, int group, int type) {
        this.id = id;
        this.singTime = singTime;
        this.rememberTime = rememberTime;
        this.errorTime = errorTime;
        this.date = date;
        this.status = status;
        this.code = code;
        this.EdgeCode = EdgeCode;
        this.etnote = etnote;
        this.group = group;
        this.type = type;
    }

    /**
     * Leaves id, date and every string null, and every int field, including type and group, at 0.
     */
    public RememberCj() {
    }

    @Override
    public int compareTo(RememberCj o) {
        // Uses plain int subtraction: singTime 900 against 1400 gives -500, so the 900 record
        // sorts first.
        return this.singTime - o.getSingTime();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getSingTime() {
        return singTime;
    }

    public void setSingTime(int singTime) {
        this.singTime = singTime;
    }

    public int getRememberTime() {
        return rememberTime;
    }

    public void setRememberTime(int rememberTime) {
        this.rememberTime = rememberTime;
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

    public int getErrorTime() {
        return errorTime;
    }

    public void setErrorTime(int errorTime) {
        this.errorTime = errorTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getEdgeCode() {
        return EdgeCode;
    }

    public void setEdgeCode(String EdgeCode) {
        this.EdgeCode = EdgeCode;
    }
}
