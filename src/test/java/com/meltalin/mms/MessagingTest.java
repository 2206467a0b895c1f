/*
 * Drives the compose screen, the SMS receivers, the headless send service, the thread and contact
 * key stores, data messages and the phone-number helpers under Robolectric, and checks what each
 * leaves behind. Outgoing text messages are caught by RecordingSmsManager, which @Config installs
 * for the whole class, in a static list that setUp empties before each test. Data messages are
 * read from the stock ShadowSmsManager instead. setUp stores a user key through LoginTest before
 * any activity is built, and closeLogin dismisses the login through Client after each test, so
 * every test starts from the same login state.
 */
package com.meltalin.mms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import com.android.internal.telephony.GsmAlphabet;
import com.meltalin.mms.com.android.mms.data.Client;
import com.meltalin.mms.com.android.mms.data.meltalin.ContactKeysDBHelper;
import com.meltalin.mms.com.android.mms.data.meltalin.SendDataMessage;
import com.meltalin.mms.com.android.mms.data.meltalin.ThreadDBHelper;
import com.meltalin.mms.com.android.mms.transaction.HeadlessSmsSendService;
import com.meltalin.mms.com.android.mms.transaction.PrivilegedSmsReceiver;
import com.meltalin.mms.com.android.mms.transaction.SmsReceiver;
import com.meltalin.mms.com.android.mms.ui.ComposeMessageActivity;
import com.meltalin.mms.com.android.mms.ui.ComposeMessageActivityNoLockScreen;
import com.meltalin.mms.com.android.mms.util.TeleUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import stubs.ContactsProvider;
import xy4d.java.key.Key;

/** Compose, receive, and the messaging data, as the app runs them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MessagingTest.RecordingSmsManager.class)
public class MessagingTest {

    /** Keeps every text message sent, where Robolectric keeps the last. */
    @Implements(SmsManager.class)
    public static class RecordingSmsManager extends ShadowSmsManager {
        /**
         * Static, so it outlives each test, and setUp clears it. Entries read "address: text", so
         * for two recipients the list's toString gives "[5551234: Hello, 5556789: Hello]".
         */
        static final List<String> SENT = new ArrayList<String>();

        /**
         * This override only records the message and never calls the superclass, so SENT is the
         * one place text messages show up.
         */
        @Implementation
        @Override
        protected void sendTextMessage(String destinationAddress, String scAddress, String text,
                PendingIntent sentIntent, PendingIntent deliveryIntent) {
            SENT.add(destinationAddress + ": " + text);
        }
    }

    private Context context;

    @Before
    public void setUp() {
        // Cleared first, because the static list would otherwise carry messages from earlier tests
        // into this test's assertions.
        RecordingSmsManager.SENT.clear();
        context = RuntimeEnvironment.getApplication();
        // Stores a user key with a passphrase and the current time through LoginTest, using a
        // throwaway Activity as its context, before any compose screen is built.
        LoginTest.storeUserKey(Robolectric.buildActivity(Activity.class).get(), "open sesame", System.currentTimeMillis());
    }

    @After
    public void closeLogin() {
        Client.instance(context).dismiss_login();
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so its views exist and
     * its click handlers are wired before a test touches them.
     */
    private static ComposeMessageActivity compose(Intent intent) {
        return Robolectric.buildActivity(ComposeMessageActivity.class, intent).setup().get();
    }

    @Test
    public void anSmstoIntentSendsItsBody() {
        // The number comes from the smsto: URI and the text from the sms_body extra, and one press
        // of send must give exactly one message.
        ComposeMessageActivity activity = compose(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:5551234"))
                .putExtra("sms_body", "See you at eight"));
        activity.findViewById(R.id.send_button).performClick();
        assertEquals("[5551234: See you at eight]", RecordingSmsManager.SENT.toString());
    }

    @Test
    public void eachTypedRecipientGetsOneMessage() {
        ComposeMessageActivity activity = compose(new Intent());
        ((EditText) activity.findViewById(R.id.recipients_editor)).setText("5551234, 5556789;");
        ((EditText) activity.findViewById(R.id.embedded_text_editor)).setText("Hello");
        // Comma and semicolon both split recipients, and the trailing semicolon adds no third,
        // empty one, so exactly two entries are expected.
        activity.findViewById(R.id.send_button).performClick();
        assertEquals("[5551234: Hello, 5556789: Hello]", RecordingSmsManager.SENT.toString());
    }

    @Test
    public void nothingIsSentWithoutARecipientOrText() {
        // The intent carries text but no data URI, so the recipient field starts empty and the
        // first press must be refused.
        ComposeMessageActivity activity = compose(new Intent().putExtra("sms_body", "Hello"));
        activity.findViewById(R.id.send_button).performClick();
        assertEquals("No recipient", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.recipients_editor)).setText("5551234");
        ((EditText) activity.findViewById(R.id.embedded_text_editor)).setText("");
        // Now the recipient is set but the text is cleared. Each refusal shows its own toast, and
        // SENT must stay empty through both presses.
        activity.findViewById(R.id.send_button).performClick();
        assertEquals("No message text", ShadowToast.getTextOfLatestToast());
        assertTrue(RecordingSmsManager.SENT.isEmpty());
    }

    @Test
    public void theNoLockScreenComposeShowsOverTheKeyguard() {
        Activity activity = Robolectric.buildActivity(ComposeMessageActivityNoLockScreen.class).setup().get();
        // Both flags must be set on the window's attributes once setup has run, and the layout
        // must still hold the compose send button.
        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD) != 0);
        assertNotNull(activity.findViewById(R.id.send_button));
    }

    @Test
    public void typedNamesSuggestTenContactsAtMost() {
        // Registers the stub ContactsProvider under the contacts authority so the recipient
        // field's lookups reach it; clear() drops rows left by other tests.
        Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
        ContactsProvider.clear();
        // Twelve contacts match "ann", with numbers 5550010 to 5550021 ("55500" + 10 up to + 21),
        // and one more does not match, so a cap of ten shows up as a count of exactly 10.
        for (int i = 0; i < 12; i++) ContactsProvider.add("Anna " + i, "55500" + (10 + i));
        ContactsProvider.add("Bob", "5559999");
        ComposeMessageActivity activity = compose(new Intent());
        MultiAutoCompleteTextView recipients = (MultiAutoCompleteTextView) activity.findViewById(R.id.recipients_editor);
        recipients.requestFocus();
        // Typed at the cursor, as a keyboard does.
        recipients.setText("an");
        recipients.setSelection(2);
        recipients.getText().insert(2, "n");
        ListAdapter adapter = recipients.getAdapter();
        // Filter results arrive after a delay. The loop naps 20 ms and calls MainScreenTest.idle,
        // up to 100 times (about two seconds), and stops as soon as the adapter has any row.
        for (int tries = 0; adapter.getCount() == 0 && tries < 100; tries++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
            MainScreenTest.idle();
        }
        assertEquals(10, adapter.getCount());
        // The first row is built with no recycled view and a fresh parent, and its title must name
        // the first contact added.
        View row = adapter.getView(0, null, new FrameLayout(activity));
        assertEquals("Anna 0", ((TextView) row.findViewById(android.R.id.title)).getText().toString());

        // The first row chosen, as the keyboard's completion does.
        recipients.showDropDown();
        // AutoCompleteTextView acts on a committed completion only while its drop-down is showing,
        // hence showDropDown first. Position 0 picks Anna 0, whose number 5550010 is written in
        // followed by ", " ready for the next recipient.
        recipients.onCommitCompletion(new android.view.inputmethod.CompletionInfo(0, 0, null));
        assertEquals("5550010, ", recipients.getText().toString());
    }

    /** An SMS-DELIVER PDU from 5551234 with a 7-bit text. */
    private static byte[] deliverPdu(String text) throws Exception {
        // The fixed header bytes go first and the packed 7-bit text follows, and the whole array
        // is returned as one PDU.
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        byte[] head = {0x00, 0x04, 0x07, (byte) 0x81, 0x55, 0x15, 0x32, (byte) 0xF4, 0x00, 0x00,
                0x62, 0x21, 0x71, 0x21, 0x43, 0x65, 0x00};
        pdu.write(head, 0, head.length);
        byte[] body = GsmAlphabet.stringToGsm7BitPacked(text);
        pdu.write(body, 0, body.length);
        return pdu.toByteArray();
    }

    @Test
    public void aDeliveredSmsBecomesOneInboxRow() throws Exception {
        Intent intent = new Intent(Telephony.Sms.Intents.SMS_DELIVER_ACTION)
                .putExtra("pdus", new Object[]{deliverPdu("Hello there")}).putExtra("format", "3gpp");
        ShadowContentResolver resolver = shadowOf(context.getContentResolver());
        // The plain receiver gets the same deliver intent but is expected to write nothing.
        new SmsReceiver().onReceive(context, intent);
        assertTrue(resolver.getInsertStatements().isEmpty());

        // The privileged receiver must add exactly one row, at the inbox URI, with the sender, the
        // decoded text and READ set to 0 (unread).
        new PrivilegedSmsReceiver().onReceive(context, intent);
        assertEquals(1, resolver.getInsertStatements().size());
        assertEquals(Telephony.Sms.Inbox.CONTENT_URI, resolver.getInsertStatements().get(0).getUri());
        ContentValues row = resolver.getInsertStatements().get(0).getContentValues();
        assertEquals("5551234", row.getAsString(Telephony.Sms.ADDRESS));
        assertEquals("Hello there", row.getAsString(Telephony.Sms.BODY));
        assertEquals(Integer.valueOf(0), row.getAsInteger(Telephony.Sms.READ));
    }

    @Test
    public void theHeadlessServiceRespondsViaMessageAndRefusesBinding() {
        Intent respond = new Intent("android.intent.action.RESPOND_VIA_MESSAGE", Uri.parse("smsto:5551234"));
        // Resolution goes through the package manager, so this checks the manifest declaration:
        // exactly one service, guarded by the respond-via-message permission.
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(respond, 0);
        assertEquals(1, services.size());
        assertEquals(HeadlessSmsSendService.class.getName(), services.get(0).serviceInfo.name);
        assertEquals("android.permission.SEND_RESPOND_VIA_MESSAGE", services.get(0).serviceInfo.permission);
        // A freshly created service must return null from onBind, so nothing can bind to it.
        assertNull(Robolectric.buildService(HeadlessSmsSendService.class).create().get().onBind(respond));
    }

    @Test
    public void theThreadAndContactStoresWriteReadAndUpdate() {
        Key first = MainScreenTest.aesKey("first");
        Key second = MainScreenTest.aesKey("second");

        // Thread 3 has nothing stored at first, so it reads as not secure with no selected type.
        ThreadDBHelper threads = new ThreadDBHelper(context);
        assertFalse(threads.isSecure(3));
        assertNull(threads.getSelectedKeyType(3));
        assertTrue(threads.setSecretKey(3, first));
        assertTrue(threads.setPublicKey(3, first));
        assertTrue(threads.setPrivateKey(3, second));
        assertTrue(threads.setSecure(3, true));
        // Setting the type twice keeps the later value, "Secret".
        assertTrue(threads.setSelectedKeyType(3, "Public"));
        assertTrue(threads.setSelectedKeyType(3, "Secret"));
        assertTrue(threads.isSecure(3));
        assertEquals("Secret", threads.getSelectedKeyType(3));
        // A compareTo of 0 stands for equal keys. The private key was set from a different key, so
        // a swap between the three would show.
        assertEquals(0, threads.getSecretKey(3).compareTo(first));
        assertEquals(0, threads.getPublicKey(3).compareTo(first));
        assertEquals(0, threads.getPrivateKey(3).compareTo(second));

        ContactKeysDBHelper contacts = new ContactKeysDBHelper(context);
        // Contact 5 starts with no keys. Once all three are set, replacing the public key must
        // leave the private and secret keys as first.
        assertNull(contacts.getSecretKey(5));
        assertTrue(contacts.setPublicKey(5, first));
        assertTrue(contacts.setPrivateKey(5, first));
        assertTrue(contacts.setSecretKey(5, first));
        assertTrue(contacts.setPublicKey(5, second));
        assertEquals(0, contacts.getPublicKey(5).compareTo(second));
        assertEquals(0, contacts.getPrivateKey(5).compareTo(first));
        assertEquals(0, contacts.getSecretKey(5).compareTo(first));
    }

    @Test
    public void dataMessagesGoToPort8901() {
        // A null destination must send nothing, so the shadow still holds no data message.
        SendDataMessage.send(null, new byte[]{1, 2, 3});
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentDataMessageParams());
        // With a number given, the three bytes go out as one data message addressed to port 8901.
        SendDataMessage.send("5551234", new byte[]{1, 2, 3});
        ShadowSmsManager.DataMessageParams sent = shadowOf(SmsManager.getDefault()).getLastSentDataMessageParams();
        assertEquals(8901, sent.getDestinationPort());
        assertArrayEquals(new byte[]{1, 2, 3}, sent.getData());
    }

    @Test
    public void teleUtilsStripAndReverseNumbers() {
        // The line number is set on the TelephonyManager shadow. Stripping keeps only the digits,
        // 1555123, and the reversed form reads them backwards, 3215551.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("+1 (555) 123");
        assertEquals("1555123", TeleUtils.teleNumberStripped(context));
        assertEquals("3215551", TeleUtils.teleNumberStrippedReversed(context));
        // The hash form takes the digits of "+1 555", 1555, and reverses them to 5551.
        assertEquals("5551", TeleUtils.formatPhoneNumberForHash("+1 555"));
        assertEquals("1555123", TeleUtils.extractNetworkPortion("+1 (555) 123"));
    }
}
