/*
 * Exercises the restore screen from a listed backup file through to records inserted into the
 * phone's providers. Backups are made either by driving the save flow of the call or SMS screen,
 * or by writing files straight into the external CallSmsBackUp/Calls folder. The restore screen is
 * then opened with the launcher intent of the matching restore button. Tapping a listed file
 * parses it and inserts rows through the content resolver. The tests read those inserts back from
 * Robolectric's shadow resolver and check every column, the result toast, the chosen radio button
 * and, for SMS, the request that returns the default SMS role. A last test calls both parsers
 * directly to pin down how they treat stray and unknown tags.
 */
package com.lordario.callsmsbackup.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Environment;
import android.provider.CallLog;
import android.provider.Telephony;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lordario.callsmsbackup.Phone;
import com.lordario.callsmsbackup.R;
import com.lordario.callsmsbackup.model.CallDetail;
import com.lordario.callsmsbackup.model.Sms_Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.shadows.ShadowToast;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RestoreActivityTest {
    /**
     * Folder on the emulated external storage where the call backups are listed from. Robolectric
     * gives each test fresh storage, so a test without writes sees no backups.
     */
    File calls = new File(Environment.getExternalStorageDirectory(), "CallSmsBackUp/Calls");

    RestoreActivity open(int launcherButton) {
        // Grants call log and storage write access before the activity is built, so the screen is
        // created already holding them. Phone.launcher supplies the intent the given main-screen
        // button would start.
        shadowOf(Phone.app()).grantPermissions(Manifest.permission.WRITE_CALL_LOG, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(RestoreActivity.class, Phone.launcher(launcherButton)).setup().get();
    }

    /**
     * Searches only the rows currently attached to the RecyclerView for one whose text ends with
     * the file name. It clicks that row and waits until any toast exists, which signals that the
     * restore finished or failed. Tests therefore reset ShadowToast first; otherwise a toast left
     * from saving would end the wait at once. A name that isn't listed fails the test.
     */
    View tap(RestoreActivity activity, String fileName) throws Exception {
        for (int i = 0; i < activity.recyclerView.getChildCount(); i++) {
            View row = activity.recyclerView.getChildAt(i);
            if (((TextView) row.findViewById(R.id.single_list_item_text)).getText().toString().endsWith(fileName)) {
                row.performClick();
                Phone.await(() -> ShadowToast.getTextOfLatestToast() != null);
                return row;
            }
        }
        throw new AssertionError(fileName + " is not listed");
    }

    /**
     * Keeps the content values of every insert made against the given uri, in the order they were
     * made, so tests can index restored rows by their position in the backup.
     */
    List<ContentValues> inserted(Uri uri) {
        List<ContentValues> rows = new ArrayList<>();
        for (ShadowContentResolver.InsertStatement insert : shadowOf(Phone.app().getContentResolver()).getInsertStatements()) {
            if (insert.getUri().equals(uri)) {
                rows.add(insert.getContentValues());
            }
        }
        return rows;
    }

    void write(File file, String text) throws Exception {
        // Creates the missing parent folders first, so a file can be placed before the app has
        // made its backup folders.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void restoresTheCallsOfTheTappedBackupThatTheAppSaved() throws Exception {
        // Seeds two calls and saves them through the call screen as calls.xml. The restore then
        // reads a file written by the app's own save code, not hand-made XML.
        Phone.callLog(CallActivityTest.ALICE, CallActivityTest.CAROL);
        Call_Activity saver = Robolectric.buildActivity(Call_Activity.class).setup().pause().get();
        // Waits until the call screen has set callAdapter, so the save has data to write.
        Phone.await(() -> saver.callAdapter != null);
        shadowOf(Phone.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        saver.img_save.performClick();
        Phone.saveDialog("calls", false);
        // An extra xml backup and a non-xml file sit next to calls.xml. The expected count of two
        // below means the xml file is listed and notes.txt is not.
        write(new File(calls, "other.xml"), "<call_backup/>");
        write(new File(calls, "notes.txt"), "not a backup");
        // Clears the save toast so that tap waits for the restore's own toast.
        ShadowToast.reset();

        RestoreActivity activity = open(R.id.btn_restore_call);
        assertEquals(2, activity.singleSelectionAdapter.getItemCount());
        View row = tap(activity, "calls.xml");

        // The count in the toast equals the two seeded calls. Note the trailing space the expected
        // text keeps.
        assertEquals("2 Calls Restored Successfully ", ShadowToast.getTextOfLatestToast());
        assertTrue(((RadioButton) row.findViewById(R.id.single_list_item_check_button)).isChecked());
        List<ContentValues> rows = inserted(CallLog.Calls.CONTENT_URI);
        assertEquals(2, rows.size());
        // Rows are inserted in backup order, so row 0 holds the first seeded call.
        ContentValues alice = rows.get(0);
        assertEquals("111", alice.getAsString(CallLog.Calls.NUMBER));
        assertEquals("1700000000000", alice.getAsString(CallLog.Calls.DATE));
        assertEquals("65", alice.getAsString(CallLog.Calls.DURATION));
        // The call type is read back as an Integer while the other columns compare as strings. The
        // second call restores with the missed type.
        assertEquals(Integer.valueOf(CallLog.Calls.INCOMING_TYPE), alice.getAsInteger(CallLog.Calls.TYPE));
        assertEquals("Alice", alice.getAsString(CallLog.Calls.CACHED_NAME));
        assertEquals("Paris", alice.getAsString(CallLog.Calls.GEOCODED_LOCATION));
        assertEquals(Integer.valueOf(CallLog.Calls.MISSED_TYPE), rows.get(1).getAsInteger(CallLog.Calls.TYPE));
    }

    @Test
    public void noBackupShowsTheNoFileText() {
        RestoreActivity activity = open(R.id.btn_restore_call);

        // With no backup written in this test, the no-file text is shown and the list is hidden.
        assertEquals(View.VISIBLE, activity.textLog.getVisibility());
        assertEquals(View.GONE, activity.recyclerView.getVisibility());
    }

    @Test
    public void aBrokenBackupToastsTheParserMessageAndRestoresNothing() throws Exception {
        // The second call_log is never closed, so the parser meets the closing call_backup tag
        // where it expects the end of call_log. The toast carries the parser's own message and
        // nothing is inserted.
        write(new File(calls, "broken.xml"), "<call_backup><call_log><name>A</name></call_log><call_log></call_backup>");

        tap(open(R.id.btn_restore_call), "broken.xml");

        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("expected: /call_log read: call_backup"));
        assertTrue(inserted(CallLog.Calls.CONTENT_URI).isEmpty());
    }

    @Test
    public void restoresTheSmsOfTheTappedBackupThenHandsTheDefaultSmsAppBack() throws Exception {
        // Two messages are saved as sms.xml through the SMS screen. Another package is then made
        // the default SMS app, giving the restore screen a role to hand back afterwards.
        Phone.sms(SmsActivityTest.INBOX, SmsActivityTest.SENT);
        shadowOf(Phone.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(Sms_Activity.class).setup().get().findViewById(R.id.img_save).performClick();
        Phone.saveDialog("sms", false);
        ShadowToast.reset();
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.example.messages");

        RestoreActivity activity = open(R.id.btn_restore_sms);
        tap(activity, "sms.xml");

        assertEquals("2 SMS Restored Successfully ", ShadowToast.getTextOfLatestToast());
        List<ContentValues> rows = inserted(Uri.parse("content://sms"));
        assertEquals(2, rows.size());
        ContentValues bob = rows.get(0);
        assertEquals("Bob", bob.getAsString(Telephony.Sms.ADDRESS));
        assertEquals("Hi there", bob.getAsString(Telephony.Sms.BODY));
        assertEquals("1700000000000", bob.getAsString(Telephony.Sms.DATE));
        // SMS columns come back as strings. Type 1 is the inbox message and type 2 the sent one.
        assertEquals("1", bob.getAsString(Telephony.Sms.TYPE));
        assertEquals("1", bob.getAsString(Telephony.Sms.READ));
        assertEquals("-1", bob.getAsString(Telephony.Sms.STATUS));
        assertEquals("0", bob.getAsString(Telephony.Sms.PERSON));
        assertEquals("1", bob.getAsString(Telephony.Sms.SEEN));
        assertEquals("+100", bob.getAsString(Telephony.Sms.SERVICE_CENTER));
        assertEquals("2", rows.get(1).getAsString(Telephony.Sms.TYPE));

        // After inserting, the screen starts the role-change request with a result expected,
        // naming the package that was default before.
        ShadowActivity.IntentForResult handBack = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT, handBack.intent.getAction());
        assertEquals("com.example.messages", handBack.intent.getStringExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME));
        // Declining that request still finishes the screen.
        shadowOf(activity).receiveResult(handBack.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerPollingStopsWhenTheScreenIsClosed() throws Exception {
        // Takes the screen through its whole lifecycle up to destroy, so
        // Phone.assertPollingStopped can check the banner view afterwards.
        RestoreActivity activity = Robolectric.buildActivity(RestoreActivity.class, Phone.launcher(R.id.btn_restore_call))
                .setup().pause().stop().destroy().get();
        Phone.assertPollingStopped(activity.mAdView);
    }

    @Test
    public void parsersStartRecordsAtTheirTagAddThemAtTheEndTagAndSkipUnknownTags() throws Exception {
        RestoreActivity activity = open(R.id.btn_restore_call);

        // A name before any call_log does not add a record, so only two records come out. The
        // unknown element is skipped. A number that follows the first closing call_log still lands
        // in record 0, because that record stays current until the next call_log starts. Record 1
        // never gets a number, so it stays null.
        List<CallDetail> callList = activity.parseXML(parser("<r><name>early</name><call_log><name>A</name>"
                + "<unknown>x</unknown></call_log><number>9</number><call_log><name>B</name></call_log></r>"));
        assertEquals(2, callList.size());
        assertEquals("A", callList.get(0).getName());
        assertEquals("9", callList.get(0).getNumber());
        assertNull(callList.get(1).getNumber());

        // The SMS parser follows the same rules: seen after the first sms_log closes still goes
        // into record 0. The second record gets a message body from smsBody but keeps a null
        // address.
        List<Sms_Log> smsList = activity.parseSMSXML(parser("<r><address>early</address><sms_log><address>A</address>"
                + "<bogus/></sms_log><seen>1</seen><sms_log><smsBody>B</smsBody></sms_log></r>"));
        assertEquals(2, smsList.size());
        assertEquals("A", smsList.get(0).getAddress());
        assertEquals("1", smsList.get(0).getSeen());
        assertNull(smsList.get(1).getAddress());
        assertNotNull(smsList.get(1).getMsg());
    }

    /**
     * Wraps an XML string in a new pull parser placed before its first event, which is the form
     * parseXML and parseSMSXML take.
     */
    XmlPullParser parser(String xml) throws Exception {
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(new StringReader(xml));
        return parser;
    }
}
