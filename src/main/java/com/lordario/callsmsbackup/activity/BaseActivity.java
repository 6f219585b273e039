package com.lordario.callsmsbackup.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common base of the app's screens; AppCompat gives them the support action bar.
 */
public class BaseActivity extends AppCompatActivity {
}
