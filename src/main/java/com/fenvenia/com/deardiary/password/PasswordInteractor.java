package com.fenvenia.com.deardiary.password;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.fenvenia.com.deardiary.R;
import com.fenvenia.com.deardiary.util.AppPreferences;
import com.fenvenia.com.deardiary.util.HttpPoster;
import com.fenvenia.com.deardiary.util.MiscUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordInteractor {

    Context context;
    private String tag = "PasswordInteractor";
    int finishOnSuccess;
    ProgressDialog progressDialog;

    public PasswordInteractor(Context context) {
        this.context = context;
    }

    public void sendPasswordMail(ProgressDialog progressDialog, int finishOnSuccess) {
        this.progressDialog = progressDialog;
        this.finishOnSuccess = finishOnSuccess;
        SendMailTask sendMailTask = new SendMailTask();
        sendMailTask.execute();
    }

    public class SendMailTask extends AsyncTask<String, JSONObject, String> {

        AppPreferences credentials;
        MiscUtil dialogHelper;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            credentials = new AppPreferences(context);
            dialogHelper = new MiscUtil(context);
        }

        protected String fetchResponse(String... queryParams) {
            String response;
            try {
                String baseUrl = dialogHelper.getStringResource(R.string.rest_url) + "Login/sendMail.php";
                // The PIN goes in the POST body, never in the URL, where logs and proxies keep it
                JSONObject form = new JSONObject();
                form.put("name", String.valueOf(credentials.getRecoveryEmail()));
                form.put("password", String.valueOf(credentials.getAppLock()));
                Log.d(tag, "url is " + baseUrl);
                HttpPoster httpPoster = new HttpPoster(context);
                response = httpPoster.post(baseUrl, form.toString());
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                response = "error";
            }
            return response;
        }

        protected void handleResponse(String response) {
            super.onPostExecute(response);
            dialogHelper.dismissDialog(progressDialog);
            try {
                if (response.equalsIgnoreCase("error")) {
                    dialogHelper.showToast(dialogHelper.getStringResource(R.string.some_error_occurred));
                } else {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("success")) {
                        dialogHelper.showToast(jsonObject.getString("success"));
                        if (finishOnSuccess == 1) {
                            ((Activity) context).finish();
                        }
                    } else {
                        dialogHelper.showToast(jsonObject.getString("error"));
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
                dialogHelper.showToast(dialogHelper.getStringResource(R.string.some_error_occurred));
            }
        }

        @Override
        protected String doInBackground(String... params) {
            return fetchResponse(params);
        }

        @Override
        protected void onPostExecute(String s) {
            handleResponse(s);
        }
    }
}
