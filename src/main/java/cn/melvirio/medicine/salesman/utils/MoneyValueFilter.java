/*
 * Accepts an edit only when the text it would produce still matches the number pattern with at
 * most digits decimals.
 */
package cn.melvirio.medicine.salesman.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 金额输入过滤：只能是数字加一个小数点，小数最多digits位，不合的输入不被接受
 */
public class MoneyValueFilter implements InputFilter {

    private int digits = 2;

    public MoneyValueFilter setDigits(int digits) {
        this.digits = digits;
        return this;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Splices the new text into dest as the edit would: with digits 2, "12.3" plus "45" gives
        // "12.345", which fails the pattern and is refused by returning "".
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        return result.matches("\\d*(\\.\\d{0," + digits + "})?") ? null : "";
    }
}
