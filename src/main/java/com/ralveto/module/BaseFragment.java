package com.ralveto.module;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ralveto.common.PaymentInfo;
import com.ralveto.utils.MResources;

/**
 * Base of the SDK's fragments. toast and finishActivity may be called from any thread and after the
 * fragment has left its activity.
 */
public abstract class BaseFragment extends Fragment {

    /** The pay order of the host screen (extra "sj_pay_info"), null elsewhere. */
    protected PaymentInfo payInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is needed here, so this happens in onCreate. A host without the extra
        // leaves payInfo null.
        payInfo = getActivity().getIntent().getParcelableExtra("sj_pay_info");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState);
    }

    /**
     * The default builds no view. Subclasses with a layout override this.
     */
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public String getTitle() {
        return "";
    }

    public void toast(final String msg) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // A Toast must be shown on the main thread. The activity captured above is reused, so a
        // later detach does not null it out.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void finishActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Puts the fragment in place of this one in the host's "contentFrame"; with addToBackStack the
     * back key returns here. Does nothing once this fragment has left its activity.
     */
    public void replaceFragmentToActivity(Fragment fragment, boolean addToBackStack) {
        // getFragmentManager and the resource lookup through getActivity need the fragment
        // attached.
        if (!isAdded()) {
            return;
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(MResources.resourceId(getActivity(), "contentFrame", "id"), fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        // Allowing state loss keeps a replace after onSaveInstanceState from throwing. The change
        // can then be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }
}
