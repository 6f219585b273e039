/*
 * Checks the SMS screen over three seeded messages: one inbox, one sent and one draft. The tests
 * cover the list rows and counter, the folder spinner filter, and the XML and PDF backups written
 * through the save button. Setup pins the default time zone to UTC, seeds the messages with
 * Phone.sms and opens the screen with the SMS button's launcher intent. saveAs walks through the
 * permission request and the save dialog, then returns the path where the file should land.
 */
package com.lordario.callsmsbackup.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.lordario.callsmsbackup.Phone;
import com.lordario.callsmsbackup.R;
import com.lordario.callsmsbackup.model.Sms_Log;
import com.lordario.callsmsbackup.util.BackUpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class SmsActivityTest {
    /**
     * Rows handed to Phone.sms. The assertions tie the third entry to the address, the fourth to
     * the body, the sixth to the time in milliseconds and the ninth to the service center.
     */
    static final Object[] INBOX = {"1", "7", "Bob", "Hi there", 1, "1700000000000", "1", "-1", "+100", "0", "1"};
    static final Object[] SENT = {"2", "8", "Ann", "See you", 2, "1700000100000", "1", "0", "+200", "0", "1"};
    /**
     * The draft holds null where the other rows hold a service center value.
     */
    static final Object[] DRAFT = {"3", "9", "Cid", "Later", 3, "1700000200000", "0", "-1", null, "0", "0"};

    Sms_Activity activity;

    @Before
    public void openOverThePhonesSms() {
        // Set before the screen is built, so the formatted times asserted below do not depend on
        // the host machine's time zone.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Phone.sms(INBOX, SENT, DRAFT);
        activity = Robolectric.buildActivity(Sms_Activity.class, Phone.launcher(R.id.btn_sms)).setup().get();
    }

    File saveAs(String name, boolean pdf) {
        // The click must first ask for storage permission. The result for request code 1 is then
        // delivered by hand as granted, after which Phone.saveDialog fills in the name and format.
        activity.findViewById(R.id.img_save).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Phone.saveDialog(name, pdf);
        // Backups are written under CallSmsBackUp/SMS, with .pdf or .xml added to the typed name.
        return new File(Environment.getExternalStorageDirectory(), "CallSmsBackUp/SMS/" + name + (pdf ? ".pdf" : ".xml"));
    }

    @Test
    public void listsTheSmsWithTheirCountAndFiltersInboxAndSent() {
        TextView count = activity.findViewById(R.id.text_counter);
        View row = ((androidx.recyclerview.widget.RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(0);
        assertEquals("Bob", ((TextView) row.findViewById(R.id.tvNameMain)).getText().toString());
        assertEquals("Hi there", ((TextView) row.findViewById(R.id.tvNumberMain)).getText().toString());
        assertEquals("14-Nov-2023 22:13", ((TextView) row.findViewById(R.id.tvDate)).getText().toString());
        // Before any filter the counter covers all three folders, and the no-file text stays
        // hidden.
        assertEquals("3", count.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.text_no_file).getVisibility());

        Spinner spinner = activity.findViewById(R.id.spinner);
        String[] shown = {"Bob", "Ann"};
        // Spinner positions 1 and 2 each keep one folder, leaving one message: the inbox one, then
        // the sent one. Position 0 brings all three back. Each selection needs the main looper
        // idled before its effect shows.
        for (int position = 1; position <= 2; position++) {
            spinner.setSelection(position);
            shadowOf(activity.getMainLooper()).idle();
            assertEquals("1", count.getText().toString());
            assertEquals(shown[position - 1], activity.smsLogList.get(0).getAddress());
        }
        spinner.setSelection(0);
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(3, activity.smsAdapter.getItemCount());
        // In the unfiltered list the draft comes third.
        assertEquals("Draft", activity.smsLogList.get(2).getFolderName());
    }

    @Test
    public void saveAsXmlWritesEveryMessageUnderTheRestoreTags() throws Exception {
        String xml = new String(Files.readAllBytes(saveAs("sms", false).toPath()), StandardCharsets.UTF_8);

        // Each sms_log writes its fields in this fixed order, with the time both raw in
        // milliseconds and formatted.
        assertTrue(xml, xml.contains("<sms_log><threadID>7</threadID><address>Bob</address><smsBody>Hi there</smsBody>"
                + "<smsType>Inbox</smsType><smsTime>1700000000000</smsTime><smsTimeFormatted>14-Nov-2023 22:13"
                + "</smsTimeFormatted><read>1</read><status>-1</status><service_center>+100</service_center>"
                + "<person>0</person><seen>1</seen></sms_log>"));
        // Splitting on the opening tag gives one more piece than there are tags, so subtracting
        // one counts the messages: three, one per seeded row.
        assertEquals(3, xml.split("<sms_log>").length - 1);
    }

    @Test
    public void saveAsPdfWritesOneRowPerMessage() throws Exception {
        // The PDF has a header row and then one row per message. The draft row ends after its
        // time, with no type text.
        Phone.assertPdf(saveAs("sms", true), "CallSmsBackUp/SMS", "Number Message Time Type",
                "Bob Hi there 14-Nov-2023 22:13 Inbox", "Ann See you 14-Nov-2023 22:15 Sent", "Cid Later 14-Nov-2023 22:16");

        // An empty Sms_Log makes the PDF write fail. printSmsPdf reports this through the static
        // pdf_save_msg text instead of letting an exception reach the test.
        activity.backUpUtil.printSmsPdf(new File(Phone.app().getCacheDir(), "broken.pdf"), Collections.singletonList(new Sms_Log()));
        assertTrue(BackUpUtil.pdf_save_msg, BackUpUtil.pdf_save_msg.startsWith("Saved Failed"));
    }
}
