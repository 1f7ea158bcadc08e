/*
 * Text watcher for a field with a clear icon. The constructor sets the icon's first state, its
 * click handler and the field's focus listener, and afterTextChanged keeps the icon in step and
 * reports user edits. The constructor does not register the watcher, so the caller must still add
 * it with addTextChangedListener.
 */
package cn.melvirio.aframework.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * Shows the clear icon while the field has text and clears the field when it is tapped. Text
 * typed while the field has focus is passed on as onCallback(1, text).
 */
public class EditTextDeleteWatcher implements TextWatcher {

    private final ImageView deleteIcon;
    private OnCallbackListener onCallbackListener;
    // 输入框是否有焦点，没有焦点时（代码改动文字）不回调；代码改动文字前可先置为false
    public boolean hasFocus;
    // 为true时下一次文字变化不回调
    public boolean isClick;

    public EditTextDeleteWatcher(final EditText editText, ImageView deleteIcon) {
        this.deleteIcon = deleteIcon;
        deleteIcon.setVisibility(editText.length() > 0 ? View.VISIBLE : View.GONE);
        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });
        // Replaces any focus listener already on the field. hasFocus starts false, so a field
        // focused before construction reports nothing until its focus changes.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean focus) {
                hasFocus = focus;
            }
        });
    }

    public void setOnCallBackListener(OnCallbackListener onCallbackListener) {
        this.onCallbackListener = onCallbackListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The icon is updated before the isClick check, so a skipped change still keeps it right.
        // Tapping the icon empties the field and, if the field is focused, reports onCallback(1,
        // "").
        deleteIcon.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        if (isClick) {
            isClick = false;
            return;
        }
        if (hasFocus && onCallbackListener != null) {
            onCallbackListener.onCallback(1, s.toString());
        }
    }
}
