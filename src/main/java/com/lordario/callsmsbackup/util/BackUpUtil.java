/*
 * Exports lists of call records and SMS messages to files under external storage, as XML or as
 * PDF, and shows a few styled dialogs. saveCallFile and saveSMSFile open a dialog whose listeners
 * keep the static file_extension and fileName in step with the chosen format and the typed name.
 * The save button then either serializes XML on the UI thread and passes it to writeXmlInFile, or
 * stores the target file and list in static fields and starts an AsyncTask. That task's background
 * step runs printCallPdf or printSmsPdf, which build an A4 iText document in a fixed order:
 * metadata, header page, a table of rows with type icons, then the disclaimer. The PDF outcome
 * travels from the worker thread to onPostExecute through the static pdf_save_msg and is shown as
 * a toast.
 */
package com.lordario.callsmsbackup.util;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.lordario.callsmsbackup.R;
import com.lordario.callsmsbackup.model.CallDetail;
import com.lordario.callsmsbackup.model.Sms_Log;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * Instance state is limited to the context, the two folder paths and the icon images. Export
 * settings, lists and target files are static, so the anonymous listeners and the inner AsyncTask
 * classes can all reach the same values.
 */
public class BackUpUtil {
    /**
     * Serves both for reading string and drawable resources and as the owner of every AlertDialog
     * and ProgressDialog built here, so it has to be a context that can show windows.
     */
    public Context context;

    public BackUpUtil(Context context){
        this.context=context;
    }

    /**
     * Both paths are relative to the external storage root. They are reused in the success toasts,
     * and writeXmlInFile matches the SMS path against a file's parent to choose which folder to
     * name.
     */
    public String folder_main_call = "CallSmsBackUp/Calls";
    public String folder_main_sms = "CallSmsBackUp/SMS";

    /**
     * Lower-case extension picked in the save dialog. It is read when the name is rebuilt and when
     * the save button decides between the XML and the PDF branch.
     */
    public static String file_extension;
    /**
     * Typed base name plus a dot and file_extension. For example, typing calls with PDF selected
     * gives calls.pdf. It is cleared to an empty string when the edit box is emptied.
     */
    public static String fileName;

    /**
     * Hand-off from the save button to the background task: the list and the file are assigned in
     * the click handler just before execute, and doInBackground reads them from here.
     */
    public static List<CallDetail> callDetailListing = new ArrayList<>();
    public static List<Sms_Log> sms_logListing = new ArrayList<>();
    /**
     * Written on the worker thread by printCallPdf or printSmsPdf, then read on the UI thread by
     * onPostExecute. It holds either the success text or the failure text with the exception
     * message.
     */
    public static String pdf_save_msg;

    /**
     * Times Roman at 18 point bold for headings, and 12 point italic or regular for disclaimers,
     * dates and table header text.
     */
    public static Font catFont = new Font(Font.FontFamily.TIMES_ROMAN, 18, Font.BOLD);
    public static Font smallItalic = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.ITALIC);
    public static Font smallNormal = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.NORMAL);


    /**
     * Icon images drawn into the last table column. They are rebuilt by generateImagesForPDF or
     * generateImagesSmsForPDF before each table, and both tables read the same fields.
     */
    public Image missedCallImage = null;
    public Image outgoingCallImage = null;
    public Image incomingCallImage = null;
    public Image rejectedCallImage = null;

    /**
     * Returns true when an active network exists and reports itself both available and connected.
     * A missing active network gives false rather than throwing.
     */
    public boolean checkInternet_(Context context) {
        ConnectivityManager connec = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connec.getActiveNetworkInfo() != null
                && connec.getActiveNetworkInfo().isAvailable()
                && connec.getActiveNetworkInfo().isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Static form of the same connectivity test, for callers that have a Context but no BackUpUtil
     * instance.
     */
    public static boolean checkInternet(Context context) {
        ConnectivityManager connec = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connec.getActiveNetworkInfo() != null
                && connec.getActiveNetworkInfo().isAvailable()
                && connec.getActiveNetworkInfo().isConnected()) {

            return true;
        }
        return false;
    }

    /**
     * Shows the check_internet layout as a borderless dialog whose OK button dismisses it. The
     * window setup below is repeated in every dialog in this class.
     */
    @SuppressLint("NewApi")
    public void customDialogNet(){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.check_internet, null);
        final Button okButton = layout.findViewById(R.id.buttonOk);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setView(layout);

        final AlertDialog alert = alertDialog.create();

        WindowManager.LayoutParams wlmp = alert.getWindow().getAttributes();
        // A dim amount of zero keeps the screen behind the dialog undarkened. The blur flag and
        // the custom animation style then decide how the dialog appears.
        wlmp.dimAmount=0 ;

        alert.getWindow().setAttributes(wlmp);
        alert.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        alert.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // A transparent window background lets the inflated layout's own background and shape show
        // instead of the default dialog frame.
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        alert.show();

        // Attaching the listener after show still works, because the button belongs to the
        // inflated layout, which the dialog keeps.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });
    }

    /**
     * Shows the privacy_policy layout in the same borderless dialog style; its floating close
     * button dismisses the dialog.
     */
    @SuppressLint("NewApi")
    public void privacyDialog(){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.privacy_policy, null);
        final FloatingActionButton closeButton = layout.findViewById(R.id.float_close);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setView(layout);

        final AlertDialog alert = alertDialog.create();

        WindowManager.LayoutParams wlmp = alert.getWindow().getAttributes();
        wlmp.dimAmount=0 ;

        alert.getWindow().setAttributes(wlmp);
        alert.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        alert.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        alert.show();

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });
    }

    /**
     * Opens the save dialog for call records. Nothing is written until the save button is pressed
     * with a non-empty name; the chosen format then decides between writing XML at once and
     * writing a PDF in the background.
     */
    @SuppressLint("NewApi")
    public void saveCallFile(final List<CallDetail> callDetails) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.save_file, null);
        final RadioGroup radioGroup = layout.findViewById(R.id.radioFormat);
        final EditText edit_fileName = layout.findViewById(R.id.edit_name);
        final TextView file_path = layout.findViewById(R.id.file_path);
        final Button btn_save = layout.findViewById(R.id.btn_save);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setView(layout);

        final AlertDialog alert = alertDialog.create();


        WindowManager.LayoutParams wlmp = alert.getWindow().getAttributes();
        wlmp.dimAmount=0 ;

        alert.getWindow().setAttributes(wlmp);
        alert.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        alert.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        alert.show();

        // mkdirs also creates the missing parent CallSmsBackUp folder. The folder is final so the
        // listeners below can build paths inside it.
        final File folder = new File(Environment.getExternalStorageDirectory(), folder_main_call);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // The path preview starts as the bare folder; a file name is appended once the user types
        // one.
        file_path.setText(folder.getPath());

        int selectedId = radioGroup.getCheckedRadioButtonId();
        final RadioButton radioButton = layout.findViewById(selectedId);
        // Seeds file_extension from the label of the radio button checked in the layout,
        // lower-cased so it can be used directly as the file suffix.
        file_extension = radioButton.getText().toString().toLowerCase();

        // Switching format rebuilds fileName with the new extension. With an empty name, fileName
        // becomes just the dot and extension, for example .xml, and the preview stays at the
        // folder; the save button refuses empty names anyway.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioXml:
                        file_extension = "xml";
                        fileName = edit_fileName.getText().toString() + "." + file_extension;
                        if (edit_fileName.getText().toString().length() != 0) {
                            file_path.setText(folder.getPath() + "/" + fileName);
                        }
                        break;
                    case R.id.radioPdf:
                        file_extension = "pdf";
                        fileName = edit_fileName.getText().toString() + "." + file_extension;
                        if (edit_fileName.getText().toString().length() != 0) {
                            file_path.setText(folder.getPath() + "/" + fileName);
                        }
                        break;
                }
            }
        });

        // Only afterTextChanged does work: each edit rebuilds fileName and the preview from the
        // current text and the current file_extension.
        edit_fileName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the box resets fileName to empty and the preview to the folder. Typing
                // report with xml selected shows the folder followed by /report.xml.
                if(edit_fileName.getText().toString().length()==0){
                    fileName = "";
                    file_path.setText(folder.getPath());
                }else{
                    fileName = edit_fileName.getText().toString() + "." + file_extension;
                    file_path.setText(folder.getPath() + "/" + fileName);
                }
            }
        });


        // An empty name only shows the app_alert toast and leaves the dialog open. Otherwise the
        // target is the folder plus fileName, and the branch follows file_extension.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(edit_fileName.getText().toString().length()==0){
                    Toast.makeText(context, context.getResources().getString(R.string.app_alert), Toast.LENGTH_SHORT).show();
                }else{
                    // Relies on fileName having been built by the text watcher; a non-empty edit
                    // box guarantees the watcher has run at least once.
                    final File file = new File(folder, fileName);
                    if (file_extension.equalsIgnoreCase("xml")) {
                        try {
                            XmlSerializer xmlSerializer = Xml.newSerializer();
                            StringWriter writer = new StringWriter();
                            xmlSerializer.setOutput(writer);
                            // Declares UTF-8 with standalone set to true. The root and child
                            // element names come from string resources, so renaming a tag only
                            // needs a resource change.
                            xmlSerializer.startDocument("UTF-8", true);
                            xmlSerializer.startTag(null, context.getResources().getString(R.string.call_backup));

                            // One call_log element per record, with eight child elements in a
                            // fixed order. An empty list yields just the empty root element.
                            for (CallDetail callDetail : callDetails) {
                                xmlSerializer.startTag(null, context.getResources().getString(R.string.call_log));

                                xmlSerializer.startTag(null, context.getResources().getString(R.string.call_name));
                                // String.valueOf writes a null field as the text null instead of
                                // throwing, so every record always has all eight child elements.
                                xmlSerializer.text(String.valueOf(callDetail.getName()));
                                xmlSerializer.endTag(null, context.getResources().getString(R.string.call_name));

                                xmlSerializer.startTag(null, context.getResources().getString(R.string.call_number));
                                xmlSerializer.text(String.valueOf(callDetail.getNumber()));
                                xmlSerializer.endTag(null, context.getResources().getString(R.string.call_number));

                                xmlSerializer.startTag(null, context.getResources().getString(R.string.call_duration));
                                xmlSerializer.text(String.valueOf(callDetail.getDuration()));
                                xmlSerializer.endTag(null, context.getResources().getString(R.string.call_duration));

                                xmlSerializer.startTag(null, context.getResources().getString(R.string.call_date));
                                xmlSerializer.text(String.valueOf(callDetail.getCall_time()));
                                xmlSerializer.endTag(null, context.getResources().getString(R.string.call_date));

                                xmlSerializer.startTag(null, context.getResources().getString(R.string.call_date_format));
                                xmlSerializer.text(String.valueOf(callDetail.getCall_date()));
                                xmlSerializer.endTag(null, context.getResources().getString(R.string.call_date_format));

                                xmlSerializer.startTag(null, context.getResources().getString(R.string.call_type));
                                xmlSerializer.text(String.valueOf(callDetail.getCall_type()));
                                xmlSerializer.endTag(null, context.getResources().getString(R.string.call_type));

                                xmlSerializer.startTag(null, context.getResources().getString(R.string.call_address));
                                xmlSerializer.text(String.valueOf(callDetail.getGeo_addres()));
                                xmlSerializer.endTag(null, context.getResources().getString(R.string.call_address));

                                xmlSerializer.startTag(null, context.getResources().getString(R.string.call_sim));
                                xmlSerializer.text(String.valueOf(callDetail.getSim_name()));
                                xmlSerializer.endTag(null, context.getResources().getString(R.string.call_sim));

                                xmlSerializer.endTag(null, context.getResources().getString(R.string.call_log));
                            }
                            xmlSerializer.endTag(null, context.getResources().getString(R.string.call_backup));
                            xmlSerializer.endDocument();
                            xmlSerializer.flush();
                            // The whole document is built in memory and written in one step, so a
                            // serializer exception leaves no partial file behind.
                            String dataWrite = writer.toString();
                            writeXmlInFile(file, dataWrite);
                            // The dialog closes only after writeXmlInFile returns. writeXmlInFile
                            // catches its own file errors, so only serializer failures keep the
                            // dialog open.
                            alert.dismiss();
                        } catch (Exception e) {
                            // Serializer failures are only logged: the user gets no toast and the
                            // dialog stays open so the save can be retried.
                            e.printStackTrace();
                            Log.d("XML_Data_99", "Hello_3 " + e.getMessage());
                        }
                    } else if (file_extension.equalsIgnoreCase("pdf")) {
                        // These statics must be set before execute, because doInBackground reads
                        // them instead of its arguments.
                        file_call = file;
                        callDetailListing = callDetails;

                        new AsyncTaskCall().execute(callDetails);

                        // The dialog closes at once; the spinner from onPreExecute and the toast
                        // from onPostExecute report the rest.
                        alert.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Target file for the pending call PDF. It is assigned in the save handler and read on the
     * worker thread.
     */
    public static File file_call;

    /**
     * Runs printCallPdf off the UI thread while showing a blocking spinner. Its result string is
     * unused; the outcome goes through pdf_save_msg instead.
     */
    public class AsyncTaskCall extends AsyncTask<List<CallDetail>, String, String> {
        /**
         * Built when the task object is created, using the outer instance's context, so the task
         * has to be created on a thread that can build UI objects.
         */
        public ProgressDialog progressDialog = new ProgressDialog(context, R.style.CustomDialog);

        private AsyncTaskCall() {
        }

        /**
         * Runs on the UI thread after doInBackground returns, so pdf_save_msg has already been set
         * by the print method.
         */
        @Override
        public void onPostExecute(String result) {
            Toast.makeText(context, pdf_save_msg, Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        }

        /**
         * setCancelable(false) stops the back key from dismissing the spinner while the PDF is
         * being written.
         */
        @Override
        public void onPreExecute() {
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(context.getResources().getString(R.string.pdf_progress));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * Ignores its varargs and reads file_call and callDetailListing. printCallPdf catches its
         * own exceptions, so this catch only covers its declared IOException.
         */
        @Override
        public String doInBackground(List<CallDetail>... lists) {

            try {
                printCallPdf(file_call, callDetailListing);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Returns null because the result is carried by pdf_save_msg, not by the AsyncTask
            // result.
            return null;
        }

        @Override
        public void onProgressUpdate(String... values) {
        }

    }

    /**
     * Same dialog flow as saveCallFile, but it targets the SMS folder, writes SMS fields to the
     * XML and hands PDF work to AsyncTaskSms.
     */
    @SuppressLint("NewApi")
    public void saveSMSFile(final List<Sms_Log> smsLogListing) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.save_file, null);
        final RadioGroup radioGroup = layout.findViewById(R.id.radioFormat);
        final EditText edit_fileName = layout.findViewById(R.id.edit_name);
        final TextView file_path = layout.findViewById(R.id.file_path);
        final Button btn_save = layout.findViewById(R.id.btn_save);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setView(layout);

        final AlertDialog alert = alertDialog.create();


        WindowManager.LayoutParams wlmp = alert.getWindow().getAttributes();
        wlmp.dimAmount=0 ;

        alert.getWindow().setAttributes(wlmp);
        alert.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        alert.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        alert.show();

        // Created the same way as the call folder, so exports of both kinds end up as siblings
        // under CallSmsBackUp.
        final File folder = new File(Environment.getExternalStorageDirectory(), folder_main_sms);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        file_path.setText(folder.getPath());
        int selectedId = radioGroup.getCheckedRadioButtonId();
        final RadioButton radioButton = layout.findViewById(selectedId);
        // Shares the static file_extension with the call dialog; whichever dialog opened last sets
        // it.
        file_extension = radioButton.getText().toString().toLowerCase();

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioXml:
                        file_extension = "xml";
                        fileName = edit_fileName.getText().toString() + "." + file_extension;
                        if (edit_fileName.getText().toString().length() != 0) {
                            file_path.setText(folder.getPath() + "/" + fileName);
                        }
                        break;
                    case R.id.radioPdf:
                        file_extension = "pdf";
                        fileName = edit_fileName.getText().toString() + "." + file_extension;
                        if (edit_fileName.getText().toString().length() != 0) {
                            file_path.setText(folder.getPath() + "/" + fileName);
                        }
                        break;
                }
            }
        });

        edit_fileName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(edit_fileName.getText().toString().length()==0){
                    fileName = "";
                    file_path.setText(folder.getPath());
                }else{
                    fileName = edit_fileName.getText().toString() + "." + file_extension;
                    file_path.setText(folder.getPath() + "/" + fileName);
                }
            }
        });


        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(edit_fileName.getText().toString().length()==0){
                    Toast.makeText(context, context.getResources().getString(R.string.app_alert), Toast.LENGTH_SHORT).show();
                }else {
                    // The target file is built from the static fileName maintained by this
                    // dialog's watcher and radio listener.
                    final File file = new File(folder, fileName);
                    if (file_extension.equalsIgnoreCase("xml")) {
                        try {
                            XmlSerializer xmlSerializer = Xml.newSerializer();
                            StringWriter writer = new StringWriter();
                            xmlSerializer.setOutput(writer);
                            xmlSerializer.startDocument("UTF-8", true);
                            xmlSerializer.startTag(null, context.getResources().getString(R.string.sms_backup));

                            // Each message becomes an sms_log element with ten children in a fixed
                            // order, from thread id through seen flag.
                            for (Sms_Log sms_log : smsLogListing) {
                                xmlSerializer.startTag(null, context.getResources().getString(R.string.sms_log));

                                xmlSerializer.startTag(null, context.getResources().getString(R.string.sms_thread));
                                xmlSerializer.text(String.valueOf(sms_log.getThreadId()));
                                xmlSerializer.endTag(null, context.getResources().getString(R.string.sms_thread));

                                xmlSerializer.startTag(null, context.getResources().getString(R.string.sms_address));
                                xmlSerializer.text(String.valueOf(sms_log.getAddress()));
                                xmlSerializer.endTag(null, context.getResources().getString(R.string.sms_address));

                                xmlSerializer.startTag(null, context.getResources().getString(R.string.sms_body));
                                // Message bodies are passed through the serializer's text method,
                                // which escapes markup characters such as angle brackets.
                                xmlSerializer.text(String.valueOf(sms_log.getMsg()));
                                xmlSerializer.endTag(null, context.getResources().getString(R.string.sms_body));

                                xmlSerializer.startTag(null, context.getResources().getString(R.string.sms_type));
                                xmlSerializer.text(String.valueOf(sms_log.getFolderName()));
                                xmlSerializer.endTag(null, context.getResources().getString(R.string.sms_type));

                                xmlSerializer.startTag(null, context.getResources().getString(R.string.sms_time));
                                xmlSerializer.text(String.valueOf(sms_log.getTime_no_format()));
                                xmlSerializer.endTag(null, context.getResources().getString(R.string.sms_time));

                                xmlSerializer.startTag(null, context.getResources().getString(R.string.sms_time_format));
                                xmlSerializer.text(String.valueOf(sms_log.getTime()));
                                xmlSerializer.endTag(null, context.getResources().getString(R.string.sms_time_format));

                                xmlSerializer.startTag(null, context.getResources().getString(R.string.sms_read));
                                xmlSerializer.text(String.valueOf(sms_log.getReadState()));
                                xmlSerializer.endTag(null, context.getResources().getString(R.string.sms_read));

                                xmlSerializer.startTag(null, context.getResources().getString(R.string.sms_status));
                                xmlSerializer.text(String.valueOf(sms_log.getStatus()));
                                xmlSerializer.endTag(null, context.getResources().getString(R.string.sms_status));

                                xmlSerializer.startTag(null, context.getResources().getString(R.string.sms_service));
                                xmlSerializer.text(String.valueOf(sms_log.getService_centre()));
                                xmlSerializer.endTag(null, context.getResources().getString(R.string.sms_service));

                                xmlSerializer.startTag(null, context.getResources().getString(R.string.sms_person));
                                xmlSerializer.text(String.valueOf(sms_log.getPerson()));
                                xmlSerializer.endTag(null, context.getResources().getString(R.string.sms_person));

                                xmlSerializer.startTag(null, context.getResources().getString(R.string.sms_seen));
                                xmlSerializer.text(String.valueOf(sms_log.getSeen()));
                                xmlSerializer.endTag(null, context.getResources().getString(R.string.sms_seen));

                                xmlSerializer.endTag(null, context.getResources().getString(R.string.sms_log));
                            }
                            xmlSerializer.endTag(null, context.getResources().getString(R.string.sms_backup));
                            xmlSerializer.endDocument();
                            xmlSerializer.flush();
                            String dataWrite = writer.toString();
                            // Shares the call path's writer and its toast; the toast names the SMS
                            // folder because the file's parent ends with folder_main_sms.
                            writeXmlInFile(file, dataWrite);
                            alert.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.d("XML_Data_99", "Hello_3 " + e.getMessage());
                        }
                    }

                    // A separate if rather than an else, but file_extension holds a single value,
                    // so only one branch runs per click.
                    if (file_extension.equalsIgnoreCase("pdf")) {
                        // Both statics are set before execute because AsyncTaskSms.doInBackground
                        // reads these fields, not its arguments.
                        file_sms = file;
                        sms_logListing = smsLogListing;

                        new AsyncTaskSms().execute(sms_logListing);

                        alert.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Target file for the pending SMS PDF; it is set by the SMS save handler and read on the
     * worker thread.
     */
    public static File file_sms;

    /**
     * SMS counterpart of AsyncTaskCall: the same spinner and toast lifecycle around printSmsPdf.
     */
    public class AsyncTaskSms extends AsyncTask<List<Sms_Log>, String, String> {
        public ProgressDialog progressDialog = new ProgressDialog(context, R.style.CustomDialog);

        private AsyncTaskSms() {
        }

        /**
         * Shows the message printSmsPdf left in pdf_save_msg, then removes the spinner.
         */
        @Override
        public void onPostExecute(String result) {
            Toast.makeText(context, pdf_save_msg, Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        }

        @Override
        public void onPreExecute() {
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(context.getResources().getString(R.string.pdf_progress));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * Reads file_sms and sms_logListing set by the click handler; an IOException here is
         * logged under its own tag.
         */
        @Override
        public String doInBackground(List<Sms_Log>... lists) {

            try {
                printSmsPdf(file_sms, sms_logListing);
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("Sms_Listing_99", " Error " + e.getMessage());
            }
            return null;
        }

        @Override
        public void onProgressUpdate(String... values) {
        }

    }

    /**
     * Writes the serialized XML and toasts the folder it went to. For example, a parent ending in
     * CallSmsBackUp/SMS names the SMS folder; any other parent names the call folder.
     */
    public void writeXmlInFile(File fileName, String xmlData) {
        try {
            // FileWriter truncates an existing file, so saving under an existing name replaces its
            // contents.
            Writer out = new BufferedWriter(new FileWriter(fileName));
            out.write(xmlData);
            Toast.makeText(context, "Saved Successfully in " + (fileName.getParent().endsWith(folder_main_sms) ? folder_main_sms : folder_main_call), Toast.LENGTH_SHORT).show();
            out.close();
        } catch (FileNotFoundException e) {
            // Open and write failures both turn into a toast with the exception message and are
            // not rethrown, so callers carry on as after a success.
            Toast.makeText(context, "Save Filed " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } catch (IOException e) {
            Toast.makeText(context, "Save Filed " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Fills the PDF information fields from string resources; the app name is used as both title
     * and keywords.
     */
    public final void addMetaData(Document document) {
        document.addTitle(context.getResources().getString(R.string.app_name));
        document.addSubject(context.getResources().getString(R.string.app_report));
        document.addKeywords(context.getResources().getString(R.string.app_name));
        document.addAuthor(context.getResources().getString(R.string.app_developer));
        document.addCreator(context.getResources().getString(R.string.app_developer));
    }

    /**
     * Appends the given number of single-space paragraphs; zero or a negative count adds nothing.
     */
    public static void addEmptyLine(Paragraph paragraph, int number) {
        for (int i = 0; i < number; i++) {
            paragraph.add(new Paragraph(" "));
        }
    }

    /**
     * Writes the call report's header: a 75-point logo, a centered borderless one-column table of
     * report texts, and a paragraph with the current date.
     */
    public final void addTitlePage(Document document) throws DocumentException {
        String current_datetime = String.valueOf(new Date());
        Bitmap bitmap = null;
        Image image = null;
        try {

            // The launcher icon is a vector, so it is drawn into a bitmap and PNG-encoded before
            // iText can embed it.
            bitmap = getBitmapFromVectorDrawable(context, context.getResources().getDrawable(R.drawable.ic_app_launcher));

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            image = Image.getInstance(stream.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        }

        image.scaleAbsolute(75, 75);
        image.setAlignment(Image.ALIGN_CENTER);
        document.add(image);

        // One column spanning the full page width; every cell drops its border so the table reads
        // as centered text lines.
        PdfPTable table = new PdfPTable(new float[]{3.0f});
        table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
        table.setWidthPercentage(100f);


        PdfPCell cellModule = new PdfPCell(new Paragraph(context.getResources().getString(R.string.app_report), catFont));
        cellModule.setBorder(Rectangle.NO_BORDER);
        cellModule.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(cellModule);

        PdfPCell cellDesc = new PdfPCell(new Paragraph(context.getResources().getString(R.string.app_disclaimer), smallItalic));
        cellDesc.setBorder(Rectangle.NO_BORDER);
        cellDesc.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(cellDesc);
        // These newlines go straight into the document, while the cells wait in the table until it
        // is added below, so all three blank lines appear between the logo and the table.
        document.add(Chunk.NEWLINE);

        PdfPCell cellCompany = new PdfPCell(new Paragraph(context.getResources().getString(R.string.app_power), smallNormal));
        cellCompany.setBorder(Rectangle.NO_BORDER);
        cellCompany.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(cellCompany);

        document.add(Chunk.NEWLINE);
        document.add(Chunk.NEWLINE);

        PdfPCell cellReport = new PdfPCell(new Paragraph(context.getResources().getString(R.string.app_report_call), catFont));
        cellReport.setBorder(Rectangle.NO_BORDER);
        cellReport.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(cellReport);

        // The table is rendered at this point with the report, disclaimer, power and call report
        // cells in that order.
        document.add(table);

        document.add(Chunk.NEWLINE);
        PdfPCell cellDateTime = new PdfPCell(new Paragraph(current_datetime, smallItalic));
        cellDateTime.setBorder(Rectangle.NO_BORDER);
        cellDateTime.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(cellDateTime);

        Paragraph paragraph = new Paragraph();
        // The date line uses Date's default toString format, followed by one empty line before the
        // log table.
        paragraph.add(new Paragraph("" + new Date(), smallItalic));
        addEmptyLine(paragraph, 1);
        document.add(paragraph);
    }

    /**
     * Identical to addTitlePage except that the last heading cell uses the SMS report string.
     */
    public final void addSMSPage(Document document) throws DocumentException {
        String current_datetime = String.valueOf(new Date());
        Bitmap bitmap = null;
        Image image = null;
        try {

            bitmap = getBitmapFromVectorDrawable(context, context.getResources().getDrawable(R.drawable.ic_app_launcher));

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            image = Image.getInstance(stream.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        }

        image.scaleAbsolute(75, 75);
        image.setAlignment(Image.ALIGN_CENTER);
        document.add(image);

        PdfPTable table = new PdfPTable(new float[]{3.0f});
        table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
        table.setWidthPercentage(100f);


        PdfPCell cellModule = new PdfPCell(new Paragraph(context.getResources().getString(R.string.app_report), catFont));
        cellModule.setBorder(Rectangle.NO_BORDER);
        cellModule.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(cellModule);

        PdfPCell cellDesc = new PdfPCell(new Paragraph(context.getResources().getString(R.string.app_disclaimer), smallItalic));
        cellDesc.setBorder(Rectangle.NO_BORDER);
        cellDesc.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(cellDesc);
        document.add(Chunk.NEWLINE);

        PdfPCell cellCompany = new PdfPCell(new Paragraph(context.getResources().getString(R.string.app_power), smallNormal));
        cellCompany.setBorder(Rectangle.NO_BORDER);
        cellCompany.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(cellCompany);

        document.add(Chunk.NEWLINE);
        document.add(Chunk.NEWLINE);

        // The only line that differs from the call header page.
        PdfPCell cellReport = new PdfPCell(new Paragraph(context.getResources().getString(R.string.app_report_sms), catFont));
        cellReport.setBorder(Rectangle.NO_BORDER);
        cellReport.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(cellReport);

        document.add(table);

        document.add(Chunk.NEWLINE);
        PdfPCell cellDateTime = new PdfPCell(new Paragraph(current_datetime, smallItalic));
        cellDateTime.setBorder(Rectangle.NO_BORDER);
        cellDateTime.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(cellDateTime);

        Paragraph paragraph = new Paragraph();
        paragraph.add(new Paragraph("" + new Date(), smallItalic));
        addEmptyLine(paragraph, 1);
        document.add(paragraph);
    }

    /**
     * Draws a drawable at its intrinsic size into a new ARGB bitmap. The drawable needs positive
     * intrinsic width and height, because createBitmap rejects zero or negative sizes.
     */
    public Bitmap getBitmapFromVectorDrawable(Context context, Drawable drawable) {
        // Older platforms need the compat wrapper to draw vector drawables
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            drawable = DrawableCompat.wrap(drawable).mutate();
        }
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds have to cover the whole canvas, or draw would paint only into the drawable's
        // earlier bounds.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Adds a blank line and then two italic disclaimer paragraphs after the log table.
     */
    public final void addDisclaimer(Document document) throws DocumentException {
        document.add(Chunk.NEWLINE);

        Paragraph disclaimer_one = new Paragraph(context.getResources().getString(R.string.app_disclaimer_bottom_1), smallItalic);
        document.add(disclaimer_one);
        Paragraph disclaimer_two = new Paragraph(context.getResources().getString(R.string.app_disclaimer_bottom_2), smallItalic);
        document.add(disclaimer_two);

    }

    /**
     * Adds the call table: a shaded header row, then one row per call with name, number, date,
     * formatted duration, a type label and a type icon. Any failure is wrapped in a
     * DocumentException.
     */
    public final void printCallLog(Document document, List<CallDetail> callListing) throws DocumentException {
        try {
            // Relative widths summing to 14.2, so the four text columns each take about 21 percent
            // of the width, the label about 11 percent and the icon about 5 percent.
            PdfPTable frequency = new PdfPTable(new float[]{3.0f, 3.0f, 3.0f, 3.0f, 1.5f, 0.7f});
            frequency.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
            frequency.setWidthPercentage(100f);

            frequency.addCell(new Phrase(context.getString(R.string.call_name_pdf), smallNormal));
            frequency.addCell(new Phrase(context.getString(R.string.call_number_pdf), smallNormal));
            frequency.addCell(new Phrase(context.getString(R.string.call_time_pdf), smallNormal));
            frequency.addCell(new Phrase(context.getString(R.string.call_duration_pdf), smallNormal));
            frequency.addCell(new Phrase(context.getString(R.string.call_type_pdf), smallNormal));

            // A blank header cell over the icon column, so the header row has the same six cells
            // as each data row.
            frequency.addCell(new Phrase(" ", FontFactory.getFont("Courier-Bold", 15)));

            // Marks the first row as a header, which iText repeats at the top of every page the
            // table spans.
            frequency.setHeaderRows(1);
            // The header cells are fetched after they were added so that all six get the same fill
            // and border colour; matching the two makes the border blend into the fill.
            PdfPCell[] cells = frequency.getRow(0).getCells();
            for (int j = 0; j < cells.length; j++) {
                cells[j].setBackgroundColor(new BaseColor(85, 213, 235));
                cells[j].setBorderColor(new BaseColor(85, 213, 235));
                cells[j].setBorderWidth(0.5f);
                cells[j].setVerticalAlignment(Element.ALIGN_MIDDLE);
            }
            // Must run before any image cell is built, since the cells wrap the image fields it
            // fills.
            generateImagesForPDF();

            // Starting value for the icon cell, used when a row's type matches none of the four
            // cases below.
            PdfPCell cell_pdf_image_call_type = new PdfPCell(outgoingCallImage, false);

            for (CallDetail callDetail : callListing) {

                frequency.addCell(callDetail.getName());
                frequency.addCell(callDetail.getNumber());
                frequency.addCell(callDetail.getCall_date());
                frequency.addCell(callDetail.getDuration_formatted());
                String call_type = "";
                // Outgoing shows as Dialed and Incoming as Received; Missed and Rejected keep
                // their names. Any other type gets an empty label and reuses the icon cell from
                // the previous row.
                if ("Outgoing".equalsIgnoreCase(callDetail.getCall_type())) {
                    call_type = "Dialed";
                    cell_pdf_image_call_type = new PdfPCell(outgoingCallImage, false);

                } else if ("Incoming".equalsIgnoreCase(callDetail.getCall_type())) {
                    call_type = "Received";
                    cell_pdf_image_call_type = new PdfPCell(incomingCallImage, false);

                } else if ("Missed".equalsIgnoreCase(callDetail.getCall_type())) {
                    cell_pdf_image_call_type = new PdfPCell(missedCallImage, false);
                    call_type = "Missed";

                } else if ("Rejected".equalsIgnoreCase(callDetail.getCall_type())) {
                    cell_pdf_image_call_type = new PdfPCell(rejectedCallImage, false);
                    call_type = "Rejected";
                }

                // Exactly six cells are added per record, which keeps every row aligned with the
                // six columns.
                frequency.addCell(call_type);

                cell_pdf_image_call_type.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell_pdf_image_call_type.setVerticalAlignment(Element.ALIGN_MIDDLE);
                // The image cell is built with fit set to false, so the icon keeps its 15-point
                // size and is centered in the narrow column.
                frequency.addCell(cell_pdf_image_call_type);
            }

            document.add(frequency);
        } catch (Exception e) {
            // Any exception, including runtime ones from null fields, is rethrown as a
            // DocumentException so printCallPdf reports it as a failure.
            System.out.println(e.getMessage());
            throw new DocumentException(e);
        }
    }

    /**
     * SMS version of the table: address, message, time, a folder label and an icon, with the same
     * shaded header and wrapping of failures.
     */
    public final void printSMSLog(Document document, List<Sms_Log> smsListing) throws DocumentException {
        try {
            // Five relative widths summing to 11.2, so each of the three text columns takes about
            // 27 percent of the width.
            PdfPTable frequency = new PdfPTable(new float[]{3.0f, 3.0f, 3.0f, 1.5f, 0.7f});
            frequency.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
            frequency.getDefaultCell().setVerticalAlignment(Element.ALIGN_MIDDLE);
            frequency.setWidthPercentage(100f);


            frequency.addCell(new Phrase(context.getString(R.string.sms_number_pdf), smallNormal));
            frequency.addCell(new Phrase(context.getString(R.string.sms_message_pdf), smallNormal));
            frequency.addCell(new Phrase(context.getString(R.string.sms_time_pdf), smallNormal));
            frequency.addCell(new Phrase(context.getString(R.string.sms_type_pdf), smallNormal));

            frequency.addCell(new Phrase(" ", FontFactory.getFont("Courier-Bold", 15)));
            frequency.setHeaderRows(1);
            PdfPCell[] cells = frequency.getRow(0).getCells();
            for (int j = 0; j < cells.length; j++) {
                cells[j].setBackgroundColor(new BaseColor(85, 213, 235));
                cells[j].setBorderColor(new BaseColor(85, 213, 235));
                cells[j].setBorderWidth(0.5f);
                cells[j].setVerticalAlignment(Element.ALIGN_MIDDLE);
            }
            generateImagesSmsForPDF();

            // Starts with the outgoing icon; a folder other than Sent or Inbox keeps the icon from
            // the previous row and gets an empty label.
            PdfPCell cell_pdf_image_call_type = new PdfPCell(outgoingCallImage, false);

            for (Sms_Log sms : smsListing) {

                frequency.addCell(sms.getAddress());
                frequency.addCell(sms.getMsg());
                frequency.addCell(sms.getTime());
                String folder_label = "";
                // Folder names are compared case-insensitively, and the label is always written
                // with a capital first letter.
                if (sms.getFolderName().equalsIgnoreCase("Sent")) {
                    cell_pdf_image_call_type = new PdfPCell(outgoingCallImage, false);
                    folder_label = "Sent";

                } else if (sms.getFolderName().equalsIgnoreCase("Inbox")) {
                    cell_pdf_image_call_type = new PdfPCell(incomingCallImage, false);
                    folder_label = "Inbox";

                }
                // Five cells per message keep the rows aligned with the five columns.
                frequency.addCell(folder_label);

                cell_pdf_image_call_type.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell_pdf_image_call_type.setVerticalAlignment(Element.ALIGN_MIDDLE);
                frequency.addCell(cell_pdf_image_call_type);
            }

            document.add(frequency);
        } catch (Exception e) {
            System.out.println(e.getMessage());
            throw new DocumentException(e);
        }
    }

    /**
     * Rebuilds the four call-type icons as 15-point PNG images from vector drawables, replacing
     * whatever an earlier table left in the shared fields.
     */
    public final void generateImagesForPDF() {

        // Clearing first means that if one conversion throws, the icons after it stay null instead
        // of keeping images from a previous run.
        missedCallImage = null;
        incomingCallImage = null;
        outgoingCallImage = null;
        rejectedCallImage = null;

        try {

            Bitmap bitmap;
            ByteArrayOutputStream stream;
            bitmap = getBitmapFromVectorDrawable(context, context.getResources().getDrawable(R.drawable.ic_call_missed_outgoing_black_24dp));
            stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            missedCallImage = Image.getInstance(stream.toByteArray());
            // Scales to 15 by 15 points so the icon fits the narrow last column.
            missedCallImage.scaleAbsolute(15, 15);

            //Incoming

            bitmap = getBitmapFromVectorDrawable(context, context.getResources().getDrawable(R.drawable.ic_call_received_black_24dp));
            stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            incomingCallImage = Image.getInstance(stream.toByteArray());
            incomingCallImage.scaleAbsolute(15, 15);

            //Outgoing

            bitmap = getBitmapFromVectorDrawable(context, context.getResources().getDrawable(R.drawable.ic_call_made_black_24dp));
            stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            outgoingCallImage = Image.getInstance(stream.toByteArray());
            outgoingCallImage.scaleAbsolute(15, 15);

            //Rejected

            bitmap = getBitmapFromVectorDrawable(context, context.getResources().getDrawable(R.drawable.ic_call_missed_outgoing_black_24dp));
            stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            // Drawn from the same drawable as the missed icon, so rejected and missed rows show
            // the same picture.
            rejectedCallImage = Image.getInstance(stream.toByteArray());
            rejectedCallImage.scaleAbsolute(15, 15);
        } catch (Exception e) {
            // Failures are only printed, so printCallLog goes on with whichever images were built.
            e.printStackTrace();
        }
    }

    /**
     * Builds only the incoming and outgoing icons, the two that printSMSLog uses.
     */
    public final void generateImagesSmsForPDF() {

        incomingCallImage = null;
        outgoingCallImage = null;

        try {
            Bitmap bitmap;
            ByteArrayOutputStream stream;

            //Incoming

            bitmap = getBitmapFromVectorDrawable(context, context.getResources().getDrawable(R.drawable.ic_call_received_black_24dp));
            stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            incomingCallImage = Image.getInstance(stream.toByteArray());
            incomingCallImage.scaleAbsolute(15, 15);

            //Outgoing

            bitmap = getBitmapFromVectorDrawable(context, context.getResources().getDrawable(R.drawable.ic_call_made_black_24dp));
            stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            outgoingCallImage = Image.getInstance(stream.toByteArray());
            outgoingCallImage.scaleAbsolute(15, 15);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Writes a call PDF in a fixed order: create the writer, open, metadata, header page, log
     * table, disclaimer, close. Errors are caught here and reported only through pdf_save_msg, so
     * the declared IOException is never thrown.
     */
    public void printCallPdf(File file, List<CallDetail> callListing) throws IOException {

        try {

            // A4 page with 10-point side margins, a 100-point top margin and no bottom margin.
            Document document = new Document(PageSize.A4, 10f, 10f, 100f, 0f);
            // The writer has to be attached before open so that it receives everything added to
            // the document.
            PdfWriter.getInstance(document, new FileOutputStream(file.getPath()));
            document.open();
            addMetaData(document);
            addTitlePage(document);
            printCallLog(document, callListing);
            addDisclaimer(document);
            // Closing the document finishes the PDF and writes it out to the file stream.
            document.close();

            // Set only after close succeeds, so the success text means the whole PDF was written.
            pdf_save_msg = "Save Successfully in "+folder_main_call;

        } catch (Exception e) {
            // The message includes the exception text, and onPostExecute shows it as a toast.
            e.printStackTrace();
            pdf_save_msg = "Saved Failed "+e.getMessage();
        }

    }

    /**
     * Same sequence as printCallPdf with the SMS header page and table, reporting through the same
     * static message.
     */
    public void printSmsPdf(File file, List<Sms_Log> smsListing) throws IOException {

        try {

            Document document = new Document(PageSize.A4, 10f, 10f, 100f, 0f);
            PdfWriter.getInstance(document, new FileOutputStream(file.getPath()));
            document.open();
            addMetaData(document);
            // Uses the SMS header page; the rest of the sequence matches the call export.
            addSMSPage(document);
            printSMSLog(document, smsListing);
            addDisclaimer(document);
            document.close();

            pdf_save_msg = "Save Successfully in "+folder_main_sms;

        } catch (Exception e) {
            e.printStackTrace();
            pdf_save_msg = "Saved Failed "+e.getMessage();
        }

    }


}
