/*
 * Dictionary entry that pairs a display label with a value and a code, plus an isChoose selection
 * flag. The four-argument constructor takes code, value, label in that order, while the
 * two-argument one takes label first.
 */
package cn.melvirio.medicine.salesman.bean;

import java.io.Serializable;

public class DictBean implements Serializable {

    public boolean isChoose;
    public String dictLabel;
    public String dictValue;
    public String dictCode;

    public DictBean() {

    }

    public DictBean(String dictLabel, String dictValue) {
        this.dictLabel = dictLabel;
        this.dictValue = dictValue;
    }

    public DictBean(String dictCode, String dictValue, String dictLabel, boolean isChoose) {
        this.dictCode = dictCode;
        this.dictValue = dictValue;
        this.dictLabel = dictLabel;
        this.isChoose = isChoose;
    }
}
