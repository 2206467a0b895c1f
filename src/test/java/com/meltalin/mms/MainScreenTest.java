/*
 * Drives the jobs reached by position from MainActivity's list, and the first-run walkthrough.
 * Position 0 composes, 1 generates keys, 2 replaces the user key, 3 exports or imports key files,
 * 4 generates or scans QR keys, and 5 opens the credit page. The static helpers, also used by
 * DialogsTest, log in with a stored user key, run the main looper, click dialog rows and spinner
 * items by their text, and build AES keys from phrases. Each click is followed by running the main
 * looper, so the dialog or activity the click posted exists before the next getLatest lookup reads
 * it. Steps chain on the latest dialog, so each step works on the one the previous step opened.
 */
package com.meltalin.mms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.meltalin.mms.com.android.mms.data.Client;
import com.meltalin.mms.com.android.mms.data.meltalin.ClientDBHelper;
import com.meltalin.mms.com.android.mms.ui.ComposeMessageActivity;
import com.meltalin.mms.com.android.mms.ui.FirstRunActivity;
import com.meltalin.mms.com.android.mms.ui.MainActivity;
import com.meltalin.mms.com.android.mms.ui.MessagingPreferenceActivity;
import com.meltalin.mms.com.android.mms.ui.QRKeyGeneratorActivity;
import com.meltalin.mms.com.android.mms.ui.QRKeyScannerActivity;
import com.meltalin.mms.com.android.mms.ui.WebViewFreeCredits;
import com.meltalin.mms.com.android.mms.ui.dialog.AlertDialogQRKey;
import com.meltalin.mms.com.android.mms.ui.dialog.SecureDialogGenerateUserKey;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import xy4d.java.cipher.AESCipher;
import xy4d.java.key.Key;
import xy4d.java.key.KeyType;

/** The jobs that start from MainActivity's list, through the app's own screens and dialogs. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The phone's line number as given to the telephony shadow. Export folders, key file names and
     * QR text are all built from it.
     */
    private static final String NUMBER = "5551234";

    @After
    public void closeLogin() {
        Client.instance(RuntimeEnvironment.getApplication()).dismiss_login();
    }

    /** MainActivity after the first run, with a user key and a fresh login. */
    static MainActivity loggedIn() {
        // Clears the first-run flag and sets a line number before the activity is built. Without
        // the flag cleared, MainActivity starts FirstRunActivity instead, as
        // theFirstRunWalksEveryPageThenEnds shows.
        Context app = RuntimeEnvironment.getApplication();
        MessagingPreferenceActivity.setFirstRun(app, false);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(NUMBER);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        // The key is stored between create and start, with the current time as last login, so
        // resume finds a fresh login and shows no phrase dialog.
        LoginTest.storeUserKey(controller.get(), "open sesame", System.currentTimeMillis());
        return controller.start().resume().get();
    }

    static void idle() {
        // Runs every task queued on the main looper, so that work posted by a click has finished.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void clickEntry(MainActivity activity, int position) {
        // Clicks the row at position with no view, passing the position as the row id as well.
        activity.getListView().performItemClick(null, position, position);
        idle();
    }

    static void clickItem(AlertDialog dialog, String item) {
        ListAdapter adapter = dialog.getListView().getAdapter();
        // Compares the text with each adapter item by equals and clicks the first match through
        // the dialog's shadow. If no row matches, it fails with an AssertionError that names the
        // text.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (item.equals(adapter.getItem(i))) {
                shadowOf(dialog).clickOnItem(i);
                idle();
                return;
            }
        }
        throw new AssertionError(item + " is not listed");
    }

    static void select(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            // Matches the text against each spinner item and selects the first equal one, then
            // runs the looper so the selection listener has acted.
            if (item.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                idle();
                return;
            }
        }
        throw new AssertionError(item + " is not listed");
    }

    static Key aesKey(String phrase) {
        // Builds an AES SECRET key from a phrase. Tests compare such keys with compareTo, where 0
        // means equal.
        return new AESCipher().generate_keys(phrase, 3, 0, 128, 1, 1L, null, null).get(KeyType.SECRET);
    }

    /**
     * Accepts a key dialog, and again while its check fails: raw RSA gives back a random input
     * that starts with a zero byte one byte short, and the toast asks to try again.
     */
    static void accept(Dialog dialog) {
        // Presses accept at most 5 times and stops as soon as the dialog closes. If all five tries
        // fail, the dialog stays showing, and the caller's isShowing assertion reports it.
        for (int tries = 0; tries < 5 && dialog.isShowing(); tries++) {
            dialog.findViewById(R.id.btnAccpetKeyParams).performClick();
        }
    }

    private static void next() {
        // Presses positive on the latest alert dialog, which moves the first-run walkthrough to
        // its next page.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String page() {
        // The title of the latest alert dialog, which names the current first-run page.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    @Test
    public void theFirstRunWalksEveryPageThenEnds() {
        // With the first-run flag still set, setup makes MainActivity start FirstRunActivity. That
        // activity is then built from the started intent.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(FirstRunActivity.class.getName(), started.getComponent().getClassName());
        // MainActivity is paused before the first-run activity is set up and stopped after it, the
        // lifecycle order that Android gives when one activity opens another.
        main.pause();
        FirstRunActivity firstRun = Robolectric.buildActivity(FirstRunActivity.class, started).setup().get();
        main.stop();
        assertEquals("Welcome", page());
        next();
        assertEquals("User key", page());
        next();
        // Positive on the "User key" page opens the generate dialog, owned by the first-run
        // activity. The walk then continues to "Keys" only after two matching phrases are entered.
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login instanceof SecureDialogGenerateUserKey);
        assertEquals(firstRun, login.getOwnerActivity());
        LoginTest.type(login, "open sesame");
        LoginTest.type(login, "open sesame");
        assertEquals("Keys", page());
        next();
        assertEquals("Known issues", page());
        next();
        // Positive on the last page finishes the walkthrough and clears the first-run flag.
        assertTrue(firstRun.isFinishing());
        assertFalse(MessagingPreferenceActivity.getFirstRun(firstRun));

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A new MainActivity now starts nothing. It lists 7 entries, and entry 0 starts
        // ComposeMessageActivity.
        assertNull(shadowOf(again).getNextStartedActivity());
        assertEquals(7, again.getListAdapter().getCount());
        clickEntry(again, 0);
        assertEquals(ComposeMessageActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dismissEndsTheFirstRunAndBackDoesNot() {
        FirstRunActivity firstRun = Robolectric.buildActivity(FirstRunActivity.class).setup().get();
        // Cancelling the first page finishes the activity but leaves the flag set, so the
        // walkthrough runs again at the next launch.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        idle();
        assertTrue(firstRun.isFinishing());
        assertTrue(MessagingPreferenceActivity.getFirstRun(firstRun));

        firstRun = Robolectric.buildActivity(FirstRunActivity.class).setup().get();
        // The negative button also finishes the activity, but it clears the flag.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(firstRun.isFinishing());
        assertFalse(MessagingPreferenceActivity.getFirstRun(firstRun));
    }

    @Test
    public void aSecretKeyIsCheckedThenStored() {
        MainActivity main = loggedIn();
        clickEntry(main, 1);
        // Entry 1 first asks for a type; the SYMMETRIC row opens the key dialog for symmetric
        // ciphers.
        clickItem(ShadowAlertDialog.getLatestAlertDialog(), "SYMMETRIC");
        Dialog dialog = ShadowDialog.getLatestDialog();
        select((Spinner) dialog.findViewById(R.id.spnCiphers), "AES");
        // With AES/ECB/NoPadding, verification fails at 0 bytes out of 128. The dialog stays open
        // and no secret key is stored.
        select((Spinner) dialog.findViewById(R.id.spnTransformations), "AES/ECB/NoPadding");
        dialog.findViewById(R.id.btnAccpetKeyParams).performClick();
        assertEquals("Key verification failed at 0 bytes out of 128. Try again.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(new ClientDBHelper(main).getSecretKey(1));

        // Switching to AES/ECB/PKCS5Padding passes the check, which closes the dialog and stores a
        // secret key whose transformation reads 3.
        select((Spinner) dialog.findViewById(R.id.spnTransformations), "AES/ECB/PKCS5Padding");
        dialog.findViewById(R.id.btnAccpetKeyParams).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(3, new ClientDBHelper(main).getSecretKey(1).transformation());
    }

    @Test
    public void aKeyPairIsCheckedThenStored() {
        MainActivity main = loggedIn();
        clickEntry(main, 1);
        clickItem(ShadowAlertDialog.getLatestAlertDialog(), "ASYMMETRIC");
        Dialog dialog = ShadowDialog.getLatestDialog();
        select((Spinner) dialog.findViewById(R.id.spnCiphers), "RSA BC");
        // Uses accept, because the pair check can fail on a single try and ask for another.
        accept(dialog);
        assertFalse(dialog.isShowing());
        assertNotNull(new ClientDBHelper(main).getPublicKey(1));
        assertNotNull(new ClientDBHelper(main).getPrivateKey(1));
    }

    @Test
    public void aNewPhraseReplacesTheUserKey() {
        MainActivity main = loggedIn();
        clickEntry(main, 2);
        // Cancelling the phrase dialog opened from the list only closes it. The activity keeps
        // running and the stored key still equals the one derived from "open sesame", whereas
        // cancelling at launch finishes the app.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(main.isFinishing());
        assertEquals(0, ClientDBHelper.get_user_key(main, 1).compareTo(
                new AESCipher().generate_keys("open sesame", 1, 0, 128, 1, 1L, null, null).get(KeyType.SECRET)));

        clickEntry(main, 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Two matching entries of the new phrase replace the stored user key with the key derived
        // from that phrase.
        LoginTest.type(dialog, "new phrase");
        LoginTest.type(dialog, "new phrase");
        Key expected = new AESCipher().generate_keys("new phrase", 1, 0, 128, 1, 1L, null, null).get(KeyType.SECRET);
        assertEquals(0, ClientDBHelper.get_user_key(main, 1).compareTo(expected));
    }

    @Test
    public void exportThenImportAKeyFile() throws Exception {
        MainActivity main = loggedIn();
        Key exported = aesKey("exported");
        // Sets the client's secret key directly. Export then writes Secret_<number>.kkey into
        // Meltalin/<number> on external storage.
        Client.instance(main).setSecretKey(exported);
        clickEntry(main, 3);
        clickItem(ShadowAlertDialog.getLatestAlertDialog(), "Export");
        File folder = new File(Environment.getExternalStorageDirectory(), "Meltalin/" + NUMBER);
        assertTrue(new File(folder, "Secret_" + NUMBER + ".kkey").isFile());

        // The key is changed before the import, so the later compareTo of 0 shows that the file's
        // key was read back and stored.
        Client.instance(main).setSecretKey(aesKey("other"));
        clickEntry(main, 3);
        // Import browses folder by folder, from the storage root through Meltalin and the number
        // to the file, one list dialog per level.
        clickItem(ShadowAlertDialog.getLatestAlertDialog(), "Import");
        clickItem(ShadowAlertDialog.getLatestAlertDialog(), "Meltalin");
        clickItem(ShadowAlertDialog.getLatestAlertDialog(), NUMBER);
        clickItem(ShadowAlertDialog.getLatestAlertDialog(), "Secret_" + NUMBER + ".kkey");
        assertEquals("Secret key imported", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new ClientDBHelper(main).getSecretKey(1).compareTo(exported));

        // A .kkey file whose bytes are not a key is listed like any other, and importing it gives
        // the error toast.
        Files.write(new File(folder, "note.kkey").toPath(), "0000".getBytes(StandardCharsets.UTF_8));
        clickEntry(main, 3);
        clickItem(ShadowAlertDialog.getLatestAlertDialog(), "Import");
        clickItem(ShadowAlertDialog.getLatestAlertDialog(), "Meltalin");
        clickItem(ShadowAlertDialog.getLatestAlertDialog(), NUMBER);
        clickItem(ShadowAlertDialog.getLatestAlertDialog(), "note.kkey");
        assertEquals("Error importing key", ShadowToast.getTextOfLatestToast());
    }

    private static AlertDialog qrDialog(MainActivity main) {
        // Opens entry 4, chooses the secret key radio button and accepts. It returns the QR action
        // dialog, which offers Generate and Scan.
        clickEntry(main, 4);
        Dialog select = ShadowDialog.getLatestDialog();
        ((RadioGroup) select.findViewById(R.id.radGroupKeys)).check(R.id.radBtnSecretKey);
        select.findViewById(R.id.btnAccept).performClick();
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void aQrKeyCarriesTheNumberAndTheKey() throws Exception {
        MainActivity main = loggedIn();
        Key key = aesKey("shared");
        Client.instance(main).setSecretKey(key);
        clickItem(qrDialog(main), "Generate");
        // Generate starts QRKeyGeneratorActivity, which is then built from the started intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(QRKeyGeneratorActivity.class.getName(), intent.getComponent().getClassName());

        QRKeyGeneratorActivity generator = Robolectric.buildActivity(QRKeyGeneratorActivity.class, intent).setup().get();
        ImageView image = (ImageView) generator.findViewById(R.id.ivQRKey);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // getPixels fills the array row by row with the width as stride, the layout
        // RGBLuminanceSource expects, and ZXing's QRCodeReader decodes the code from it.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        // The code carries the number and the key's short string, each in a TEL or KEY field ended
        // by a semicolon.
        assertEquals("TEL:" + NUMBER + ";KEY:" + Key.toShortString(key, true) + ";", text);

        // A long click saves the image as Secret_<number>.qrk.png beside the exported key files.
        image.performLongClick();
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Meltalin/" + NUMBER + "/Secret_" + NUMBER + ".qrk.png").isFile());
    }

    @Test
    public void aScannedKeyIsStoredByItsType() {
        MainActivity main = loggedIn();
        Client.instance(main).setSecretKey(aesKey("mine"));
        Key theirs = aesKey("theirs");
        clickItem(qrDialog(main), "Scan");
        // Scan starts the scanner for a result with REQUEST_SCAN as the request code.
        org.robolectric.shadows.ShadowActivity.IntentForResult forScan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AlertDialogQRKey.REQUEST_SCAN, forScan.requestCode);

        Activity scanner = Robolectric.buildActivity(QRKeyScannerActivity.class, forScan.intent).setup().get();
        Intent toScannerApp = shadowOf(scanner).getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", toScannerApp.getAction());
        // The scanner in turn asks the SCAN action for a result. Feeding it back a text that holds
        // a KEY field makes the scanner finish.
        shadowOf(scanner).receiveResult(toScannerApp, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "TEL:5550000;KEY:" + Key.toShortString(theirs, true) + ";"));
        assertTrue(scanner.isFinishing());
        // Delivering the scanner's result to main stores the scanned key as the secret key,
        // replacing "mine", because the scanned key is a secret key.
        shadowOf(main).receiveResult(forScan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals(0, new ClientDBHelper(main).getSecretKey(1).compareTo(theirs));
    }

    @Test
    public void theScannerWithoutAKeyStoresNothing() {
        MainActivity main = loggedIn();
        Key mine = aesKey("mine");
        Client.instance(main).setSecretKey(mine);
        clickItem(qrDialog(main), "Scan");
        org.robolectric.shadows.ShadowActivity.IntentForResult forScan = shadowOf(main).getNextStartedActivityForResult();
        Activity scanner = Robolectric.buildActivity(QRKeyScannerActivity.class, forScan.intent).setup().get();
        shadowOf(scanner).receiveResult(shadowOf(scanner).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "TEL:5550000;"));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());
        shadowOf(main).receiveResult(forScan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // Main still receives the result, but its secret key stays the one set before.
        assertEquals(0, new ClientDBHelper(main).getSecretKey(1).compareTo(mine));
    }

    @Test
    public void creditsAreAddedOncePerPage() {
        MainActivity main = loggedIn();
        // The device's id, as a phone has one.
        android.provider.Settings.Secure.putString(main.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // Entry 5 starts WebViewFreeCredits. Its first loaded URL carries both a did and an hid
        // query parameter.
        clickEntry(main, 5);
        Intent intent = shadowOf(main).getNextStartedActivity();
        WebViewFreeCredits credits = Robolectric.buildActivity(WebViewFreeCredits.class, intent).setup().get();
        WebView webView = (WebView) credits.findViewById(R.id.webView1);
        String loaded = shadowOf(webView).getLastLoadedUrl();
        assertTrue(loaded.contains("?did=") && loaded.contains("&hid="));

        // Two loads on the same page leave the credit at 20480 and keep the activity open.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://credits.example/thanks");
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://credits.example/more");
        assertEquals(20480, new ClientDBHelper(main).getCredit(1).amount());
        assertFalse(credits.isFinishing());

        // A new page whose loaded URL carries hid raises the credit by 10240, to 30720, and
        // finishes the activity.
        credits = Robolectric.buildActivity(WebViewFreeCredits.class, intent).setup().get();
        webView = (WebView) credits.findViewById(R.id.webView1);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://credits.example/done?hid=abc");
        assertEquals(20480 + 10240, new ClientDBHelper(main).getCredit(1).amount());
        assertTrue(credits.isFinishing());
    }
}
