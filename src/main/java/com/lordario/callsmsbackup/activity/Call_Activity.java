/*
 * Reads the device call log on a background task, shows it in a scrolling list with a call-type
 * filter, and lets the user save the list through BackUpUtil. onCreate wires the views, then
 * AsyncTaskRunner fills the shared callDetailList through one of the two cursor parsers, and only
 * its onPostExecute builds the CallAdapter that the spinner and list rely on. The save button
 * checks storage permission first and, if it is missing, either asks the system or sends the user
 * to app settings; the grant result resumes the save. A polling thread wakes every second and, on
 * the main thread, shows or hides the banner ad based on connectivity and the last ad failure
 * code; onPause stops that loop and onResume starts a new one.
 */
package com.lordario.callsmsbackup.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.lordario.callsmsbackup.R;
import com.lordario.callsmsbackup.adapter.CallAdapter;
import com.lordario.callsmsbackup.model.CallDetail;
import com.lordario.callsmsbackup.util.BackUpUtil;
import com.lordario.callsmsbackup.util.CallLogHelper;
import com.lordario.callsmsbackup.util.RecyclerViewCustomScrol;
import com.lordario.callsmsbackup.util.SpacesItemMargin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen that lists call-log entries; every list, filter and save action works on the single
 * callDetailList field, which the parsers clear and refill.
 */
public class Call_Activity extends BaseActivity {
    public List<CallDetail> callDetailList = new ArrayList<>();
    public CallAdapter callAdapter;
    public RecyclerView recyclerView;
    public RecyclerViewCustomScrol fastScroller;
    public ImageView imageTop;
    public TextView txt_count, text_log;
    public RelativeLayout relativeLayout, relativeToolbar;
    public ImageView img_back, img_save;
    public Spinner spin_list;
    public int spacingInPixels;
    /**
     * Label of the last spinner choice, static so it is shared by all instances; it is passed as
     * the argument to the adapter's filter methods.
     */
    public static String callType;
    /**
     * Order matters: positions 0 to 4 here are the cases the spinner listener switches on.
     */
    public String[] call_type = {"All Calls", "Incoming", "Outgoing", "Missed", "Rejected"};
    /**
     * Set from onAdFailedToLoad and read by the polling loops; being static, a failure recorded by
     * one instance also hides the banner in later instances.
     */
    public static int adErrorCode = 0;
    public String simCardName;
    public BackUpUtil backUpUtil;
    public AdView mAdView;
    /**
     * Created on the main thread in field initialisation, so runnables posted to it run on the
     * main thread where views may be touched.
     */
    public Handler mHandler = new Handler();
    /**
     * Loop guard for the connectivity polling threads; they check it once per one-second cycle, so
     * a loop can run one more tick after it is cleared.
     */
    public boolean isRunning = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_layer);

        backUpUtil = new BackUpUtil(this);

        Toolbar toolbar = findViewById(R.id.toolbar);

        relativeLayout = findViewById(R.id.relative_layer);
        relativeToolbar = findViewById(R.id.relative_toolbar);
        mAdView = findViewById(R.id.adView);
        spin_list = findViewById(R.id.spinner);
        recyclerView = findViewById(R.id.recycler_view);
        imageTop = findViewById(R.id.image_top);
        img_back = findViewById(R.id.img_back);
        img_save = findViewById(R.id.img_save);
        txt_count = findViewById(R.id.text_counter);
        text_log = findViewById(R.id.text_no_file);

        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new SpacesItemMargin(spacingInPixels));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        fastScroller = findViewById(R.id.fastscroller);

        fastScroller.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);

        // Spinner shows the five labels from call_type, in the same order the selection switch
        // expects.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(Call_Activity.this, R.layout.spinner_view, call_type);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin_list.setAdapter(adapter);

        spin_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 ("All Calls") and 1 ("Incoming") both go to filter_incoming,
                // differing only in the label they pass; each case then asks the adapter to
                // redraw.
                callType = call_type[position];
                switch (position) {
                    case 0:
                        callAdapter.filter_incoming(callType);
                        callAdapter.notifyDataSetChanged();
                        break;
                    case 1:
                        callAdapter.filter_incoming(callType);
                        callAdapter.notifyDataSetChanged();
                        break;
                    case 2:
                        callAdapter.filter_outgoing(callType);
                        callAdapter.notifyDataSetChanged();
                        break;
                    case 3:
                        callAdapter.filter_missed(callType);
                        callAdapter.notifyDataSetChanged();
                        break;
                    case 4:
                        callAdapter.filter_rejected(callType);
                        callAdapter.notifyDataSetChanged();
                        break;
                }
                // The counter shows the size of the full unfiltered callDetailList, not the number
                // of rows left after filtering, and is left untouched when the list is empty.
                if (callDetailList.size() > 0) {
                    Log.d("Call_Size_99", "Size_3 " + callDetailList.size());
                    txt_count.setText(String.valueOf(callDetailList.size()));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Starts the load; callAdapter stays null until this task's onPostExecute runs on the main
        // thread.
        AsyncTaskRunner asyncTaskRunner = new AsyncTaskRunner();
        asyncTaskRunner.execute();

        // Replaces the plain layout manager set earlier, adding a visibility rule for the fast
        // scroller after each layout pass.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public void onLayoutCompleted(RecyclerView.State state) {
                super.onLayoutCompleted(state);
                int firstVisibleItemPosition = findFirstVisibleItemPosition();
                // Example: first visible index 3 and last 12 give 10 visible rows; with 50 items
                // the fast scroller is shown, with 8 it stays hidden.
                int visibleItemCount = findLastVisibleItemPosition() - firstVisibleItemPosition + 1;
                fastScroller.setVisibility(callAdapter.getItemCount() > visibleItemCount ? View.VISIBLE : View.GONE);
            }
        };

        recyclerView.setLayoutManager(layoutManager);

        fastScroller.setRecyclerView(recyclerView);
        fastScroller.setViewsToUse(R.layout.recycler_views_smooth_scroll, R.id.fastscroller_bubble, R.id.fastscroller_handle);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The jump-to-top image appears once the first visible row is at index 2 or beyond
                // and hides again near the top.
                if (layoutManager.findFirstVisibleItemPosition() > 1) {
                    imageTop.setVisibility(View.VISIBLE);
                } else {
                    imageTop.setVisibility(View.GONE);
                }
            }
        });

        imageTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scrolls straight to row 0 with no offset, then confirms with a snackbar tinted
                // in the primary dark colour.
                layoutManager.scrollToPositionWithOffset(0, 0);
                Snackbar snackbar = Snackbar.make(relativeLayout, "Moved To Top", Snackbar.LENGTH_LONG);
                View sbView = snackbar.getView();
                sbView.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                snackbar.show();
            }
        });

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        img_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runtime permission checks apply from Android 6.0 on; older versions grant
                // storage access at install, so the save runs directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkPermission_storage()) {
                        backUpUtil.saveCallFile(callDetailList);
                    } else {
                        // The save is not retried here; it continues in onRequestPermissionsResult
                        // once the system dialog returns a grant.
                        requestPermission();
                    }
                } else {
                    backUpUtil.saveCallFile(callDetailList);
                }
            }
        });

        // Google Advertisement
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        // The banner's visibility is driven by the polling thread below rather than by these load
        // callbacks.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // Records the ad failure code; any value above zero makes the polling loops keep
                // the banner hidden while online.
                Call_Activity.adErrorCode = i;
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });

        // Display Internet Connection Status and set AdView Visibility
        new Thread(new Runnable() {
            public void run() {
                while (isRunning) {
                    try {
                        // Sleeps before each check, so the first visibility update comes about one
                        // second after start; any exception, including an interrupt, is swallowed
                        // and the loop continues while isRunning holds.
                        Thread.sleep(1000);  //1000ms = 1 sec

                        // The check and visibility change are posted to the main-thread handler
                        // because views may only be changed on the main thread.
                        mHandler.post(new Runnable() {
                            public void run() {
                                boolean isInternetConnected = BackUpUtil.checkInternet(Call_Activity.this);
                                if (isInternetConnected) {
                                    // A non-zero failure code from the last ad load keeps the
                                    // banner hidden even when online. Nothing in this class resets
                                    // adErrorCode to 0.
                                    if (adErrorCode > 0) {
                                        mAdView.setVisibility(View.GONE);
                                    } else {
                                        mAdView.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    mAdView.setVisibility(View.GONE);
                                }
                            }
                        });

                    } catch (Exception e) {
                    }
                }
            }
        }).start();
    }

    /**
     * True only when write access to external storage is currently granted to this app.
     */
    public final boolean checkPermission_storage() {
        int result = ContextCompat.checkSelfPermission(Call_Activity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Request code 1 matches the one passed by requestPermission; other codes are ignored.
            case 1:
                // An empty grant array means the request was interrupted, so it is treated like a
                // denial and the user is told the backup failed.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("value", "Permission Granted, Now you can use local drive .");
                    backUpUtil.saveCallFile(callDetailList);
                } else {
                    Log.e("value", "Permission Denied, You cannot use local drive .");
                    Toast.makeText(this, "BackUp Failed as Storage Permission is denied", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    public final void requestPermission() {
        // True when the user has denied the permission before, so a custom dialog is shown that
        // leads to the app's settings page instead of the system prompt.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.permission_alert, null, false);
            final Button btn_ok = v.findViewById(R.id.btn_allowed);

            AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
            FloatingActionButton floatingActionButton = v.findViewById(R.id.float_close);
            mBuilder.setView(v);
            final AlertDialog alertDialog = mBuilder.create();
            // Removes background dimming, adds blur, sets the enter and exit animation and a
            // transparent window so only the inflated layout's own background shows.
            WindowManager.LayoutParams wmlp = alertDialog.getWindow().getAttributes();
            wmlp.dimAmount = 0.0f;
            alertDialog.getWindow().setAttributes(wmlp);
            alertDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.show();

            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens this app's details page in system settings, identified by a "package"
                    // URI with the app's package name, then closes the dialog.
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                    alertDialog.dismiss();
                }
            });

            floatingActionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
        } else {
            // Shows the system permission prompt; the answer arrives in onRequestPermissionsResult
            // under request code 1.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    // Loads the call log in the background and fills the list
    public class AsyncTaskRunner extends AsyncTask<List, String, String> {
        /**
         * Modal spinner dialog: shown in onPreExecute, not dismissable by the user, and closed
         * only in onPostExecute.
         */
        public ProgressDialog progressDialog = new ProgressDialog(Call_Activity.this, R.style.CustomDialog);

        /**
         * Private, yet the outer class can still construct it, as onCreate does.
         */
        private AsyncTaskRunner() {
        }

        @Override
        public String doInBackground(List... params) {
            // Parses the whole cursor on the worker thread into callDetailList and closes it
            // afterwards; the API 22 split decides whether SIM names and formatted durations are
            // filled.
            Cursor cursor = CallLogHelper.getAllCallLogs(getContentResolver());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                getCallLogsFromApi22(cursor);
            } else {
                getCallLogsBelowApi22(cursor);
            }
            cursor.close();
            return null;
        }

        @Override
        public void onPreExecute() {
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getResources().getString(R.string.progress_dialog_wait));
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        public void onPostExecute(String result) {

            // Runs on the main thread after parsing; with an empty list only the "no file" text
            // and toolbar are shown, otherwise the list, scroller, spinner and save button are
            // revealed.
            relativeToolbar.setVisibility(View.VISIBLE);

            if (callDetailList.size() == 0) {
                text_log.setVisibility(View.VISIBLE);
                fastScroller.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                spin_list.setVisibility(View.GONE);
                img_save.setVisibility(View.GONE);
            } else {
                text_log.setVisibility(View.GONE);
                fastScroller.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                spin_list.setVisibility(View.VISIBLE);
                img_save.setVisibility(View.VISIBLE);
            }

            // Adapter is created over the same list the parsers filled, with empty click listener
            // implementations.
            callAdapter = new CallAdapter(Call_Activity.this, callDetailList, new CallAdapter.ItemClick() {
            }, new CallAdapter.ItemMoreClick() {
            });

            recyclerView.setAdapter(callAdapter);

            progressDialog.dismiss();
        }

        @Override
        public void onProgressUpdate(String... text) {

        }
    }

    // Get all Call logs > API >= 22
    public final List<CallDetail> getCallLogsFromApi22(Cursor cursor) {
        // Clearing first keeps a repeated load from appending duplicate rows.
        callDetailList.clear();
        Log.d("Call_Size_99", "Cursor Count " + cursor.getCount());
        while (cursor.moveToNext()) {
            CallDetail callLog = new CallDetail();

            String number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
            callLog.setNumber(number);

            // CACHED_NAME is null for numbers with no cached contact name, so those rows are
            // labelled "Unknown".
            String callerName = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
            if (callerName == null) {
                callLog.setName("Unknown");
            } else {
                callLog.setName(callerName);
            }

            // DATE holds epoch milliseconds as text; it is kept raw as call_time and also
            // formatted, e.g. as "05-Mar-2021 14:07" in the device's default locale and time zone.
            String ts = cursor.getString(cursor.getColumnIndex(CallLog.Calls.DATE));
            callLog.setCall_time(ts);

            SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy HH:mm");
            String dateString = formatter.format(new java.sql.Date(Long.parseLong(ts)));
            callLog.setCall_date(dateString);

            // Codes 1, 2, 3 and 5 are the CallLog.Calls incoming, outgoing, missed and rejected
            // types; any other code leaves the call type unset.
            String callTypeCode = cursor.getString(cursor.getColumnIndex(CallLog.Calls.TYPE));
            if (callTypeCode.equals("1")) {
                callLog.setCall_type("Incoming");
            }
            else if (callTypeCode.equals("2")) {
                callLog.setCall_type("Outgoing");
            }
            else if (callTypeCode.equals("3")) {
                callLog.setCall_type("Missed");
            }
            else if (callTypeCode.equals("5")) {
                callLog.setCall_type("Rejected");
            }

            String geo_address = cursor.getString(cursor.getColumnIndex(CallLog.Calls.GEOCODED_LOCATION));
            callLog.setGeo_addres(geo_address);

            // PHONE_ACCOUNT_ID is compared with each active subscription's ICC ID to find the SIM
            // used for the call.
            String subId = cursor.getString(cursor.getColumnIndex(CallLog.Calls.PHONE_ACCOUNT_ID));
            // Reset per row so a call with no matching subscription gets a null SIM name instead
            // of the previous row's.
            simCardName = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                SubscriptionManager subscriptionManager = (SubscriptionManager) getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                // Only shows a toast; the lookup continues whether or not the permission is
                // granted.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Grant Permission First", Toast.LENGTH_SHORT).show();
                }
                List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
                if (subscriptionInfoList != null) {
                    if (subscriptionInfoList.size() > 0) {
                        for (int i = 0; i < subscriptionInfoList.size(); i++) {
                            SubscriptionInfo sub = subscriptionInfoList.get(i);
                            String display = String.valueOf(sub.getDisplayName());
                            // On a match with a non-empty display name the loop stops; with an
                            // empty name it takes the raw display name and keeps searching later
                            // subscriptions.
                            if (sub.getIccId().equals(subId)) {
                                if (display.isEmpty()) {
                                    simCardName = (String) sub.getDisplayName();
                                } else {
                                    simCardName = display;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            callLog.setSim_name(simCardName);

            // DURATION is in seconds; it is read once as an int for the formatted "HH:MM:SS" text
            // and again as the raw string.
            int time_output = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.DURATION));
            callLog.setDuration_formatted(getDurationString(time_output));

            callLog.setDuration(cursor.getString(cursor.getColumnIndex(CallLog.Calls.DURATION)));
            callDetailList.add(callLog);
        }
        Log.d("Call_Size_99", "Size_1 " + callDetailList.size());
        return callDetailList;
    }

    // Get All Call Logs > API < 22
    public final List<CallDetail> getCallLogsBelowApi22(Cursor cursor) {
        // Same parsing as the API 22 path, except that SIM name and formatted duration are never
        // set, so those fields keep their defaults.
        callDetailList.clear();
        while (cursor.moveToNext()) {
            CallDetail callLog = new CallDetail();

            String number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
            callLog.setNumber(number);

            String callerName = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
            if (callerName == null) {
                callLog.setName("Unknown");
            } else {
                callLog.setName(callerName);
            }

            String ts = cursor.getString(cursor.getColumnIndex(CallLog.Calls.DATE));
            callLog.setCall_time(ts);

            SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy HH:mm");
            String dateString = formatter.format(new java.sql.Date(Long.parseLong(ts)));
            callLog.setCall_date(dateString);

            String callTypeCode = cursor.getString(cursor.getColumnIndex(CallLog.Calls.TYPE));
            if (callTypeCode.equals("1")) {
                callLog.setCall_type("Incoming");
            }
            else if (callTypeCode.equals("2")) {
                callLog.setCall_type("Outgoing");
            }
            else if (callTypeCode.equals("3")) {
                callLog.setCall_type("Missed");
            }
            else if (callTypeCode.equals("5")) {
                callLog.setCall_type("Rejected");
            }

            String geo_address = cursor.getString(cursor.getColumnIndex(CallLog.Calls.GEOCODED_LOCATION));
            callLog.setGeo_addres(geo_address);

            // Only the raw duration string in seconds is stored on this path.
            callLog.setDuration(cursor.getString(cursor.getColumnIndex(CallLog.Calls.DURATION)));
            callDetailList.add(callLog);
        }
        Log.d("Call_Size_99", "Size_2 " + callDetailList.size());
        return callDetailList;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    // Creating an Option Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    // Configuring options of Option Menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's home action closes the screen; every other item goes to the default
            // handling.
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Splits seconds into hours, minutes and seconds; e.g. 3725 gives 1, 2 and 5, returned as
     * "01:02:05". Hours are not capped, so 90000 gives "25:00:00".
     */
    public String getDurationString(int duration) {

        int hours = duration / 3600;
        int minutes = (duration % 3600) / 60;
        int seconds = duration % 60;

        return twoDigitString(hours) + ":" + twoDigitString(minutes) + ":" + twoDigitString(seconds);
    }

    /**
     * Pads single digits with a leading zero: 0 gives "00", 7 gives "07", and 12 or 125 are
     * returned unchanged.
     */
    public final String twoDigitString(int number) {

        if (number == 0) {
            return "00";
        }

        // True for 1 through 9, since integer division by ten yields 0 only below 10 for
        // non-negative values.
        if (number / 10 == 0) {
            return "0" + number;
        }

        return String.valueOf(number);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Disarms the polling loops, so they end when the screen goes away; onResume re-arms it.
        isRunning = false;
        if (mAdView != null) {
            // Pauses the banner alongside the polling stop; onResume resumes it.
            mAdView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-arms the guard before starting a fresh polling thread, since the one stopped in
        // onPause has ended or will end on its next check.
        isRunning = true;
        if (mAdView != null) {
            // INVISIBLE keeps the banner's layout space but hides it until the first poll, about
            // one second later, sets it to VISIBLE or GONE.
            mAdView.setVisibility(View.INVISIBLE);
            mAdView.resume();
        }

        // Display Internet Connection Status and set AdView Visibility
        new Thread(new Runnable() {
            public void run() {
                // Same one-second connectivity and ad-error check as in onCreate, stopped again by
                // the next onPause.
                while (isRunning) {
                    try {
                        Thread.sleep(1000);  //1000ms = 1 sec

                        mHandler.post(new Runnable() {
                            public void run() {
                                boolean isInternetConnected = BackUpUtil.checkInternet(Call_Activity.this);
                                if (isInternetConnected) {
                                    if (adErrorCode > 0) {
                                        mAdView.setVisibility(View.GONE);
                                    } else {
                                        mAdView.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    mAdView.setVisibility(View.GONE);
                                }
                            }
                        });

                    } catch (Exception e) {
                    }
                }
            }
        }).start();
    }
}
