/*
 * A view that attaches itself to the given presenter during construction. Both load callbacks have
 * empty bodies, so presenter results cause no change here.
 */
package com.ralveto.module.user.view;

import com.ralveto.module.user.contract.Presenter;
import com.ralveto.module.user.contract.ViewContract;

public class PageView implements ViewContract {
    Presenter presenter;

    public PageView(Presenter presenter) {
        this.presenter = presenter;
        this.presenter.attachView(this);
    }

    @Override
    public void onLoadFailure() {

    }

    @Override
    public void onLoadSuccess() {

    }
}
