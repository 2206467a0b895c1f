/*
 * Launches SecurityProvidersActivity and MainActivity through Robolectric to check the launch
 * rules and the user key. Those rules are: the configuration and cipher register, the secure
 * window flag, expiry, and which login dialog appears. With no stored user key, the launch shows
 * SecureDialogGenerateUserKey, which takes the same phrase twice. With a stored key and a last
 * login of 0, it shows SecureDialogRequestUserKey. With a login one minute old, it shows neither.
 * Keys and login times are written and read for user 1 through ClientDBHelper. Tests swap the
 * config held by Meltalin.getInstance(), so every test ends by restoring ReleaseConfig and
 * dismissing the login.
 */
package com.meltalin.mms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.EditText;

import com.meltalin.mms.com.android.mms.data.Client;
import com.meltalin.mms.com.android.mms.data.meltalin.ClientDBHelper;
import com.meltalin.mms.com.android.mms.ui.MainActivity;
import com.meltalin.mms.com.android.mms.ui.SecurityProvidersActivity;
import com.meltalin.mms.com.android.mms.ui.dialog.SecureDialogGenerateUserKey;
import com.meltalin.mms.com.android.mms.ui.dialog.SecureDialogRequestUserKey;
import com.meltalin.mms.config.MasterConfig;
import com.meltalin.mms.config.MeltalinConfig;
import com.meltalin.mms.config.ReleaseConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import xy4d.java.cipher.AESCipher;
import xy4d.java.key.KeyType;

/** The user key that locks the app, the login and the start-up rules of every Meltalin screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Runs after every test so that an expired or master config installed by a test, or a login
     * left open, does not reach later tests.
     */
    @After
    public void restoreConfig() {
        Client.instance(org.robolectric.RuntimeEnvironment.getApplication()).dismiss_login();
        Meltalin.getInstance().setConfig(new ReleaseConfig());
    }

    /** Stores the user key that the phrase gives, logged in at lastLogin. */
    static void storeUserKey(Activity activity, String phrase, long lastLogin) {
        // Stores the AES SECRET key derived from the phrase.
        // MainScreenTest.aNewPhraseReplacesTheUserKey builds its expected key with these same
        // generate_keys arguments and compares the two with compareTo.
        ClientDBHelper.set_user_key(activity, 1,
                new AESCipher().generate_keys(phrase, 1, 0, 128, 1, 1L, null, null).get(KeyType.SECRET));
        // A lastLogin of 0 makes the launch ask for the phrase. A time one minute back lies within
        // the timeout, and no dialog shows.
        ClientDBHelper.set_user_last_login(activity, 1, lastLogin);
    }

    /**
     * Fills the phrase field and presses accept once. The generate dialog needs two calls, one for
     * the phrase and one for its repeat, while the request dialog checks a single call.
     */
    static void type(Dialog dialog, String phrase) {
        ((EditText) dialog.findViewById(R.id.etUserKey)).setText(phrase);
        dialog.findViewById(R.id.btnAccept).performClick();
    }

    /**
     * Creates, starts and resumes the activity with nothing stored, so the generate dialog is
     * showing when this returns.
     */
    private static ActivityController<SecurityProvidersActivity> start() {
        return Robolectric.buildActivity(SecurityProvidersActivity.class).setup();
    }

    @Test
    public void startUpPicksTheConfigRegistersCiphersAndBlocksScreenshots() {
        Activity activity = start().get();
        assertTrue(Meltalin.config() instanceof ReleaseConfig);
        // With null as the type, the register counts ciphers of every type, 7 in all.
        assertEquals(7, Meltalin.getCipherRegister().size(null));
        // The window must carry FLAG_SECURE.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
    }

    @Test
    public void anExpiredAppFinishesAndStartsNothing() {
        // The first launch sets the app up. The config is then swapped for one whose expiration
        // date is already past.
        start();
        Meltalin.getInstance().setConfig(new MeltalinConfig() {
            @Override
            public String expiration_date() {
                return "01/31/2001";
            }
        });
        // Only create runs. The expiry check there finishes the activity, starts nothing, and
        // toasts the version as expired.
        Activity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Version 1.0-r expired", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSamePhraseTwiceStoresTheFirstUserKey() {
        Activity activity = start().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SecureDialogGenerateUserKey);
        // Two matching entries store the key and a last-login time above 0, and close the dialog.
        type(dialog, "open sesame");
        type(dialog, "open sesame");
        assertNotNull(ClientDBHelper.get_user_key(activity, 1));
        assertTrue(ClientDBHelper.get_user_last_login(activity, 1) > 0);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void phrasesThatDifferStoreNothing() {
        Activity activity = start().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, "open sesame");
        type(dialog, "close sesame");
        // A mismatch toasts, stores nothing and keeps the dialog open. It also clears the field,
        // so the next entry starts a new pair.
        assertEquals("KeyPhrases do not match", ShadowToast.getTextOfLatestToast());
        assertNull(ClientDBHelper.get_user_key(activity, 1));
        assertTrue(dialog.isShowing());
        assertEquals("", ((EditText) dialog.findViewById(R.id.etUserKey)).getText().toString());
    }

    @Test
    public void cancelWithNoUserKeyClosesTheApp() {
        Activity activity = start().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theRightPhraseUnlocksAndAWrongOneDoesNot() {
        // Only create runs at first, so the key can be stored before start and resume. The login
        // check at resume then sees last login 0 and shows the request dialog.
        ActivityController<SecurityProvidersActivity> controller = Robolectric.buildActivity(SecurityProvidersActivity.class).create();
        storeUserKey(controller.get(), "open sesame", 0);
        controller.start().resume();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SecureDialogRequestUserKey);

        // An empty phrase is refused with the length toast and a wrong phrase with "Invalid Key".
        // Neither updates the last-login time, which stays at 0.
        type(dialog, "");
        assertEquals("You must enter a maximum of 16 characters", ShadowToast.getTextOfLatestToast());
        type(dialog, "wrong phrase");
        assertEquals("Invalid Key", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(0, ClientDBHelper.get_user_last_login(controller.get(), 1));

        type(dialog, "open sesame");
        // The right phrase closes the dialog and records a new last-login time.
        assertFalse(dialog.isShowing());
        assertTrue(ClientDBHelper.get_user_last_login(controller.get(), 1) > 0);
    }

    @Test
    public void cancelAtTheLoginClosesTheApp() {
        ActivityController<SecurityProvidersActivity> controller = Robolectric.buildActivity(SecurityProvidersActivity.class).create();
        storeUserKey(controller.get(), "open sesame", 0);
        controller.start().resume();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        // Cancelling the request dialog finishes the activity, just as cancelling the generate
        // dialog does.
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void withinTheTimeoutNoDialogShowsAndATouchRenewsTheLogin() {
        ActivityController<SecurityProvidersActivity> controller = Robolectric.buildActivity(SecurityProvidersActivity.class).create();
        // A login one minute old is recent enough that resume shows no dialog.
        long minuteAgo = System.currentTimeMillis() - 60 * 1000;
        storeUserKey(controller.get(), "open sesame", minuteAgo);
        controller.start().resume();
        assertNull(ShadowDialog.getLatestDialog());
        long now = SystemClock.uptimeMillis();
        // Any ACTION_DOWN touch dispatched to the activity stores a fresh last-login time later
        // than the old one.
        controller.get().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(ClientDBHelper.get_user_last_login(controller.get(), 1) > minuteAgo);
    }

    @Test
    public void oneLoginDialogAtATimeAndStartClosesIt() {
        ActivityController<SecurityProvidersActivity> controller = start();
        // A second pause and resume while the generate dialog is up adds no second dialog.
        controller.pause().resume();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Stopping and then restarting the activity dismisses the dialog shown at the first
        // resume.
        controller.pause().stop();
        controller.restart();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aMasterPassRefusesAnyOtherPhrase() {
        Activity activity = start().get();
        // The master config is installed after launch, while the generate dialog is already
        // showing. With its pass set, two matching entries of any other phrase finish the activity
        // and store no key.
        Meltalin.getInstance().setConfig(new MasterConfig() {
            @Override
            public String master_pass() {
                return "master";
            }

            @Override
            public String master_code() {
                return "0";
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, "not master");
        type(dialog, "not master");
        assertTrue(activity.isFinishing());
        assertNull(ClientDBHelper.get_user_key(activity, 1));
    }
}
