/*
 * Receiver name, phone and address shown at order confirmation, plus the WayList payment options.
 */
package cn.melvirio.medicine.salesman.bean;

import java.io.Serializable;
import java.util.List;

public class OrderConfirmBean implements Serializable {

    public String receiveingAddr;

    public String receiver;

    public String receivingPhone;

    public List<WayList> payWayList;
}
