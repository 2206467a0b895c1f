/*
 * The start screen lists the app's actions and dispatches a click by the string resource stored at
 * that position in ENTRIES. Generated key pairs and keys read from a QR scan both go through
 * storeKey, which files each key in the single Client by its type. Import/export and the QR
 * display read the stored KeySet when clicked. On a first run the screen also opens
 * FirstRunActivity on top of itself.
 */
package com.meltalin.mms.com.android.mms.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.meltalin.mms.Meltalin;
import com.meltalin.mms.R;
import com.meltalin.mms.com.android.mms.data.Client;
import com.meltalin.mms.com.android.mms.ui.dialog.AlertDialogImportExportKeySet;
import com.meltalin.mms.com.android.mms.ui.dialog.AlertDialogQRKey;
import com.meltalin.mms.com.android.mms.ui.dialog.AlertDialogSelectCipherType;
import com.meltalin.mms.com.android.mms.ui.dialog.DialogGenerateKeyWithTransformation;
import com.meltalin.mms.com.android.mms.ui.dialog.DialogSelectKey;
import com.meltalin.mms.com.android.mms.ui.dialog.SecureDialogGenerateUserKey;
import com.meltalin.mms.com.android.mms.util.TeleUtils;

import java.util.ArrayList;
import java.util.List;

import xy4d.java.cipher.Cipher;
import xy4d.java.cipher.OnCipherTypeSelectedListener;
import xy4d.java.key.Key;
import xy4d.java.key.KeySet;

/**
 * The start screen: one entry per action of the app.
 */
public class MainActivity extends MeltalinListActivity {

    /**
     * Each id is both a list label and a switch case, and its position sets the list order, so a
     * new action needs an entry here and a case in onListItemClick.
     */
    private static final int[] ENTRIES = {R.string.menu_compose_new, R.string.menu_keypair,
            R.string.menu_userkey, R.string.menu_import_export, R.string.qr_key, R.string.credits,
            R.string.menu_settings};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first-run flag reads true until some caller sets it to false; isFinishing avoids
        // starting the screen from an activity that is already closing.
        if (MessagingPreferenceActivity.getFirstRun(this) && !isFinishing()) {
            startActivity(new Intent(this, FirstRunActivity.class));
        }
        List<String> labels = new ArrayList<String>();
        for (int entry : ENTRIES) {
            labels.add(getString(entry));
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // Client.instance also rebinds the shared Client to this activity's context.
        final Client client = Client.instance(this);
        switch (ENTRIES[position]) {
            case R.string.menu_compose_new:
                startActivity(new Intent(this, ComposeMessageActivity.class));
                break;
            case R.string.menu_keypair:
                // Two steps: first pick a cipher type, then generate keys of that type; storeKey
                // stores each key of the returned set.
                new AlertDialogSelectCipherType(this, new OnCipherTypeSelectedListener() {
                    @Override
                    public void onSelected(Cipher.Type type) {
                        new DialogGenerateKeyWithTransformation(MainActivity.this, type,
                                new DialogGenerateKeyWithTransformation.OnGenerateListener() {
                            @Override
                            public void onGenerate(KeySet keys) {
                                for (Key key : keys.getSet().values()) {
                                    storeKey(key);
                                }
                            }
                        }).show();
                    }
                }).show();
                break;
            case R.string.menu_userkey:
                new SecureDialogGenerateUserKey(this, null, null).show();
                break;
            case R.string.menu_import_export:
                // Hands over the keys stored right now, together with this phone's number.
                new AlertDialogImportExportKeySet(this, client.getKeySet(), false, TeleUtils.teleNumber(this)).show();
                break;
            case R.string.qr_key:
                new DialogSelectKey(this, client.getKeySet(), new DialogSelectKey.OnKeySelectedListener() {
                    @Override
                    public void onKeySelected(Key key) {
                        new AlertDialogQRKey(MainActivity.this, key, false).show();
                    }
                });
                break;
            case R.string.credits:
                startActivity(new Intent(this, WebViewFreeCredits.class));
                break;
            case R.string.menu_settings:
                startActivity(new Intent(this, MessagingPreferenceActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan with data is handled; the key arrives as a short string in the
        // "KEY" extra.
        if (requestCode == AlertDialogQRKey.REQUEST_SCAN && resultCode == RESULT_OK && data != null) {
            Key key = Key.fromShortString(data.getStringExtra("KEY"), true);
            // A string that does not give a valid key is dropped without a message.
            if (key != null && key.isValid()) {
                storeKey(key);
            }
        }
    }

    private void storeKey(Key key) {
        Client client = Client.instance(this);
        boolean stored = false;
        // Each key type goes to its own slot; the switch covers all three KeyType constants.
        switch (key.type()) {
            case PUBLIC:
                stored = client.setPublicKey(key);
                break;
            case PRIVATE:
                stored = client.setPrivateKey(key);
                break;
            case SECRET:
                stored = client.setSecretKey(key);
                break;
        }
        // For example, a stored public key shows "Public key stored".
        Meltalin.toast(key.type().getName() + (stored ? " key stored" : " key not stored"));
    }
}
