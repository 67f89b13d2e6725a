package com.ralveto.wight;

public interface ExitDialogListener {

    void onExit(ExitDialog dialog);

    void onCancel(ExitDialog dialog);

    void onImageClick(ExitDialog dialog, String url);
}
