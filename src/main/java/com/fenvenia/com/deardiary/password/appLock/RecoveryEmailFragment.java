/*
 * Asks for a recovery email and checks it against the platform's email pattern. On a match it
 * saves the email together with the confirmed PIN from the fragment arguments and closes the
 * activity, which ends the setup flow. An invalid entry leaves the screen open and shows a field
 * error.
 */
package com.fenvenia.com.deardiary.password.appLock;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.fenvenia.com.deardiary.R;
import com.fenvenia.com.deardiary.util.AppPreferences;
import com.fenvenia.com.deardiary.util.MiscUtil;

import java.util.regex.Pattern;

public class RecoveryEmailFragment extends Fragment {
    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_recovery_email, container, false);
        context = getActivity();
        final MiscUtil miscUtil = new MiscUtil(context);
        final Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        Bundle bundle = getArguments();
        // The PIN confirmed on the previous screen; the host supplies it under this key.
        final String password = bundle.getString("password");
        final EditText email = (EditText) rootView.findViewById(R.id.email);

        Button confirm = (Button) rootView.findViewById(R.id.confirm);
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // matches() requires the whole text to fit the pattern, not just a part of it; the
                // text is trimmed only when it is stored.
                if(emailPattern.matcher(email.getText()).matches())
                {
                    // Save app lock password and recovery email to preference
                    AppPreferences preferences = new AppPreferences(context);
                    preferences.setAppLockAndRecoveryEmail(password,email.getText().toString().trim());
                    // Nothing is saved before this point, so leaving the flow earlier stores
                    // neither value.
                    getActivity().finish();
                }
                else{
                    miscUtil.showFieldErrorMessage(email,miscUtil.getStringResource(R.string.error_invalid_email));
                }
            }
        });

        return rootView;
    }
}
