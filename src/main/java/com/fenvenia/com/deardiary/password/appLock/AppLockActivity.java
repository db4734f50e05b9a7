/*
 * Hosts the three-step app-lock setup: entering a PIN, confirming it, and giving a recovery email.
 * Each fragment reports back through its listener interface, and the activity swaps the next
 * fragment into the shared container. It passes the PIN under the "password" argument key, which
 * the next fragment reads.
 */
package com.fenvenia.com.deardiary.password.appLock;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.fenvenia.com.deardiary.R;

public class AppLockActivity extends AppCompatActivity implements AddPasswordFragment.PasswordEntryListener, ConfirmPasswordFragment.PasswordConfirmListener {

    @Override
    public void onPasswordEntered(String password) {
        ConfirmPasswordFragment confirmPasswordFragment = new ConfirmPasswordFragment();
        Bundle args = new Bundle();
        args.putString("password", password);
        confirmPasswordFragment.setArguments(args);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Replaced without adding to the back stack, so Back from the confirm screen does not
        // return to the entry screen.
        fragmentTransaction.replace(R.id.fragment_container,confirmPasswordFragment,"confirmPasswordFragment");
        fragmentTransaction.commit();
    }

    @Override
    public void onPasswordConfirmed(String password) {
        RecoveryEmailFragment recoveryEmailFragment = new RecoveryEmailFragment();
        Bundle args = new Bundle();
        args.putString("password", password);
        recoveryEmailFragment.setArguments(args);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container,recoveryEmailFragment,"recoveryEmailFragment");
        // Recorded on the back stack, so Back from the email screen returns to the confirm screen.
        fragmentTransaction.addToBackStack("recoveryEmailFragment");
        fragmentTransaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_password);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // On recreation the fragment manager restores the fragments itself.
        if (savedInstanceState != null) {
            return;
        }
        // The entry fragment is the flow's starting point and is added, not replaced, into the
        // empty container.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        AddPasswordFragment addPasswordFragment = new AddPasswordFragment();
        fragmentTransaction.add(R.id.fragment_container,addPasswordFragment,"addPasswordFragment");
        fragmentTransaction.commit();
    }

}
