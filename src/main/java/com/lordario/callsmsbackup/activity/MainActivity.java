/*
 * Launcher screen that asks for the call log, SMS and phone state permissions, then sends each
 * button to its screen. The two restore buttons open the same RestoreActivity and differ only in
 * the "restoreType" extra. The SMS restore button first stores the current default SMS package
 * under "defaultAppName" in the "CallSMSBackUp" preferences, then asks the system to make this app
 * the default. The privacy button goes through BackUpUtil, which is created in onCreate before any
 * listener can use it.
 */
package com.lordario.callsmsbackup.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Telephony;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.lordario.callsmsbackup.R;
import com.lordario.callsmsbackup.util.BackUpUtil;

/**
 * The launcher: asks for the phone permissions the screens check, and leads to each screen.
 */
public class MainActivity extends BaseActivity {
    /**
     * Built with this activity as its context in onCreate. It is only used by the privacy button.
     */
    public BackUpUtil backUpUtil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layer);
        backUpUtil = new BackUpUtil(this);

        // The request runs on every onCreate, so again after the activity is recreated. This class
        // has no onRequestPermissionsResult override, so the answer is not read here.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CALL_LOG,
                Manifest.permission.WRITE_CALL_LOG, Manifest.permission.READ_SMS,
                Manifest.permission.READ_PHONE_STATE}, 1);

        findViewById(R.id.btn_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, Call_Activity.class));
            }
        });

        findViewById(R.id.btn_sms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, Sms_Activity.class));
            }
        });

        findViewById(R.id.btn_restore_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "call" here and "sms" on the SMS restore button are the only values the launcher
                // sends.
                startActivity(new Intent(MainActivity.this, RestoreActivity.class).putExtra("restoreType", "call"));
            }
        });

        findViewById(R.id.btn_restore_sms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the default SMS app may write SMS. The current one is kept, so that
                // RestoreActivity can hand the role back once the messages are in.
                getSharedPreferences("CallSMSBackUp", Context.MODE_PRIVATE).edit()
                        .putString("defaultAppName", Telephony.Sms.getDefaultSmsPackage(MainActivity.this)).apply();
                // The role prompt and RestoreActivity are started from the same tap, without
                // waiting for the user to accept the prompt.
                Intent changeDefault = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
                changeDefault.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, getPackageName());
                startActivity(changeDefault);
                startActivity(new Intent(MainActivity.this, RestoreActivity.class).putExtra("restoreType", "sms"));
            }
        });

        findViewById(R.id.btn_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // privacyDialog is reached only when checkInternet_ returns true; otherwise
                // customDialogNet is shown instead.
                if (backUpUtil.checkInternet_(MainActivity.this)) {
                    backUpUtil.privacyDialog();
                } else {
                    backUpUtil.customDialogNet();
                }
            }
        });
    }
}
