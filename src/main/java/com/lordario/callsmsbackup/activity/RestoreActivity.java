/*
 * Lists the backup XML files in a call or SMS folder on external storage and restores the chosen
 * file into the device's call log or SMS provider. onCreate reads the "restoreType" extra to pick
 * the folder, fills the list through listFiles, and sets up the scrolling helpers and a banner ad
 * whose visibility a background loop keeps updating. Tapping an entry stores its path in a static
 * field and starts AsyncTaskLoader, whose background step runs readFile. readFile parses the file
 * with parseXML or parseSMSXML and passes the entries to insertCallLog or insertSMSLog, which
 * leave a result text in restore_msg for the toast shown afterwards. After an SMS restore the
 * activity asks to change the default SMS app and finishes when that request returns.
 */
package com.lordario.callsmsbackup.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.CallLog;
import android.provider.Telephony;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.snackbar.Snackbar;
import com.lordario.callsmsbackup.R;
import com.lordario.callsmsbackup.adapter.SingleSelectionAdapter;
import com.lordario.callsmsbackup.model.CallDetail;
import com.lordario.callsmsbackup.model.FileModel;
import com.lordario.callsmsbackup.model.Sms_Log;
import com.lordario.callsmsbackup.util.BackUpUtil;
import com.lordario.callsmsbackup.util.RecyclerViewCustomScrol;
import com.lordario.callsmsbackup.util.SpacesItemMargin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class RestoreActivity extends BaseActivity implements SingleSelectionAdapter.SingleClickListener {
    /**
     * Replaced with a fresh factory on every readFile call, so no parser state carries over
     * between restores.
     */
    public XmlPullParserFactory pullParserFactory;
    public RecyclerView recyclerView;
    public SingleSelectionAdapter singleSelectionAdapter;
    public TextView textLog;
    public RecyclerViewCustomScrol fastScroller;
    public Toolbar toolbar;
    public int spacingInPixels;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted from the
     * polling thread run on the UI thread and may touch views.
     */
    public Handler mHandler = new Handler();
    public boolean isRunning = true;
    /**
     * One list instance shared by listFiles and the adapter; listFiles clears and refills it
     * rather than building a new list.
     */
    public List<FileModel> fileList = new ArrayList<>();
    /**
     * Matched with endsWith, which is case-sensitive, so a file ending in ".XML" is not listed.
     */
    public String xmlPattern = ".xml";

    public BackUpUtil backUpUtil;
    public AdView mAdView;
    public RelativeLayout relativeLayout;
    /**
     * MESSAGE_CODE is the request code for the default-SMS-app change, matched again in
     * onActivityResult.
     */
    public static int adErrorCode, MESSAGE_CODE = 2;
    public SharedPreferences sharedpreferences;
    public ImageView imageTop;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.restore_layer);

        // The same preferences supply the "defaultAppName" key read after an SMS restore.
        sharedpreferences = getSharedPreferences("CallSMSBackUp", Context.MODE_PRIVATE);
        backUpUtil = new BackUpUtil(this);

        toolbar = findViewById(R.id.toolbar);
        textLog = findViewById(R.id.text_no_file);

        relativeLayout = findViewById(R.id.relative_layer);
        mAdView = findViewById(R.id.adView);

        recyclerView = findViewById(R.id.recycler_view);
        imageTop = findViewById(R.id.image_top);

        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new SpacesItemMargin(spacingInPixels));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        fastScroller = findViewById(R.id.fastscroller);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.app_restore));

        // restoreType is static and is read again by readFile on the background thread, so it must
        // be set before any restore starts.
        restoreType = getIntent().getExtras().getString("restoreType");

        // Any value other than "call" or "sms" leaves folder_main holding whatever it held before.
        if (restoreType.equalsIgnoreCase("call"))
            folder_main = "CallSmsBackUp/Calls";
        else if (restoreType.equalsIgnoreCase("sms"))
            folder_main = "CallSmsBackUp/SMS";

        // After each layout pass the scroller is shown only when the list is longer than the
        // screen; with 20 items and positions 3 to 10 visible, itemsShown is 10 - 3 + 1 = 8 and 20
        // > 8 shows it. This overrides the visibility set after listFiles once layout completes.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(RestoreActivity.this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public void onLayoutCompleted(RecyclerView.State state) {
                super.onLayoutCompleted(state);
                int n = findFirstVisibleItemPosition();
                int itemsShown = findLastVisibleItemPosition() - n + 1;
                fastScroller.setVisibility(singleSelectionAdapter.getItemCount() > itemsShown ? View.VISIBLE : View.GONE);
            }
        };
        // Replaces the manager set earlier, so this instance is the one the scroll listener and
        // the top button query.
        recyclerView.setLayoutManager(layoutManager);

        fastScroller.setRecyclerView(recyclerView);
        fastScroller.setViewsToUse(R.layout.recycler_views_smooth_scroll, R.id.fastscroller_bubble, R.id.fastscroller_handle);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


                // The top button appears once the first visible position is 2 or more, that is
                // after two rows have scrolled off.
                if (layoutManager.findFirstVisibleItemPosition() > 1) {
                    imageTop.setVisibility(View.VISIBLE);

                } else {
                    imageTop.setVisibility(View.GONE);
                }

            }
        });

        // listFiles depends on folder_main, so it must run after the folder is chosen above.
        fileList = listFiles();
        if (fileList.size() == 0) {
            textLog.setVisibility(View.VISIBLE);
            fastScroller.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);

        } else {
            textLog.setVisibility(View.GONE);
            fastScroller.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);

        }

        singleSelectionAdapter = new SingleSelectionAdapter(fileList);
        recyclerView.setAdapter(singleSelectionAdapter);
        singleSelectionAdapter.setOnItemClickListener(this);

        imageTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offset 0 puts item 0 flush with the top edge instead of just bringing it into
                // view.
                layoutManager.scrollToPositionWithOffset(0, 0);

                Snackbar snackbar = Snackbar.make(relativeLayout, "Moved To Top", Snackbar.LENGTH_LONG);
                View sbView = snackbar.getView();
                sbView.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                snackbar.show();

            }
        });


        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // adErrorCode is static, so a failure code outlives this activity and keeps the
                // banner hidden in later instances.
                adErrorCode = errorCode;
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });

        // Polls once a second and hides the banner when offline or when the ad failed to load
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each pass sleeps first, so the first check runs one second after start;
                // exceptions, including interruptions, are swallowed and the loop keeps going
                // until isRunning turns false.
                while (isRunning) {
                    try {
                        Thread.sleep(1000);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The banner is shown only when the device is online and no load
                                // failure has been recorded; any positive error code keeps it
                                // hidden.
                                if (BackUpUtil.checkInternet(RestoreActivity.this)) {
                                    if (adErrorCode > 0)
                                        mAdView.setVisibility(View.GONE);
                                    else
                                        mAdView.setVisibility(View.VISIBLE);
                                } else
                                    mAdView.setVisibility(View.GONE);
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the polling loop, so it does not outlive the screen.
        isRunning = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button

            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Scans the folder chosen in onCreate and wraps each XML file in an unselected FileModel; a
     * missing or empty folder returns the cleared, empty list.
     */
    public final List<FileModel> listFiles() {

        fileList.clear();
        // folder_main is relative, so "CallSmsBackUp/Calls" resolves under the external storage
        // root.
        String path = Environment.getExternalStorageDirectory().toString() + "/" + folder_main;

        File directory = new File(path);
        if (directory.exists()) {
            File[] files = directory.listFiles();
            // File.listFiles returns null when the path is not a directory or cannot be read,
            // which this guard treats like an empty folder.
            if (files != null && files.length != 0) {
                for (int i = 0; i < files.length; i++) {
                    String name = files[i].getName();
                    // "calls_backup.xml" is kept, while "notes.txt" and any subfolder without the
                    // suffix are skipped.
                    if (name.endsWith(xmlPattern)) {
                        FileModel model = new FileModel(files[i], false);
                        fileList.add(model);
                    }
                }

            }
        }

        return fileList;
    }

    /**
     * These statics pass state between the activity and AsyncTaskLoader. file_path is set on click
     * before the task runs, and restore_msg is set by readFile and shown in onPostExecute.
     */
    public static String file_path, restoreType, restore_msg, folder_main;

    public class AsyncTaskLoader extends AsyncTask<List<CallDetail>, String, String> {

        /**
         * Built with the activity as context, so it can only be shown while that activity is
         * alive.
         */
        public ProgressDialog progressDialog = new ProgressDialog(RestoreActivity.this, R.style.CustomDialog);

        private AsyncTaskLoader() {
        }

        @Override
        public String doInBackground(List<CallDetail>... params) {

            readFile(file_path);

            return null;
        }

        @Override
        public void onPostExecute(String s) {
            // The toast shows the message left by readFile. A ClassNotFoundException or an SMS
            // restore below KitKat leaves restore_msg unchanged from before.
            Toast.makeText(RestoreActivity.this, restore_msg, Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();

        }

        @Override
        public void onPreExecute() {
            // Runs on the UI thread before doInBackground; the dialog cannot be cancelled, so the
            // user cannot dismiss it while the restore runs.
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getResources().getString(R.string.progress_restore));
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        public void onProgressUpdate(String... values) {
        }
    }


    /**
     * Runs on the AsyncTask worker thread; every outcome is reported through restore_msg instead
     * of a return value.
     */
    public final void readFile(String filepath) {

        try {
            pullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = pullParserFactory.newPullParser();
            File file = new File(filepath);

            FileInputStream inputStream = new FileInputStream(file);
            // With namespace processing off, getName returns the tag text exactly as written,
            // which the exact string matches in the parsers rely on.
            xmlPullParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding lets the parser detect the encoding from the XML declaration or the
            // stream itself.
            xmlPullParser.setInput(inputStream, null);
            if (restoreType.equalsIgnoreCase("call")) {
                List<CallDetail> callList = parseXML(xmlPullParser);
                insertCallLog(getContentResolver(), callList);
            } else if (restoreType.equalsIgnoreCase("sms")) {
                List<Sms_Log> smsLogList = parseSMSXML(xmlPullParser);
                // Below KitKat the SMS file is still parsed but nothing is inserted and
                // restore_msg is left unchanged.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    insertSMSLog(getContentResolver(), smsLogList);
                }

            }
            // Reached only when nothing above throws; on an exception the stream is not closed
            // here.
            inputStream.close();

        } catch (XmlPullParserException e) {
            e.printStackTrace();
            restore_msg = e.getMessage();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            restore_msg = e.getMessage();
        } catch (IOException e) {
            e.printStackTrace();
            restore_msg = e.getMessage();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

    }


    /**
     * Walks the pull events once and builds one CallDetail per call_log element. Example:
     * <call_log><number>123</number><call_type>Missed</call_type></call_log> yields one entry with
     * number "123" and type "Missed".
     */
    public final List<CallDetail> parseXML(XmlPullParser xmlPullParser) throws XmlPullParserException, IOException {
        List<CallDetail> callLogs = null;
        int eventType = xmlPullParser.getEventType();
        CallDetail callLog = null;

        while (eventType != XmlPullParser.END_DOCUMENT) {
            String name = null;
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:

                    // The parser reports START_DOCUMENT right after setInput, so the list exists
                    // before any tag is handled.
                    callLogs = new ArrayList<>();
                    break;
                case XmlPullParser.START_TAG:
                    name = xmlPullParser.getName();
                    // Start tags are matched case-sensitively, so a tag such as "Call_Log" does
                    // not begin a new entry.
                    if (name.equals("call_log")) {
                        callLog = new CallDetail();
                    } else if (callLog != null) {
                        if (name.equals("name")) {
                            // nextText leaves the parser on the child's end tag, so the next()
                            // call at the bottom of the loop moves past the whole element.
                            callLog.setName(xmlPullParser.nextText());
                        } else if (name.equals("number")) {
                            callLog.setNumber(xmlPullParser.nextText());
                        } else if (name.equals("duration")) {
                            callLog.setDuration(xmlPullParser.nextText());
                        } else if (name.equals("call_date")) {
                            callLog.setCall_time(xmlPullParser.nextText());
                        } else if (name.equals("call_date_formatted")) {
                            callLog.setCall_date(xmlPullParser.nextText());
                        } else if (name.equals("call_type")) {
                            callLog.setCall_type(xmlPullParser.nextText());
                        } else if (name.equals("geo_addres")) {
                            callLog.setGeo_addres(xmlPullParser.nextText());
                        } else if (name.equals("sim_name")) {
                            callLog.setSim_name(xmlPullParser.nextText());
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    name = xmlPullParser.getName();
                    // The closing tag is matched ignoring case, unlike the opening tag, and adds
                    // the entry that is currently being filled.
                    if (name.equalsIgnoreCase("call_log") && callLog != null) {
                        callLogs.add(callLog);
                    }
            }
            eventType = xmlPullParser.next();
        }

        return callLogs;
    }

    /**
     * Selecting a file starts a restore at once, with no confirmation step.
     */
    @Override
    public void onItemClickListener(File item, int position, View view) {
        singleSelectionAdapter.selectedItem();
        // Must be set before execute, because doInBackground reads file_path on the worker thread.
        file_path = item.getPath();
        new AsyncTaskLoader().execute();
    }

    /**
     * Same event walk as parseXML, but each sms_log element becomes an Sms_Log; the smsType text
     * is stored as the folder name that insertSMSLog later maps to a message type.
     */
    public final List<Sms_Log> parseSMSXML(XmlPullParser parser) throws XmlPullParserException, IOException {
        List<Sms_Log> list = null;
        int eventType = parser.getEventType();
        Sms_Log log = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String name = null;
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    list = new ArrayList<Sms_Log>();
                    break;
                case XmlPullParser.START_TAG:
                    name = parser.getName();
                    if (name.equals("sms_log")) {
                        log = new Sms_Log();
                    } else if (log != null) {
                        if (name.equals("threadID")) {
                            log.setThreadId(parser.nextText());
                        } else if (name.equals("address")) {
                            log.setAddress(parser.nextText());
                        } else if (name.equals("smsBody")) {
                            log.setMsg(parser.nextText());
                        } else if (name.equals("smsType")) {
                            log.setFolderName(parser.nextText());
                        } else if (name.equals("smsTime")) {
                            // smsTime holds the raw value that is written as the message date,
                            // while smsTimeFormatted is kept only as display text.
                            log.setTime_no_format(parser.nextText());
                        } else if (name.equals("smsTimeFormatted")) {
                            log.setTime(parser.nextText());
                        } else if (name.equals("read")) {
                            log.setReadState(parser.nextText());
                        } else if (name.equals("status")) {
                            log.setStatus(parser.nextText());
                        } else if (name.equals("service_center")) {
                            log.setService_centre(parser.nextText());
                        } else if (name.equals("person")) {
                            log.setPerson(parser.nextText());
                        } else if (name.equals("seen")) {
                            log.setSeen(parser.nextText());
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    name = parser.getName();
                    // Logs every end tag, including the child tags, along with the entry being
                    // filled.
                    Log.d("Test_999", "SMSLOG: " + log);
                    Log.d("Test_999", "TAGNAME: " + name);
                    if (name.equalsIgnoreCase("sms_log")) {
                        if (log != null) {
                            try {
                                list.add(log);
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }
                    }
            }
            eventType = parser.next();
        }

        return list;
    }

    /**
     * Builds one ContentValues per entry and inserts it into the call log. The final message
     * counts the list, so 12 parsed entries give "12 Calls Restored Successfully ".
     */
    public void insertCallLog(ContentResolver contentResolver, List<CallDetail> list) {
        for (int i = 0; i < list.size(); i++) {
            ContentValues values = new ContentValues();

            values.put(CallLog.Calls.NUMBER, list.get(i).getNumber());

            values.put(CallLog.Calls.DATE, list.get(i).getCall_time());

            values.put(CallLog.Calls.DURATION, list.get(i).getDuration());

            // The saved type text is matched ignoring case; any other text writes no TYPE column
            // for that row.
            if (list.get(i).getCall_type().equalsIgnoreCase("Incoming"))
                values.put(CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE); //1
            else if (list.get(i).getCall_type().equalsIgnoreCase("Outgoing"))
                values.put(CallLog.Calls.TYPE, CallLog.Calls.OUTGOING_TYPE); //2
            else if (list.get(i).getCall_type().equalsIgnoreCase("Missed"))
                values.put(CallLog.Calls.TYPE, CallLog.Calls.MISSED_TYPE); // 3
            else if (list.get(i).getCall_type().equalsIgnoreCase("Rejected"))
                values.put(CallLog.Calls.TYPE, CallLog.Calls.REJECTED_TYPE); //5

            values.put(CallLog.Calls.CACHED_NAME, list.get(i).getName());

            values.put(CallLog.Calls.GEOCODED_LOCATION, list.get(i).getGeo_addres());

            // The permission is checked on every row, but a denial on the first row ends the
            // method before any insert happens.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Without WRITE_CALL_LOG the method returns at the first row, inserting nothing.
                if (checkSelfPermission(Manifest.permission.WRITE_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                    restore_msg = "Grant Permission First";
                    return;
                }
            }

            contentResolver.insert(CallLog.Calls.CONTENT_URI, values);
        }

        // Reports list.size(), and an empty file gives "0 Calls Restored Successfully ".
        restore_msg = list.size() + " Calls Restored Successfully ";
    }

    /**
     * Inserts each parsed message into the SMS provider and then asks to hand the default SMS role
     * back. The declared ClassNotFoundException is caught silently in readFile, which leaves
     * restore_msg unchanged.
     */
    public void insertSMSLog(ContentResolver contentResolver, List<Sms_Log> list) throws ClassNotFoundException {
        for (int i = 0; i < list.size(); i++) {
            Log.d("Test_99", "SMSLOG " + list.get(i));
            Log.d("Test_99", "SMSLOGAddress " + list.get(i).getAddress());
            Log.d("Test_99", "SMSLOGPerson " + list.get(i).getPerson());
            ContentValues values = new ContentValues();
            values.put(Telephony.Sms._ID, list.get(i).getId());
            values.put(Telephony.Sms.ADDRESS, list.get(i).getAddress());
            values.put(Telephony.Sms.BODY, list.get(i).getMsg());
            values.put(Telephony.Sms.READ, list.get(i).getReadState());
            values.put(Telephony.Sms.DATE, list.get(i).getTime_no_format());

            // The folder name picks the Telephony message type ignoring case; unmatched text
            // writes no TYPE column.
            if (list.get(i).getFolderName().equalsIgnoreCase("All Type"))
                values.put(Telephony.Sms.TYPE, Telephony.Sms.MESSAGE_TYPE_ALL);
            else if (list.get(i).getFolderName().equalsIgnoreCase("Inbox"))
                values.put(Telephony.Sms.TYPE, Telephony.Sms.MESSAGE_TYPE_INBOX);
            else if (list.get(i).getFolderName().equalsIgnoreCase("Sent"))
                values.put(Telephony.Sms.TYPE, Telephony.Sms.MESSAGE_TYPE_SENT);
            else if (list.get(i).getFolderName().equalsIgnoreCase("Draft"))
                values.put(Telephony.Sms.TYPE, Telephony.Sms.MESSAGE_TYPE_DRAFT);
            else if (list.get(i).getFolderName().equalsIgnoreCase("Outbox"))
                values.put(Telephony.Sms.TYPE, Telephony.Sms.MESSAGE_TYPE_OUTBOX);
            else if (list.get(i).getFolderName().equalsIgnoreCase("Failed"))
                values.put(Telephony.Sms.TYPE, Telephony.Sms.MESSAGE_TYPE_FAILED);
            else if (list.get(i).getFolderName().equalsIgnoreCase("Queued"))
                values.put(Telephony.Sms.TYPE, Telephony.Sms.MESSAGE_TYPE_QUEUED);

            values.put(Telephony.Sms.STATUS, list.get(i).getStatus());

            values.put(Telephony.Sms.PERSON, list.get(i).getPerson());

            values.put(Telephony.Sms.SEEN, list.get(i).getSeen());

            values.put(Telephony.Sms.SERVICE_CENTER, list.get(i).getService_centre());

            // From KitKat on, the platform accepts writes to the SMS provider only from the
            // current default SMS app.
            contentResolver.insert(Uri.parse("content://sms"), values);
        }

        // Like the call restore, this counts the parsed entries, not confirmed inserts.
        restore_msg = list.size() + " SMS Restored Successfully ";

        // Ask the user to switch back to the previous default SMS app
        String defaultApp = sharedpreferences.getString("defaultAppName", "");
        Log.d("Test_99", "DefaultAppName " + defaultApp);
        final Intent backToDefaultApp = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
        backToDefaultApp.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, defaultApp);
        // The request code lets onActivityResult recognise the reply and close this screen.
        startActivityForResult(backToDefaultApp, MESSAGE_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result for this request, accepted or declined, finishes the activity.
        if (requestCode == MESSAGE_CODE) {
            finish();
        }
    }
}
