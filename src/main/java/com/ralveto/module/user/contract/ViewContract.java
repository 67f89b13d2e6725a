package com.ralveto.module.user.contract;

/**
 * The two outcomes of a load, reported to the attached view.
 */
public interface ViewContract {
    void onLoadFailure();

    void onLoadSuccess();
}
