/*
 * Sends a contact form to the server off the main thread and reports the outcome. submitContact
 * starts a SubmitContactTask with the email and description. onPreExecute creates the shared
 * HttpPoster and shows a progress dialog. doInBackground builds a JSON body and posts it.
 * onPostExecute dismisses the dialog and either shows the error text or, on a reply containing
 * "success", returns to the diary list after a short delay.
 */
package com.fenvenia.com.deardiary.contactUs;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.fenvenia.com.deardiary.R;
import com.fenvenia.com.deardiary.mainDiary.ListDiaryPagesActivity;
import com.fenvenia.com.deardiary.util.HttpPoster;
import com.fenvenia.com.deardiary.util.MiscUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactSubmitter
{
    Context context;
    MiscUtil dialogHelper;
    HttpPoster httpPoster;

    private String logTag = "ContactInteractor";

    /**
     * Constructor
     * @param context
     */
    public ContactSubmitter (Context context)
    {
        this.context = context;
        dialogHelper = new MiscUtil(context);
    }

    /**
     * To invoke all the required tasks to submit contact information to server
     * @param email
     * @param description
     */
    public void submitContact(String email, String description)
    {
        // A new task is made for each call, since an AsyncTask instance can be executed only once.
        SubmitContactTask postContactTask = new SubmitContactTask();
        postContactTask.execute(new String[]{email, description});
    }

    public class SubmitContactTask extends AsyncTask
    {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {

            // Set on the main thread before doInBackground runs, because postContact reads this
            // field.
            httpPoster = new HttpPoster(context);

            progressDialog = dialogHelper.showProgressDialog(dialogHelper.getStringResource(R.string.please_wait));
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] arg) {
            // The cast holds because submitContact passes a String[] as the whole varargs array.
            return postContact((String [])arg);
        }

        /**
         * To post the contact us data to server
         * @param arg
         * @return
         */
        protected String postContact(String ... arg)
        {
            // Either failure path replaces result with the exception message, which onPostExecute
            // then shows as a toast.
            String result = "";
            try
            {
                String url = dialogHelper.getStringResource(R.string.rest_url) + "contactUs/contactUs.php";
                Log.d(logTag, "url is " + url);

                JSONObject obj = new JSONObject();
                obj.put("email", arg[0]);
                obj.put("description", arg[1]);

                result = httpPoster.post(url, obj.toString());

                Log.d(logTag, "reult is " + result);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                result = e.getMessage();
            }
            catch (IOException e)
            {
                e.printStackTrace();
                result = e.getMessage();
            }

            return result;
        }

        @Override
        protected void onPostExecute(Object object) {
            showResult((String)object);
        }

        /**
         * To show the result
         * @param result
         */
        protected void showResult(String result)
        {
            super.onPostExecute(result);
            dialogHelper.dismissDialog(progressDialog);

            // Any reply that contains "success" anywhere counts as success. Anything else,
            // including an exception message, is shown as-is in a toast.
            if (result.contains("success"))
            {
                dialogHelper.showToast(dialogHelper.getStringResource(R.string.form_submitted));

                // Waits 1000 ms so the toast is seen, then opens the diary list. CLEAR_TOP closes
                // activities above an existing list instance instead of stacking a new one.
                new Handler().postDelayed(new Runnable() {

                    public void run()
                    {
                        Intent intent = new Intent(context, ListDiaryPagesActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }
                }, 1000);
            }
            else
            {
                dialogHelper.showToast(result);
            }
        }
    }
}
