/*
 * One page of entries: total holds the overall count and list the DataList rows. DataList is a
 * non-static inner class with an id, sort order and names.
 */
package cn.melvirio.medicine.salesman.bean;

import java.io.Serializable;
import java.util.List;

public class MenuListBean implements Serializable {


    public int total;
    public List<DataList> list;

    public class DataList implements Serializable {
        public String id;
        public int sort;
        public String sid;
        public String flagName;
        public String arrondiName;
    }



}
