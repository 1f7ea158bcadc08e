/*
 * Carries a login type code and a doctor flag; the one-argument constructor leaves isDoctor false.
 */
package cn.melvirio.medicine.salesman.event;

public class LoginEvent {
    public int type;
    public boolean isDoctor;
    public LoginEvent(int type, boolean isDoctor) {
        this.type = type;
        this.isDoctor = isDoctor;
    }

    public LoginEvent(int type) {
        this.type = type;
    }
}
