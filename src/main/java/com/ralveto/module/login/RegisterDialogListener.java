/*
 * Handles RealNameDialog events for RegisterFragment. Cancel and close only dismiss the dialog. A
 * reported name and password are saved through UserManager, the current user is marked registered,
 * the credentials are copied into the fragment's public fields, and the screen is left through the
 * activity's back action.
 */
package com.ralveto.module.login;

import com.ralveto.user.UserManager;
import com.ralveto.wight.DialogActionListener;
import com.ralveto.wight.RealNameDialog;

class RegisterDialogListener implements DialogActionListener {
    final RegisterFragment fragment;

    RegisterDialogListener(RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(RealNameDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onReported(RealNameDialog dialog, String userName, String password) {
        UserManager.getInstance().saveUser(userName, password);
        UserManager.getInstance().getCurrentUser().setRegistered(true);
        fragment.userName=userName;
        fragment.password=password;
        //验证成功，登录成功
        fragment.getActivity().onBackPressed();
    }

    @Override
    public void onClose(RealNameDialog dialog) {
        dialog.dismiss();
    }

}
