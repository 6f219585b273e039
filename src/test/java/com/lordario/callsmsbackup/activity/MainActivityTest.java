/*
 * Drives the launcher screen under Robolectric and checks what it asks for or starts. The tests
 * cover the permissions requested on creation, the screen each button opens, and the extra that
 * tells the shared restore screen which backup kind to handle. They also check the privacy dialog,
 * which is chosen by network state. Button taps go through tap, which clicks a view and then takes
 * one started intent from the activity's shadow.
 */
package com.lordario.callsmsbackup.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Telephony;

import com.lordario.callsmsbackup.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephony;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Created, started and resumed by setup() before any test body runs. JUnit makes a new test
     * instance for each method, so every test gets its own activity with no intents left over.
     */
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    /**
     * Clicks the view with the given id and returns the next started intent the shadow hands back,
     * or null if nothing was started. Each call removes that intent, so a later call sees a
     * different one.
     */
    Intent tap(int buttonId) {
        activity.findViewById(buttonId).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startsAskingForThePhonePermissions() {
        // assertArrayEquals compares element by element, so the four permissions must be requested
        // in exactly this order.
        assertArrayEquals(new String[]{Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
                        Manifest.permission.READ_SMS, Manifest.permission.READ_PHONE_STATE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void buttonsOpenTheCallSmsAndCallRestoreScreens() {
        // Each tap consumes the intent it produced, so the three button checks below cannot pick
        // up one another's intents.
        assertEquals(Call_Activity.class.getName(), tap(R.id.btn_call).getComponent().getClassName());
        assertEquals(Sms_Activity.class.getName(), tap(R.id.btn_sms).getComponent().getClassName());
        Intent restore = tap(R.id.btn_restore_call);
        assertEquals(RestoreActivity.class.getName(), restore.getComponent().getClassName());
        // Both restore buttons open the same RestoreActivity. Only the restoreType extra differs:
        // "call" here, and "sms" in the next test.
        assertEquals("call", restore.getStringExtra("restoreType"));
    }

    @Test
    public void smsRestoreKeepsTheDefaultSmsAppAndAsksForItsRoleFirst() {
        // Makes another package the default SMS app, so tapping the SMS restore button has a
        // previous default to record and a role change to ask for.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.example.messages");

        // Robolectric hands the started intents back newest first.
        Intent restore = tap(R.id.btn_restore_sms);
        // This second intent taken is the earlier of the two started: the request to make this app
        // the default SMS app.
        Intent askDefault = shadowOf(activity).getNextStartedActivity();

        // The previous default package is kept under defaultAppName in the CallSMSBackUp
        // preferences. RestoreActivityTest later sees the restore screen hand the role back to
        // that same package.
        assertEquals("com.example.messages", activity.getSharedPreferences("CallSMSBackUp", Context.MODE_PRIVATE)
                .getString("defaultAppName", null));
        assertEquals(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT, askDefault.getAction());
        // The role request names this app's own package as the new default.
        assertEquals("com.lordario.callsmsbackup", askDefault.getStringExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME));
        assertEquals(RestoreActivity.class.getName(), restore.getComponent().getClassName());
        assertEquals("sms", restore.getStringExtra("restoreType"));
    }

    @Test
    public void privacyPolicyShowsOnlineAndTheNoInternetDialogOffline() {
        // Robolectric starts with an active network, so the app takes the online branch: the
        // policy dialog has a float_close view and no buttonOk.
        activity.findViewById(R.id.btn_privacy).performClick();
        Dialog policy = ShadowDialog.getLatestDialog();
        assertNotNull(policy.findViewById(R.id.float_close));
        assertNull(policy.findViewById(R.id.buttonOk));

        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network info makes the next tap take the offline branch. That opens
        // the no-internet dialog, which is told apart by its buttonOk view.
        shadowOf(network).setActiveNetworkInfo(null);
        activity.findViewById(R.id.btn_privacy).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk));
    }
}
