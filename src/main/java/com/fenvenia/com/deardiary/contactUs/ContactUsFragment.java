/*
 * Contact form screen. onCreateView inflates the form, and the send button validates the email and
 * description. Only when both pass does it hand the raw text to a new ContactSubmitter.
 * validateInput flags every bad field and counts the errors instead of stopping at the first, so
 * both fields can show a message at once.
 */
package com.fenvenia.com.deardiary.contactUs;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.fenvenia.com.deardiary.R;
import com.fenvenia.com.deardiary.util.MiscUtil;

import java.util.regex.Pattern;

public class ContactUsFragment extends Fragment {

    Context context;
    MiscUtil dialogHelper;

    private boolean validateInput(EditText emailTextView, EditText descriptionTextView)
    {
        int numberOfFieldErrors = 0;

        // An empty email gets the please-enter message. A non-empty one must fully match Android's
        // EMAIL_ADDRESS pattern or it gets the valid-email message.
        if (emailTextView.length() > 0)
        {
            String email = emailTextView.getText().toString();
            Pattern pattern = Patterns.EMAIL_ADDRESS;
            if (!pattern.matcher(email).matches())
            {
                dialogHelper.showFieldErrorMessage(emailTextView, context.getString(R.string.enter_valid_email));
                numberOfFieldErrors++;
            }
        }
        else
        {
            dialogHelper.showFieldErrorMessage(emailTextView, context.getString(R.string.please_enter_email));
            numberOfFieldErrors++;
        }

        // Trimmed for this check only, so all-whitespace text is rejected. The untrimmed text is
        // what gets submitted.
        String description = descriptionTextView.getText().toString().trim();
        if (description.length() <= 0)
        {
            dialogHelper.showFieldErrorMessage(descriptionTextView, context.getString(R.string.please_enter_description));
            numberOfFieldErrors++;
        }

        return numberOfFieldErrors > 0 ? false : true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        View view =  inflater.inflate(R.layout.fragment_contact_us, container, false);

        // context and dialogHelper are set here, so validateInput works only after onCreateView
        // has run.
        context = getActivity();
        dialogHelper = new MiscUtil(context);

        final EditText emailTextView = (EditText) view.findViewById(R.id.email);
        final EditText descriptionTextView = (EditText) view.findViewById(R.id.description);

        Button submitContact = (Button) view.findViewById(R.id.send);
        submitContact.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                boolean isFormValid = validateInput(emailTextView, descriptionTextView);

                if (isFormValid)
                {
                    // A fresh submitter runs on every valid click, so repeated clicks each send a
                    // separate request.
                    ContactSubmitter contactSubmitter = new ContactSubmitter(context);
                    contactSubmitter.submitContact(emailTextView.getText().toString(), descriptionTextView.getText().toString());
                }
            }
        });

        return view;
    }
}
