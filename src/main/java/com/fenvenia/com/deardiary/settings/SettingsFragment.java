package com.fenvenia.com.deardiary.settings;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.fenvenia.com.deardiary.R;
import com.fenvenia.com.deardiary.util.AppPreferences;

/**
 * The drawer's Settings page. The new-page defaults are saved in the default shared preferences
 * under the keys AddDiaryFragment reads; the app-lock and backup entries open their screens
 * through the intents in R.xml.preferences.
 */
public class SettingsFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A lock is set only while none exists; changing or removing one needs an existing lock.
        boolean locked = new AppPreferences(getActivity()).getAppLock().length() > 0;
        findPreference("set_app_lock").setEnabled(!locked);
        findPreference("change_app_lock").setEnabled(locked);
        findPreference("remove_app_lock").setEnabled(locked);
    }
}
