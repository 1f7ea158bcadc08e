/*
 * Carries an integer type code describing a main tab change.
 */
package cn.melvirio.medicine.salesman.event;

public class MainTabChangeEvent {

    public int type;
    public MainTabChangeEvent(int type) {
        this.type = type;
    }
}
