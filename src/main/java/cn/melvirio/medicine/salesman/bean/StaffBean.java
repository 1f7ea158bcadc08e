/*
 * Holds a staff id and name, set field by field or through the two-argument constructor.
 */
package cn.melvirio.medicine.salesman.bean;

/*
* 人员信息
* */
public class StaffBean {

    public String id;
    public String staffName;

    public StaffBean(){

    }

    public StaffBean(String id, String staffName) {
        this.id = id;
        this.staffName = staffName;
    }
}
