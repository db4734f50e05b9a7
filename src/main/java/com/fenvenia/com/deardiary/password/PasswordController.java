package com.fenvenia.com.deardiary.password;

import android.app.ProgressDialog;
import android.content.Context;

public class PasswordController {
    Context context;

    public PasswordController(Context context) {
        this.context = context;
    }

    public void sendPasswordMail(ProgressDialog progressDialog, int finishOnSuccess) {
        PasswordInteractor interactor = new PasswordInteractor(context);
        interactor.sendPasswordMail(progressDialog, finishOnSuccess);
    }
}
