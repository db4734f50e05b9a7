package com.fenvenia.com.deardiary.password.appLock;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.fenvenia.com.deardiary.R;

/**
 * Hosts the app-lock setup flow in R.id.fragment_container: enter a four-digit PIN, confirm it,
 * then give a recovery email. Both fragments throw in onAttach unless this activity implements
 * their listener.
 */
public class AppLockActivity extends AppCompatActivity implements AddPasswordFragment.PasswordEntryListener, ConfirmPasswordFragment.PasswordConfirmListener {

    @Override
    public void onPasswordEntered(String value) {
        ConfirmPasswordFragment fragment2 = new ConfirmPasswordFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("password", value);
        fragment2.setArguments(bundle2);
        FragmentTransaction fragmentTransaction2 = getSupportFragmentManager().beginTransaction();
        // Replaces the entry screen without a back-stack entry, so Back from the confirm screen
        // leaves the activity.
        fragmentTransaction2.replace(R.id.fragment_container,fragment2,"confirmPasswordFragment");
        fragmentTransaction2.commit();
    }

    @Override
    public void onPasswordConfirmed(String value) {
        RecoveryEmailFragment recoveryEmailFragment = new RecoveryEmailFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("password", value);
        recoveryEmailFragment.setArguments(bundle2);
        FragmentTransaction fragmentTransaction2 = getSupportFragmentManager().beginTransaction();
        fragmentTransaction2.replace(R.id.fragment_container,recoveryEmailFragment,"recoveryEmailFragment");
        // Kept on the back stack, so Back from the email screen returns to the confirm screen.
        fragmentTransaction2.addToBackStack("recoveryEmailFragment");
        fragmentTransaction2.commit();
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
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        AddPasswordFragment addPasswordFragment = new AddPasswordFragment();
        fragmentTransaction.add(R.id.fragment_container,addPasswordFragment,"addPasswordFragment");
        fragmentTransaction.commit();
    }

}
