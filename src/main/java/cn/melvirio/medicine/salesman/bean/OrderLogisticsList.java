/*
 * A single order log entry holding a date string and an info string.
 */
package cn.melvirio.medicine.salesman.bean;

import java.io.Serializable;

public class OrderLogisticsList implements Serializable {
    public String logDate;
    public String logInfo;
    /**
     * Leaves both fields null.
     */
    public OrderLogisticsList() {
    }

    public OrderLogisticsList(String logDate, String logInfo) {
        this.logDate = logDate;
        this.logInfo = logInfo;
    }
}
