/*
 * Trims the text to a decimal shape after each edit. It splits at the first point, cuts the
 * integer and fraction parts to their limits, and writes the result back only if it changed.
 */
package cn.melvirio.medicine.salesman.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 小数输入：整数部分最多integerDigits位，小数部分最多decimalDigits位，多出的位数被去掉
 */
public class DecimalInputTextWatcher implements TextWatcher {

    private final EditText editText;
    private final int integerDigits;
    private final int decimalDigits;

    public DecimalInputTextWatcher(EditText editText, int integerDigits, int decimalDigits) {
        this.editText = editText;
        this.integerDigits = integerDigits;
        this.decimalDigits = decimalDigits;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        // Only the first point splits the text; a trailing point, as in "12.", is kept.
        int point = text.indexOf('.');
        String integer = point < 0 ? text : text.substring(0, point);
        String decimal = point < 0 ? "" : text.substring(point + 1);
        if (integer.length() > integerDigits) integer = integer.substring(0, integerDigits);
        if (decimal.length() > decimalDigits) decimal = decimal.substring(0, decimalDigits);
        // With integerDigits 3 and decimalDigits 2, "12345.678" becomes "123.67".
        String fixed = point < 0 ? integer : integer + "." + decimal;
        // replace calls this method again, but the text then already matches, so the recursion
        // stops after one round.
        if (!fixed.equals(text)) {
            s.replace(0, s.length(), fixed);
            editText.setSelection(s.length());
        }
    }
}
