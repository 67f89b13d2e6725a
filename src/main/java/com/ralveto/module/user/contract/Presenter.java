package com.ralveto.module.user.contract;

public interface Presenter {
    /**
     * Links the presenter to the view that receives its load results.
     */
    void attachView(ViewContract view);
}
