package com.ralveto.wight;

public interface PayExitListener {

    void onCancel(PayExitDialog dialog);

    void onAccept(PayExitDialog dialog);
}
