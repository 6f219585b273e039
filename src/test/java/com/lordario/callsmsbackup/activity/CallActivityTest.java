/*
 * Robolectric tests of the call log screen over a faked call log. Each test calls open, which puts
 * the rows into Phone's fake provider and starts Call_Activity with the intent the launcher's call
 * button builds. It then waits until the adapter exists. The fake cursor serves rows in the order
 * given, so list positions match the argument order. The time zone is set to UTC before each test,
 * so formatted times are fixed. After each test the controller is paused, so the screen's polling
 * stops and cannot touch later tests.
 */
package com.lordario.callsmsbackup.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lordario.callsmsbackup.Phone;
import com.lordario.callsmsbackup.R;
import com.lordario.callsmsbackup.util.TextDrawable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class CallActivityTest {
    /**
     * Each fixture row holds: number, cached name, epoch milliseconds as text, type code, place,
     * and duration in seconds. The dates rise by 100 seconds from row to row. NO_NAME has a null
     * name, and BLOCKED has type 6, which has no PDF label.
     */
    static final Object[] ALICE = {"111", "Alice", "1700000000000", "1", "Paris", "65"};
    static final Object[] NO_NAME = {"222", null, "1700000100000", "2", "Rome", "3725"};
    static final Object[] CAROL = {"333", "Carol", "1700000200000", "3", "Oslo", "0"};
    static final Object[] BLOCKED = {"444", "Dave", "1700000300000", "6", "Lima", "0"};

    ActivityController<Call_Activity> controller;
    Call_Activity activity;

    @Before
    public void utc() {
        // The screen formats dates in the default time zone, so the expected strings only hold
        // under UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void stopPolling() {
        // Every test calls open, so the controller is set by the time this runs.
        controller.pause();
    }

    /** Opens the call log screen as the launcher does, over the given phone call log. */
    void open(Object[]... calls) throws Exception {
        Phone.callLog(calls);
        // The launcher's own intent is used, so the screen gets whatever extras the call button
        // adds.
        controller = Robolectric.buildActivity(Call_Activity.class, Phone.launcher(R.id.btn_call)).setup();
        activity = controller.get();
        // The adapter may be created only after the log is read, so open waits for it instead of
        // relying on setup.
        Phone.await(() -> activity.callAdapter != null);
    }

    String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    File saveAs(String name, boolean pdf) {
        // Granting the permission first makes the save button go straight to the save dialog.
        shadowOf(Phone.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.img_save.performClick();
        Phone.saveDialog(name, pdf);
        // The file is expected under the CallSmsBackUp/Calls folder of external storage, named as
        // typed plus the chosen extension.
        return new File(Environment.getExternalStorageDirectory(), "CallSmsBackUp/Calls/" + name + (pdf ? ".pdf" : ".xml"));
    }

    @Test
    public void listsEachCallWithItsFieldsAndTheCount() throws Exception {
        SubscriptionManager sims = (SubscriptionManager) Phone.app().getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        // The ICC id "1" matches the phone account id that Phone.callLog gives every row, so each
        // call shows this SIM's name.
        shadowOf(sims).setActiveSubscriptionInfos(ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder()
                .setIccId("1").setDisplayName("Work SIM").buildSubscriptionInfo());
        open(ALICE, NO_NAME, CAROL);

        assertEquals(3, activity.recyclerView.getChildCount());
        View first = activity.recyclerView.getChildAt(0);
        assertEquals("Alice", text(first, R.id.tvNameMain));
        assertEquals("111", text(first, R.id.tvNumberMain));
        // The row shows raw seconds with an "s" suffix, while the PDF shows the same 65 seconds as
        // "00:01:05".
        assertEquals("65s", text(first, R.id.tvTime));
        assertEquals("14-Nov-2023 22:13", text(first, R.id.tvDate));
        assertEquals("Paris", text(first, R.id.tvGeoLocation));
        assertEquals("Work SIM", text(first, R.id.tvSim));
        assertEquals(R.drawable.ic_call_received_black_24dp,
                shadowOf(first.findViewById(R.id.tvType).getBackground()).getCreatedFromResId());
        View second = activity.recyclerView.getChildAt(1);
        assertEquals("Unknown", text(second, R.id.tvNameMain));
        // With no cached name, the row uses "Unknown", so its round initial drawable shows "U".
        assertEquals("U", ((TextDrawable) ((ImageView) second.findViewById(R.id.img_user)).getDrawable()).text);
        assertEquals("3", activity.txt_count.getText().toString());
        assertEquals(View.GONE, activity.text_log.getVisibility());
    }

    @Test
    public void emptyLogShowsTheNoFileTextAndHidesListSpinnerAndSave() throws Exception {
        open();

        assertEquals(View.VISIBLE, activity.text_log.getVisibility());
        assertEquals(View.GONE, activity.recyclerView.getVisibility());
        assertEquals(View.GONE, activity.spin_list.getVisibility());
        assertEquals(View.GONE, activity.img_save.getVisibility());
    }

    @Test
    public void typeCodesGiveTheFilterLabelsAndDurationsReadAsClockTime() throws Exception {
        open(ALICE, NO_NAME, CAROL, new Object[]{"444", "Dan", "1700000300000", "5", "Bern", "1"},
                new Object[]{"555", "Eve", "1700000400000", "4", "Kyiv", "1"});

        // Type codes 1, 2, 3 and 5 get these labels. The fifth row's code 4 has none, so its type
        // stays null.
        String[] labels = {"Incoming", "Outgoing", "Missed", "Rejected", null};
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], activity.callDetailList.get(i).getCall_type());
        }
        // 3725 seconds is 3600 plus 120 plus 5, so it reads as 1 hour, 2 minutes and 5 seconds.
        assertEquals("01:02:05", activity.callDetailList.get(1).getDuration_formatted());
    }

    @Test
    public void spinnerKeepsOnlyTheChosenTypeAndAllCallsBringsEveryCallBack() throws Exception {
        open(ALICE, NO_NAME, CAROL);

        activity.spin_list.setSelection(2);
        // Idling the looper lets the spinner's selection listener run before the adapter is
        // checked.
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(1, activity.callAdapter.getItemCount());
        // The filter works on callDetailList in place, so the only call left sits at index 0.
        assertEquals("Outgoing", activity.callDetailList.get(0).getCall_type());
        assertEquals("1", activity.txt_count.getText().toString());

        activity.spin_list.setSelection(0);
        shadowOf(activity.getMainLooper()).idle();
        // Choosing "all calls" after a filter must give back the full list, not the narrowed one.
        assertEquals(3, activity.callAdapter.getItemCount());
    }

    @Test
    public void saveAsXmlWritesEveryCallUnderTheRestoreTags() throws Exception {
        open(ALICE, NO_NAME, CAROL);

        String xml = new String(Files.readAllBytes(saveAs("calls", false).toPath()), StandardCharsets.UTF_8);

        // Pins the tag names and their order. The restore side reads these tags back, and duration
        // and call_date are written raw beside the formatted date.
        assertTrue(xml, xml.contains("<call_log><name>Alice</name><number>111</number><duration>65</duration>"
                + "<call_date>1700000000000</call_date><call_date_formatted>14-Nov-2023 22:13</call_date_formatted>"
                + "<call_type>Incoming</call_type><geo_addres>Paris</geo_addres><sim_name>"));
        // Splitting on the opening tag gives one more piece than there are tags, so three calls
        // give four pieces.
        assertEquals(3, xml.split("<call_log>").length - 1);
        // The XML toast reads "Saved", while the PDF toast checked by Phone.assertPdf reads
        // "Save"; both wordings are pinned.
        assertEquals("Saved Successfully in CallSmsBackUp/Calls", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveWithAnEmptyNameAlertsAndWritesNothing() throws Exception {
        open(ALICE);

        File file = saveAs("", false);

        assertEquals(activity.getString(R.string.app_alert), ShadowToast.getTextOfLatestToast());
        // The empty name stops the save before any file is written, so the folder holds no files.
        assertFalse(file.getParentFile().list().length > 0);
    }

    @Test
    public void saveAsPdfWritesTheTitleAndOneRowPerCallUnderMatchingHeaders() throws Exception {
        open(ALICE, NO_NAME, CAROL, BLOCKED);

        // The PDF writes type codes 1, 2 and 3 as Received, Dialed and Missed. For code 6 the row
        // ends right after the duration, so the expected text ends in a newline.
        Phone.assertPdf(saveAs("calls", true), "CallSmsBackUp/Calls", "Backup Report", "Name Number Time Duration Type",
                "Alice 111 14-Nov-2023 22:13 00:01:05 Received", "Unknown 222 14-Nov-2023 22:15 01:02:05 Dialed",
                "Carol 333 14-Nov-2023 22:16 00:00:00 Missed", "Dave 444 14-Nov-2023 22:18 00:00:00\n");
    }

    @Test
    public void storagePermissionIsAskedForAndItsAnswerSavesOrToasts() throws Exception {
        open(ALICE);

        // No permission was granted yet, so this click must request storage permission rather than
        // open the dialog.
        activity.img_save.performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("BackUp Failed as Storage Permission is denied", ShadowToast.getTextOfLatestToast());

        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Once the permission is granted, the save dialog opens without another click.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.edit_name).isShown());
    }

    @Test
    public void afterADenialTheAlertOpensTheSettingsPageOrCloses() throws Exception {
        open(ALICE);
        // With a rationale due, the save click shows the app's own alert instead of the system
        // request.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);

        activity.img_save.performClick();
        Dialog alert = ShadowDialog.getLatestDialog();
        alert.findViewById(R.id.btn_allowed).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent targets this app's package through a "package:" URI.
        assertEquals("package:com.lordario.callsmsbackup", settings.getDataString());
        assertFalse(alert.isShowing());

        activity.img_save.performClick();
        alert = ShadowDialog.getLatestDialog();
        alert.findViewById(R.id.float_close).performClick();
        assertFalse(alert.isShowing());
    }

    @Test
    public void backToTopAndTheFastScrollerMoveThroughTheList() throws Exception {
        Object[][] calls = new Object[20][];
        for (int i = 0; i < calls.length; i++) {
            // The names begin with the letters A to T, so the last of the 20 rows starts with "T",
            // which the bubble should show.
            calls[i] = new Object[]{"10" + i, (char) ('A' + i) + "name", "1700000000000", "1", "Paris", "1"};
        }
        open(calls);
        LinearLayoutManager layout = (LinearLayoutManager) activity.recyclerView.getLayoutManager();

        // Jumping well down the list is meant to bring up the back-to-top button.
        activity.recyclerView.scrollToPosition(12);
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.imageTop.getVisibility());
        activity.imageTop.performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(0, layout.findFirstVisibleItemPosition());
        assertTrue(Phone.shows(activity.getWindow().getDecorView(), "Moved To Top"));

        View handle = activity.findViewById(R.id.fastscroller_handle);
        assertEquals(View.VISIBLE, activity.fastScroller.getVisibility());
        // X lies just right of the handle's left edge, so the fast scroller accepts the press. Y
        // is one pixel above the bottom. For a height of 1000, 999 / 1000 × 20 is 19.98, which
        // truncates to row 19, the last row.
        activity.fastScroller.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                handle.getX() + 1, activity.fastScroller.getHeight() - 1, 0));
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("T", ((TextView) activity.findViewById(R.id.fastscroller_bubble)).getText().toString());
        assertEquals(19, layout.findLastVisibleItemPosition());
    }

    @Test
    public void theBackArrowAndBackCloseTheScreen() throws Exception {
        open(ALICE);
        activity.img_back.performClick();
        assertTrue(activity.isFinishing());

        // A second open gives a fresh, unfinished screen, so the back press is tested apart from
        // the arrow.
        open(ALICE);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerShowsOnlyOnlineWithoutAFailureAndPollingStopsOnPause() throws Exception {
        open(ALICE);
        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online network is saved so it can be put back after it is cleared.
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        try {
            Phone.await(() -> activity.mAdView.getVisibility() == View.VISIBLE);

            shadowOf(network).setActiveNetworkInfo(null);
            Phone.await(() -> activity.mAdView.getVisibility() == View.GONE);

            // adErrorCode is static, so setting it here reaches the running screen. While it is
            // non-zero, the banner stays hidden even when online.
            Call_Activity.adErrorCode = 3;
            shadowOf(network).setActiveNetworkInfo(online);
            Thread.sleep(1200);
            shadowOf(activity.getMainLooper()).idle();
            assertEquals(View.GONE, activity.mAdView.getVisibility());

            Call_Activity.adErrorCode = 0;
            Phone.await(() -> activity.mAdView.getVisibility() == View.VISIBLE);

            controller.pause();
            Phone.assertPollingStopped(activity.mAdView);
        } finally {
            // Reset in finally, so a failed assertion cannot leave the static code set for later
            // tests.
            Call_Activity.adErrorCode = 0;
        }
    }
}
