package com.ralveto.controller;

/** Close events of the dialogs that DialogManager shows. */
interface DialogEventListener {

    /**
     * eventType names the dialog that closed, for example "identifyDialog" for the real-name
     * dialog.
     */
    void onEvent(String eventType);
}
