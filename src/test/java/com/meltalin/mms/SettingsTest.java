/*
 * Opens the preference screen the way a user reaches it from the logged-in main screen, changes
 * key verification and the verification strengths, and checks that the key dialog and the security
 * providers screen follow those settings. The main screen records the settings intent, the
 * settings activity is built from it, and rows are then tapped by list position. The real key
 * dialog is run, and whatever reaches its listener is collected. Preferences are addressed only by
 * position, so reordering them changes what each test taps. Each test ends by dismissing the login
 * on the application's Client.
 */
package com.meltalin.mms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.meltalin.mms.com.android.mms.data.Client;
import com.meltalin.mms.com.android.mms.ui.MainActivity;
import com.meltalin.mms.com.android.mms.ui.MessagingPreferenceActivity;
import com.meltalin.mms.com.android.mms.ui.SecurityProvidersActivity;
import com.meltalin.mms.com.android.mms.ui.dialog.DialogGenerateKeyWithTransformation;

import java.security.Security;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.shadows.ShadowToast;

import xy4d.java.cipher.Cipher;
import xy4d.java.key.KeySet;

/** The settings screen and the rules that the key dialogs take from it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @After
    public void closeLogin() {
        Client.instance(RuntimeEnvironment.getApplication()).dismiss_login();
    }

    private static MessagingPreferenceActivity openSettings() {
        MainActivity main = MainScreenTest.loggedIn();
        MainScreenTest.clickEntry(main, 6);
        // Robolectric records started activities instead of launching them, so the settings screen
        // is built from the intent the main screen recorded.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(MessagingPreferenceActivity.class, intent).setup().get();
    }

    private static void clickPreference(MessagingPreferenceActivity settings, int position) {
        // Taps the row by position and id without a view, then idles so any dialog or activity it
        // starts can settle.
        settings.getListView().performItemClick(null, position, position);
        MainScreenTest.idle();
    }

    /** Makes a key in the real dialog and gives what reached its listener. */
    private static List<KeySet> generate(Context context, Cipher.Type type, String cipher, String transformation) {
        // Final so the anonymous listener can add to it. An empty list means the dialog never
        // called onGenerate.
        final List<KeySet> generated = new ArrayList<KeySet>();
        DialogGenerateKeyWithTransformation dialog = new DialogGenerateKeyWithTransformation(context, type,
                new DialogGenerateKeyWithTransformation.OnGenerateListener() {
                    public void onGenerate(KeySet keys) {
                        generated.add(keys);
                    }
                });
        dialog.show();
        MainScreenTest.select((Spinner) dialog.findViewById(R.id.spnCiphers), cipher);
        // Null skips the transformation spinner, as for RSA BC, which is picked by cipher alone.
        if (transformation != null) {
            MainScreenTest.select((Spinner) dialog.findViewById(R.id.spnTransformations), transformation);
        }
        MainScreenTest.accept(dialog);
        return generated;
    }

    @Test
    public void keyVerificationTurnsOffAndOn() {
        MessagingPreferenceActivity settings = openSettings();
        // One click turns verification off, so it starts on. With it off, the NoPadding AES key
        // reaches the listener.
        clickPreference(settings, 0);
        assertFalse(MessagingPreferenceActivity.getKeyVerificationEnabled(settings));
        assertEquals(1, generate(settings, Cipher.Type.SYMMETRIC, "AES", "AES/ECB/NoPadding").size());

        clickPreference(settings, 0);
        assertTrue(MessagingPreferenceActivity.getKeyVerificationEnabled(settings));
        // With verification back on, the same choice must reach the listener no times at all.
        assertEquals(0, generate(settings, Cipher.Type.SYMMETRIC, "AES", "AES/ECB/NoPadding").size());
    }

    private static void pickStrength(MessagingPreferenceActivity settings, int position, int shownBefore, int value) {
        clickPreference(settings, position);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        NumberPicker numbers = (NumberPicker) picker.findViewById(R.id.number_picker);
        // The picker must show the stored strength before the change: 64 for asymmetric and 128
        // for symmetric in a fresh run.
        assertEquals("" + shownBefore, numbers.getDisplayedValues()[numbers.getValue()]);
        // Finds the wanted value among the displayed strings, moves the picker to its position and
        // confirms with the positive button.
        numbers.setValue(java.util.Arrays.asList(numbers.getDisplayedValues()).indexOf("" + value));
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MainScreenTest.idle();
    }

    @Test
    public void verificationStrengthsAreStoredAndChecked() {
        MessagingPreferenceActivity settings = openSettings();
        pickStrength(settings, 1, 64, 8);
        assertEquals(8, MessagingPreferenceActivity.getAsymmetricVerificationStrength(settings));
        assertEquals(1, generate(settings, Cipher.Type.ASYMMETRIC, "RSA BC", null).size());
        // The toast reports the strength just stored, 8 bytes.
        assertEquals("Key verification successful passed 8 bytes", ShadowToast.getTextOfLatestToast());

        pickStrength(settings, 2, 128, 1024);
        assertEquals(1024, MessagingPreferenceActivity.getSymmetricVerificationStrength(settings));
        assertEquals(1, generate(settings, Cipher.Type.SYMMETRIC, "AES", "AES/ECB/PKCS5Padding").size());
        assertEquals("Key verification successful passed 1024 bytes", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void securityProvidersListTheirServices() {
        MessagingPreferenceActivity settings = openSettings();
        clickPreference(settings, 3);
        Intent intent = shadowOf(settings).getNextStartedActivity();
        // Row 3 starts the providers screen, and its recorded intent is then used to build it.
        assertEquals(SecurityProvidersActivity.class.getName(), intent.getComponent().getClassName());

        SecurityProvidersActivity providers = Robolectric.buildActivity(SecurityProvidersActivity.class, intent).setup().get();
        // On this screen the spinner with the transformations id lists the installed providers,
        // one entry each, and the ciphers spinner lists the chosen provider's services.
        Spinner providerList = (Spinner) providers.findViewById(R.id.spnTransformations);
        assertEquals(Security.getProviders().length, providerList.getCount());
        MainScreenTest.select(providerList, "BC");
        assertEquals(Security.getProvider("BC").getInfo(),
                ((TextView) providers.findViewById(R.id.tvCipherDesc)).getText().toString());
        Spinner services = (Spinner) providers.findViewById(R.id.spnCiphers);
        assertEquals(Security.getProvider("BC").getServices().size(), services.getCount());
    }

    @Test
    public void thePreviousDefaultAppIsKept() {
        Context context = RuntimeEnvironment.getApplication();
        // Nothing is stored at first. Once the default SMS package is set, setPrevDefaultApp
        // records it and the getter returns it.
        assertNull(Meltalin.getPrevDefaultApp(context));
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.example.sms");
        Meltalin.setPrevDefaultApp(context);
        assertEquals("com.example.sms", Meltalin.getPrevDefaultApp(context));
    }
}
