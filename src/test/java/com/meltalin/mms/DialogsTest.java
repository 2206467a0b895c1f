/*
 * Builds each key, cipher and warning dialog on a MainActivity prepared by
 * MainScreenTest.loggedIn, shows it, and drives its spinners, list rows, number picker and
 * buttons. It then checks what the dialog's listener handed back. Every listener appends to the
 * shared heard list, so a test reads heard.get(0) for the first callback, or the last element when
 * earlier steps may already have added values. Dialogs shown through AlertDialog are fetched with
 * ShadowAlertDialog.getLatestAlertDialog, and their rows are read back through the list adapter.
 * The login is dismissed after every test.
 */
package com.meltalin.mms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.meltalin.mms.com.android.mms.data.Client;
import com.meltalin.mms.com.android.mms.ui.MainActivity;
import com.meltalin.mms.com.android.mms.ui.MessagingPreferenceActivity;
import com.meltalin.mms.com.android.mms.ui.MultipleNumberPickerDialog;
import com.meltalin.mms.com.android.mms.ui.dialog.AlertDialogDontShowAgain;
import com.meltalin.mms.com.android.mms.ui.dialog.AlertDialogSelectCipherByType;
import com.meltalin.mms.com.android.mms.ui.dialog.AlertDialogSelectKeyType;
import com.meltalin.mms.com.android.mms.ui.dialog.DialogGenerateKeyByProvider;
import com.meltalin.mms.com.android.mms.ui.dialog.DialogGenerateKeyWithParams;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import xy4d.java.cipher.AESCipher;
import xy4d.java.cipher.Cipher;
import xy4d.java.cipher.ICipher;
import xy4d.java.cipher.OnCipherSelectedListener;
import xy4d.java.cipher.RSACipher;
import xy4d.java.key.Key;
import xy4d.java.key.KeySet;
import xy4d.java.key.KeyType;

/** The first commit's dialogs, each built on an activity and shown. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * Holds, in call order, each value that any listener received during the current test. JUnit
     * creates a new test instance for every test method, so the list starts empty in each test.
     */
    private final List<Object> heard = new ArrayList<Object>();

    /**
     * Runs after every test so that the login opened by MainScreenTest.loggedIn, held by the
     * Client that Client.instance returns for the application, does not carry into the next test.
     */
    @After
    public void closeLogin() {
        Client.instance(RuntimeEnvironment.getApplication()).dismiss_login();
    }

    /**
     * Walks the adapter from 0 to getCount() - 1 and casts each item to String, so the list keeps
     * the on-screen row order that assertions such as "[Public, Secret]" compare against.
     */
    private static List<String> items(AlertDialog dialog) {
        List<String> items = new ArrayList<String>();
        ListAdapter adapter = dialog.getListView().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) items.add((String) adapter.getItem(i));
        return items;
    }

    @Test
    public void keyWithParamsListsItsTypeAndGivesACheckedKeySet() {
        MainActivity main = MainScreenTest.loggedIn();
        DialogGenerateKeyWithParams dialog = new DialogGenerateKeyWithParams(main, Cipher.Type.SYMMETRIC,
                new DialogGenerateKeyWithParams.OnGenerateListener() {
                    public void onGenerate(KeySet keys) {
                        heard.add(keys);
                    }
                });
        dialog.show();
        Spinner ciphers = (Spinner) dialog.findViewById(R.id.spnCiphers);
        // The spinner must offer exactly as many entries as the cipher register holds for the
        // SYMMETRIC type.
        assertEquals(Meltalin.getCipherRegister().size(Cipher.Type.SYMMETRIC), ciphers.getCount());
        MainScreenTest.select(ciphers, "AES");
        // Accepting runs the key check; the toast reports a pass at 128, and only then does the
        // listener receive a KeySet whose SECRET key belongs to an AESCipher.
        dialog.findViewById(R.id.btnAccpetKeyParams).performClick();
        assertEquals("Key verification successful passed 128 bytes", ShadowToast.getTextOfLatestToast());
        assertTrue(((KeySet) heard.get(0)).get(KeyType.SECRET).cipher() instanceof AESCipher);
    }

    @Test
    public void keyByProviderTakesTheCipherOfTheChosenService() {
        MainActivity main = MainScreenTest.loggedIn();
        DialogGenerateKeyByProvider dialog = byProvider(main, Cipher.Type.SYMMETRIC);
        Spinner providers = (Spinner) dialog.findViewById(R.id.spnTransformations);
        // Expects one spinner entry per provider installed in java.security, so the expected count
        // depends on the providers registered in the JVM that runs the test.
        assertEquals(java.security.Security.getProviders().length, providers.getCount());
        // The provider is picked first and the cipher second; the type label then reads "Type:
        // Symmetric" before anything is accepted.
        MainScreenTest.select(providers, "BC");
        MainScreenTest.select((Spinner) dialog.findViewById(R.id.spnCiphers), "AES");
        assertEquals("Type: Symmetric", ((TextView) dialog.findViewById(R.id.tvCipherType)).getText().toString());
        dialog.findViewById(R.id.btnAccpetKeyParams).performClick();
        assertEquals("Key verification successful passed 128 bytes", ShadowToast.getTextOfLatestToast());
        assertTrue(((KeySet) heard.get(0)).get(KeyType.SECRET).cipher() instanceof AESCipher);
    }

    /**
     * Shows a provider dialog whose listener appends to heard. It then runs the main looper, so
     * work that the dialog posted while showing has finished before the caller reads its spinners.
     */
    private DialogGenerateKeyByProvider byProvider(MainActivity main, Cipher.Type type) {
        DialogGenerateKeyByProvider dialog = new DialogGenerateKeyByProvider(main, type,
                new DialogGenerateKeyByProvider.OnGenerateListener() {
                    public void onGenerate(KeySet keys) {
                        heard.add(keys);
                    }
                });
        dialog.show();
        MainScreenTest.idle();
        return dialog;
    }

    @Test
    public void keyByProviderShowsTheProviderAndFindsAnRsaCipher() {
        MainActivity main = MainScreenTest.loggedIn();
        // Switches key verification off in the default preferences before the dialog is built, so
        // this test follows the path without the check.
        PreferenceManager.getDefaultSharedPreferences(main).edit()
                .putBoolean(MessagingPreferenceActivity.KEY_VERIFICATION_ENABLED, false).commit();
        DialogGenerateKeyByProvider dialog = byProvider(main, Cipher.Type.ASYMMETRIC);
        // An accept pressed before any provider or cipher is picked is refused with "Invalid Key",
        // and nothing reaches heard; the later heard.get(0) relies on this.
        dialog.findViewById(R.id.btnAccpetKeyParams).performClick();
        assertEquals("Invalid Key", ShadowToast.getTextOfLatestToast());

        MainScreenTest.select((Spinner) dialog.findViewById(R.id.spnTransformations), "SUN");
        // Picking SUN fills the description with the provider's services, one per line, so the
        // SHA-256 message-digest entry is followed by a newline.
        assertTrue(((TextView) dialog.findViewById(R.id.tvCipherDesc)).getText().toString().contains("MessageDigest.SHA-256\n"));
        MainScreenTest.select((Spinner) dialog.findViewById(R.id.spnTransformations), "BC");
        MainScreenTest.select((Spinner) dialog.findViewById(R.id.spnCiphers), "RSA");
        dialog.findViewById(R.id.btnAccpetKeyParams).performClick();
        // After BC and RSA are picked, the PUBLIC key of the generated set carries a cipher whose
        // title begins with "RSA".
        assertTrue(((KeySet) heard.get(0)).get(KeyType.PUBLIC).cipher().title().startsWith("RSA"));
    }

    @Test
    public void cipherByTypeGivesTheChosenCipher() {
        MainActivity main = MainScreenTest.loggedIn();
        new AlertDialogSelectCipherByType(main, Cipher.Type.ASYMMETRIC, new OnCipherSelectedListener() {
            public void onSelected(ICipher cipher) {
                heard.add(cipher);
            }
        }).show();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // For the ASYMMETRIC type, each row shows a cipher title with its provider, such as "RSA
        // BC". The row whose text equals RSACipher.TRANSFORMATION makes the listener receive an
        // RSACipher.
        assertTrue(items(dialog).contains("RSA BC"));
        MainScreenTest.clickItem(dialog, RSACipher.TRANSFORMATION);
        assertTrue(heard.get(0) instanceof RSACipher);
    }

    @Test
    public void keyTypeListsTheSetsTypesWithTheGivenOneChecked() {
        MainActivity main = MainScreenTest.loggedIn();
        // Generates an RSA pair only to take its PUBLIC key. Combined with an AES SECRET key, the
        // set passed to the dialog holds exactly two key types.
        KeySet pair = new RSACipher().generate_keys("", 0, 8, 1024, 1, 1, null, null);
        KeySet keys = new KeySet(new Key[]{pair.get(KeyType.PUBLIC), MainScreenTest.aesKey("secret")});
        new AlertDialogSelectKeyType(main, keys, KeyType.PUBLIC, new AlertDialogSelectKeyType.OnKeyTypeSelectedListener() {
            public void onKeyTypeSelected(KeyType keyType) {
                heard.add(keyType);
            }
        }).show();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Rows follow the order of the keys in the set. Position 0 is checked because PUBLIC, the
        // first key, was passed as the current type.
        assertEquals("[Public, Secret]", items(dialog).toString());
        assertEquals(0, dialog.getListView().getCheckedItemPosition());
        MainScreenTest.clickItem(dialog, "Secret");
        assertEquals(KeyType.SECRET, heard.get(0));
    }

    @Test
    public void dontShowAgainStopsShowingOnceChosen() {
        MainActivity main = MainScreenTest.loggedIn();
        // show returns the dialog for the number 7 until "Don't warn again!" has been chosen for
        // that number, and null after that.
        AlertDialog first = new AlertDialogDontShowAgain(main, 7).show();
        assertNotNull(first);
        // Pressing positive without ticking the item does not suppress the dialog, so the second
        // show for 7 still returns one.
        first.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MainScreenTest.idle();
        AlertDialog second = new AlertDialogDontShowAgain(main, 7).show();
        assertNotNull(second);
        // Choosing the item does not close the dialog; the choice is taken once positive is
        // pressed.
        MainScreenTest.clickItem(second, "Don't warn again!");
        assertTrue(second.isShowing());
        second.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MainScreenTest.idle();
        // After that, 7 is suppressed, while 8 still shows, so the choice is kept per number.
        assertNull(new AlertDialogDontShowAgain(main, 7).show());
        assertNotNull(new AlertDialogDontShowAgain(main, 8).show());
    }

    /**
     * Shows the dialog and checks that the picker offers exactly the labels in offered and starts
     * on shown. It then selects the index of picked's label and presses positive, and expects
     * picked as the newest value in heard. For example, offered {"1","10","100","1000"} with
     * picked 100 gives indexOf("100") = 2, so setValue(2), and the listener must receive 100. This
     * maps an index straight to a picker value, which assumes the picker's minimum is 0.
     */
    private void assertPicker(AlertDialog dialog, String[] offered, String shown, int picked) {
        dialog.show();
        NumberPicker numbers = (NumberPicker) dialog.findViewById(R.id.number_picker);
        assertArrayEquals(offered, numbers.getDisplayedValues());
        assertEquals(shown, offered[numbers.getValue()]);
        numbers.setValue(java.util.Arrays.asList(offered).indexOf("" + picked));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MainScreenTest.idle();
        assertEquals(picked, heard.get(heard.size() - 1));
    }

    @Test
    public void multipleNumberPickerOffersPowersAndGivesTheValueShown() {
        MainActivity main = MainScreenTest.loggedIn();
        // With these arguments, the picker offers the powers 1, 10, 100 and 1000, as the expected
        // array states, and it opens on 10.
        assertPicker(new MultipleNumberPickerDialog(main, R.style.AppBaseTheme, new MultipleNumberPickerDialog.OnNumberSetListener() {
            public void onNumberSet(int number) {
                heard.add(number);
            }
        }, 10, 1, 1000, 10, R.string.set, R.string.info_symmetric_key_verification), new String[]{"1", "10", "100", "1000"}, "10", 100);
    }
}
