/*
 * Wraps one verification code string, left null or set at construction.
 */
package cn.melvirio.medicine.salesman.bean;

import java.io.Serializable;

public class VerifyCode implements Serializable {

    public String code;

    public VerifyCode() {
    }

    public VerifyCode(String code) {
        this.code = code;
    }
}
