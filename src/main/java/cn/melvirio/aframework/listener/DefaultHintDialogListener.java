package cn.melvirio.aframework.listener;

/**
 * Button callbacks of DefaultHintDialog.
 */
public interface DefaultHintDialogListener {

    void clickConfirmButton();

    void clickCancelButton();
}
