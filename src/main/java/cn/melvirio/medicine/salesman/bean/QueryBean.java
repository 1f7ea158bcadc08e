/*
 * Paging and sort parameters, all as strings: page number, page size, and descending and ascending
 * sort fields.
 */
package cn.melvirio.medicine.salesman.bean;

import java.io.Serializable;

public class QueryBean implements Serializable {

    public String pageNum;
    public String pageSize;
    public String descs;
    public String ascs;


    /**
     * The constructors differ only in which sort fields they set; ascs, and for the two-argument
     * form descs too, stay null.
     */
    public QueryBean(String pageNum, String pageSize, String descs) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.descs = descs;
    }

    public QueryBean(String pageNum, String pageSize, String descs,String ascs) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.descs = descs;
        this.ascs = ascs;
    }

    public QueryBean(String pageNum, String pageSize) {
        this.pageNum = pageNum;
        this.pageSize = pageSize;
    }
}
