package com.lordario.callsmsbackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.MatrixCursor;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.Telephony;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.lordario.callsmsbackup.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * What a test supplies as the phone: its call log and SMS rows, and waits for the app's
 * background work.
 */
public final class Phone {
    public static final String[] CALL_COLUMNS = {CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME,
            CallLog.Calls.DATE, CallLog.Calls.TYPE, CallLog.Calls.GEOCODED_LOCATION,
            CallLog.Calls.DURATION, CallLog.Calls.PHONE_ACCOUNT_ID};
    public static final String[] SMS_COLUMNS = {Telephony.Sms._ID, Telephony.Sms.THREAD_ID,
            Telephony.Sms.ADDRESS, Telephony.Sms.BODY, Telephony.Sms.TYPE, Telephony.Sms.DATE,
            Telephony.Sms.READ, Telephony.Sms.STATUS, Telephony.Sms.SERVICE_CENTER,
            Telephony.Sms.PERSON, Telephony.Sms.SEEN};

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Rows of number, cached name, date, type, place, duration. */
    public static void callLog(Object[]... rows) {
        Rows cursor = new Rows(CALL_COLUMNS);
        for (Object[] row : rows) {
            cursor.rows.addRow(new Object[]{row[0], row[1], row[2], row[3], row[4], row[5], "1"});
        }
        shadowOf(app().getContentResolver()).setCursor(CallLog.Calls.CONTENT_URI, cursor);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CALL_LOG);
    }

    /** Rows of the SMS columns in SMS_COLUMNS order. */
    public static void sms(Object[]... rows) {
        Rows cursor = new Rows(SMS_COLUMNS);
        for (Object[] row : rows) {
            cursor.rows.addRow(row);
        }
        shadowOf(app().getContentResolver()).setCursor(Telephony.Sms.CONTENT_URI, cursor);
    }

    /** The intent the launcher starts last when its button is tapped (Robolectric gives it first). */
    public static Intent launcher(int buttonId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(buttonId).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** Fills the open save dialog with a file name and format, and taps its save button. */
    public static void saveDialog(String name, boolean pdf) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (pdf) {
            dialog.findViewById(R.id.radioPdf).performClick();
        }
        ((EditText) dialog.findViewById(R.id.edit_name)).setText(name);
        dialog.findViewById(R.id.btn_save).performClick();
    }

    /** Asserts that a PDF save toasted its success and wrote a real PDF whose text holds each line. */
    public static void assertPdf(File file, String folder, String... lines) throws Exception {
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Save Successfully in " + folder, ShadowToast.getTextOfLatestToast());
        assertEquals("%PDF", new String(Files.readAllBytes(file.toPath()), 0, 4, StandardCharsets.ISO_8859_1));
        PdfReader reader = new PdfReader(file.getPath());
        StringBuilder text = new StringBuilder();
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            text.append(PdfTextExtractor.getTextFromPage(reader, page)).append('\n');
        }
        for (String line : lines) {
            assertTrue(text.toString(), text.toString().contains(line));
        }
    }

    /** Runs the main looper until the condition holds, while the app's threads work. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** Asserts that, once a last pending tick has run, no polling tick changes the banner. */
    public static void assertPollingStopped(View banner) throws InterruptedException {
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        banner.setVisibility(View.INVISIBLE);
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, banner.getVisibility());
    }

    /** Whether a shown TextView under root reads text. */
    public static boolean shows(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The rows a query of the phone's provider returns, in the cursor type Robolectric serves. */
    public static class Rows extends BaseCursor {
        public final MatrixCursor rows;

        public Rows(String[] columns) {
            rows = new MatrixCursor(columns);
        }

        @Override
        public int getCount() {
            return rows.getCount();
        }

        @Override
        public boolean moveToNext() {
            return rows.moveToNext();
        }

        @Override
        public int getColumnIndex(String column) {
            return rows.getColumnIndex(column);
        }

        @Override
        public String getString(int column) {
            return rows.getString(column);
        }

        @Override
        public int getInt(int column) {
            return rows.getInt(column);
        }

        @Override
        public void close() {
            rows.close();
        }
    }
}
