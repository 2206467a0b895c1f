/*
 * Composes a text and sends it as a plain SMS to each recipient. Recipients come from a
 * comma-tokenized auto-complete editor, prefilled from the data of an sms: or smsto: intent; the
 * body comes from the sms_body extra. sendMessage checks both fields before any send and
 * afterwards clears only the text.
 */
package com.meltalin.mms.com.android.mms.ui;

import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.MultiAutoCompleteTextView;

import com.meltalin.mms.Meltalin;
import com.meltalin.mms.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes a text message to one or more recipients and sends it as SMS.
 */
public class ComposeMessageActivity extends MeltalinActivity {

    private MultiAutoCompleteTextView mRecipientsEditor;
    private EditText mTextEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.compose_message_activity);

        mRecipientsEditor = (MultiAutoCompleteTextView) findViewById(R.id.recipients_editor);
        // A chosen suggestion inserts its number, and CommaTokenizer appends a separator so
        // several recipients can be picked in a row.
        mRecipientsEditor.setAdapter(new ChipsRecipientAdapter(this));
        mRecipientsEditor.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        mTextEditor = (EditText) findViewById(R.id.embedded_text_editor);

        // sms:/smsto: intents carry the recipients, the sms_body extra the text.
        Uri data = getIntent().getData();
        if (data != null && data.getSchemeSpecificPart() != null) {
            // For "smsto:555,556" the scheme-specific part is "555,556", which sendMessage later
            // splits on the comma.
            mRecipientsEditor.setText(data.getSchemeSpecificPart());
        }
        String body = getIntent().getStringExtra("sms_body");
        if (body != null) {
            mTextEditor.setText(body);
        }

        findViewById(R.id.send_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
    }

    private void sendMessage() {
        List<String> recipients = new ArrayList<String>();
        // Splits on commas and semicolons. For example, "a ,; b" gives "a", " ", " b"; the blank
        // piece is skipped and the others are trimmed.
        for (String recipient : mRecipientsEditor.getText().toString().split("[,;]")) {
            if (!recipient.trim().isEmpty()) {
                recipients.add(recipient.trim());
            }
        }
        String text = mTextEditor.getText().toString();
        if (recipients.isEmpty()) {
            Meltalin.toast("No recipient");
            return;
        }
        if (text.isEmpty()) {
            Meltalin.toast("No message text");
            return;
        }
        SmsManager smsManager = SmsManager.getDefault();
        for (String recipient : recipients) {
            // No sent or delivery PendingIntents are passed, so the outcome of each send is not
            // reported back here.
            smsManager.sendTextMessage(recipient, null, text, null, null);
        }
        // The recipients stay in the editor, so another message can go to the same people.
        mTextEditor.setText("");
    }
}
