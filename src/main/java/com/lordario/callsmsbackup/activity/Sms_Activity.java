/*
 * Loads every SMS from the Telephony provider into smsLogList once, in onCreate, and shows the
 * list through SmsAdapter with a fast scroller and a counter. The folder spinner narrows that same
 * list through the adapter's filter methods and then refreshes the counter. The save button hands
 * the list to BackUpUtil.saveSMSFile. If storage permission is missing, the button asks for it,
 * and onRequestPermissionsResult does the save once it is granted. The list is filled before the
 * adapter, counter and visibility are set, so all of them start from the full load.
 */
package com.lordario.callsmsbackup.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.Telephony;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordario.callsmsbackup.R;
import com.lordario.callsmsbackup.adapter.SmsAdapter;
import com.lordario.callsmsbackup.model.Sms_Log;
import com.lordario.callsmsbackup.util.BackUpUtil;
import com.lordario.callsmsbackup.util.RecyclerViewCustomScrol;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the phone's SMS, lets the user filter them by folder and save them to a file. It uses the
 * call screen's layout.
 */
public class Sms_Activity extends BaseActivity {
    /**
     * Holds the full load at first; the adapter's filters then change it in place, so its size is
     * always the number of rows shown.
     */
    public List<Sms_Log> smsLogList = new ArrayList<>();
    public SmsAdapter smsAdapter;
    public TextView txt_count;
    public BackUpUtil backUpUtil;
    /**
     * The spinner's positions: 0 and 1 go to filter_Inbox, and 2 goes to filter_Sent.
     */
    public String[] sms_type = {"All Sms", "Inbox", "Sent"};
    /**
     * Folder names by SMS type code, the names RestoreActivity.insertSMSLog maps back to codes.
     */
    public String[] folder_name = {"All Type", "Inbox", "Sent", "Draft", "Outbox", "Failed", "Queued"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_layer);
        backUpUtil = new BackUpUtil(this);

        // A null projection returns every column, so text() can read any Telephony.Sms column by
        // name.
        getSmsLogs(getContentResolver().query(Telephony.Sms.CONTENT_URI, null, null, null, Telephony.Sms.DEFAULT_SORT_ORDER));

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter filters smsLogList in place, so the save button writes out what is shown.
        smsAdapter = new SmsAdapter(this, smsLogList, new SmsAdapter.ItemClick() {
        }, new SmsAdapter.ItemMoreClick() {
        });
        recyclerView.setAdapter(smsAdapter);

        RecyclerViewCustomScrol fastScroller = findViewById(R.id.fastscroller);
        fastScroller.setRecyclerView(recyclerView);
        fastScroller.setViewsToUse(R.layout.recycler_views_smooth_scroll, R.id.fastscroller_bubble, R.id.fastscroller_handle);

        txt_count = findViewById(R.id.text_counter);
        // Set before any filter has run, so it starts at the full count.
        txt_count.setText(String.valueOf(smsLogList.size()));
        findViewById(R.id.relative_toolbar).setVisibility(View.VISIBLE);

        // As on the call screen, no SMS shows the "no file" text and hides list, filter and save.
        int shown = smsLogList.size() == 0 ? View.GONE : View.VISIBLE;
        // An empty provider shows the "no file" text and hides the list, fast scroller, spinner
        // and save button.
        findViewById(R.id.text_no_file).setVisibility(smsLogList.size() == 0 ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(shown);
        fastScroller.setVisibility(shown);
        Spinner spin_list = findViewById(R.id.spinner);
        spin_list.setVisibility(shown);
        findViewById(R.id.img_save).setVisibility(shown);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_view, sms_type);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_list.setAdapter(adapter);
        spin_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // "All Sms" brings every message back through either filter.
                if (position == 2) {
                    // The label itself is passed, for example position 2 gives
                    // filter_Sent("Sent").
                    smsAdapter.filter_Sent(sms_type[position]);
                } else {
                    smsAdapter.filter_Inbox(sms_type[position]);
                }
                smsAdapter.notifyDataSetChanged();
                // Read after filtering, because the filter changed smsLogList's size.
                txt_count.setText(String.valueOf(smsLogList.size()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.img_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With permission already granted, the save dialog opens at once. Otherwise the
                // same request code 1 leads the answer to onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(Sms_Activity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    backUpUtil.saveSMSFile(smsLogList);
                } else {
                    ActivityCompat.requestPermissions(Sms_Activity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked. A denial does nothing here, so the user must tap save
        // again.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            backUpUtil.saveSMSFile(smsLogList);
        }
    }

    /**
     * Reads every message of the cursor, newest first as queried, into smsLogList.
     */
    public final void getSmsLogs(Cursor cursor) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy HH:mm");
        while (cursor.moveToNext()) {
            Sms_Log sms = new Sms_Log();
            sms.setId(text(cursor, Telephony.Sms._ID));
            sms.setThreadId(text(cursor, Telephony.Sms.THREAD_ID));
            sms.setAddress(text(cursor, Telephony.Sms.ADDRESS));
            sms.setMsg(text(cursor, Telephony.Sms.BODY));
            // The numeric TYPE is used as an index into folder_name, for example 1 gives "Inbox"
            // and 2 gives "Sent". So only codes 0 to 6 have a name.
            sms.setFolderName(folder_name[cursor.getInt(cursor.getColumnIndex(Telephony.Sms.TYPE))]);
            String date = text(cursor, Telephony.Sms.DATE);
            sms.setTime_no_format(date);
            // DATE holds epoch milliseconds as text. The raw value is kept beside the formatted
            // one, so the exact time survives a save and restore.
            sms.setTime(formatter.format(new java.sql.Date(Long.parseLong(date))));
            sms.setReadState(text(cursor, Telephony.Sms.READ));
            sms.setStatus(text(cursor, Telephony.Sms.STATUS));
            sms.setService_centre(text(cursor, Telephony.Sms.SERVICE_CENTER));
            sms.setPerson(text(cursor, Telephony.Sms.PERSON));
            sms.setSeen(text(cursor, Telephony.Sms.SEEN));
            smsLogList.add(sms);
        }
        cursor.close();
    }

    /**
     * Looks each column up by name, so the column order of the provider's cursor does not matter.
     */
    public final String text(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndex(column));
    }

    @Override
    public void onBackPressed() {
        // Does the same as the back arrow: the screen closes and MainActivity shows again.
        finish();
    }
}
