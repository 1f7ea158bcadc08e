/*
 * One message: id, title, content, read status and creation time, all as strings.
 */
package cn.melvirio.medicine.salesman.bean;

import java.io.Serializable;

public class MsgBean implements Serializable {

    public String id;
    public String msgTitle;
    public String msgContent;
    public String readStatus;
    public String createTime;
}
