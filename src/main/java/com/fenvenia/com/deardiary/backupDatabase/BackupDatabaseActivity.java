/*
 * Activity that shows the backup screen. onCreate only inflates its layout and makes that layout's
 * toolbar the support action bar.
 */
package com.fenvenia.com.deardiary.backupDatabase;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.fenvenia.com.deardiary.R;

/**
 *  Activity to back up the database
 */
public class BackupDatabaseActivity extends AppCompatActivity {

    Context context = this;


    String logTag = "BackupDatabaseActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup_database);

        // The toolbar lives in the layout set just above, so this lookup must come after
        // setContentView.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


    }

}
