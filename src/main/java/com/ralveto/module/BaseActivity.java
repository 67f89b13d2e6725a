package com.ralveto.module;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;

/**
 * Base of the SDK's activities: the content view comes from getContentViewId() and is set before
 * subclasses look up their views.
 */
public abstract class BaseActivity extends Activity {

    /**
     * Layout resource id used as the content view in onCreate.
     */
    public abstract int getContentViewId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set right after super.onCreate, so a subclass can find its views once its own super call
        // returns.
        setContentView(getContentViewId());
    }

    /**
     * Adds the fragment without a back stack entry, so the first fragment of a screen is its root.
     */
    protected void addFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        // commit does not run at once, so the fragment is not in place when this returns. commit
        // throws if the activity state has already been saved.
        fragmentManager.beginTransaction().add(frameId, fragment).commit();
    }
}
