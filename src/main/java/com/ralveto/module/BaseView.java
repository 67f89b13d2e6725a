package com.ralveto.module;

/**
 * View side of a presenter pair; the presenter hands itself over from its constructor.
 */
public interface BaseView<T> {

    /**
     * Called during the presenter's construction, before the presenter's creator gets the instance
     * back.
     */
    void setPresenter(T presenter);
}
