package cn.melvirio.aframework.listener;

/**
 * For hint dialogs where only confirm needs handling; cancel does nothing.
 */
public abstract class ConfirmHintDialogListener implements DefaultHintDialogListener {

    @Override
    public void clickCancelButton() {

    }
}
