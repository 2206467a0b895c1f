/*
 * Offers Import or Export of key material. Import opens a file picker for .kkey files, reads a Key
 * either as a serialized object or in its short string form, validates it and hands it to the
 * Client singleton according to its type. Export writes each key of the given KeySet to its own
 * .kkey file under a Meltalin folder on external storage, using the same two formats, and shows a
 * toast with the outcome for each file. The asObject flag given to the constructor picks the
 * format for both directions, so a file exported one way has to be imported the same way.
 */
package com.meltalin.mms.com.android.mms.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.ArrayAdapter;

import com.meltalin.mms.Meltalin;
import com.meltalin.mms.R;
import com.meltalin.mms.com.android.mms.data.Client;
import com.meltalin.mms.com.android.mms.util.TeleUtils;

import java.io.File;
import java.util.Map;

import xy4d.java.key.Key;
import xy4d.java.key.KeySet;
import xy4d.java.key.KeyType;
import xy4d.java.util.Utils;

public class AlertDialogImportExportKeySet extends AlertDialog.Builder {
    private static final String EXPORT = "Export";
    private static final String IMPORT = "Import";
    /**
     * Phone number reduced by TeleUtils.extractNetworkPortion; it stays empty when the constructor
     * gets null, which sends exports to the shared Meltalin folder with timestamped names.
     */
    private String pNum;
    private KeySet keySet;

    public interface OnExportListener {
        void onExport(File file);
    }

    public interface OnImportExportListener {
        void onImport(Key key);
    }

    public interface OnResultsListener {
        void onSuccess(boolean success);
    }

    public AlertDialogImportExportKeySet(Context context, final KeySet keySet, final boolean asObject, String pNum) {
        super(context);
        this.pNum = "";
        this.keySet = keySet;
        if (pNum != null) {
            this.pNum = TeleUtils.extractNetworkPortion(pNum);
        }
        setIcon(R.drawable.ic_launcher);
        setTitle("Import / Export");
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.select_dialog_singlechoice);
        arrayAdapter.add(IMPORT);
        arrayAdapter.add(EXPORT);
        setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String key = arrayAdapter.getItem(which);
                // The adapter holds the IMPORT and EXPORT constants themselves, so a reference
                // comparison matches the clicked entry.
                if (key == AlertDialogImportExportKeySet.IMPORT) {
                    AlertDialogImportExportKeySet.this.importKey(asObject);
                }
                // Export has an effect only when a key set was supplied; with a null set, clicking
                // Export does nothing.
                if (AlertDialogImportExportKeySet.this.keySet != null && key == AlertDialogImportExportKeySet.EXPORT) {
                    AlertDialogImportExportKeySet.this.exportKey(keySet, asObject);
                }
            }
        });
    }

    private void importKey(final boolean asObject) {
        // The picker starts at the external storage root and is given the .kkey extension that
        // exportKey writes.
        DialogSelectFile fileDialog = new DialogSelectFile(getContext(), new File("" + Environment.getExternalStorageDirectory()), ".kkey");
        fileDialog.addFileListener(new DialogSelectFile.FileSelectedListener() {
            public void fileSelected(final File file) {
                Key key;
                if (asObject) {
                    key = (Key) Utils.Obj.fromFile(file);
                } else {
                    key = Key.fromShortString(com.meltalin.mms.Utils.FileUtils.readStringFromFile(file), true);
                }
                // A failed read, or a key whose isValid() is false, ends the import with an error
                // toast before any Client setter runs.
                if (key == null || !key.isValid()) {
                    Meltalin.toast().w("", "Error importing key");
                    return;
                }
                // Each type goes to its own Client setter, and the setter's boolean result picks
                // the success or the error toast; any other type is ignored without a message.
                switch (key.type()) {
                    case PUBLIC:
                        if (Client.instance(AlertDialogImportExportKeySet.this.getContext()).setPublicKey(key)) {
                            Meltalin.toast().w("", key.type().getName() + " key imported");
                            return;
                        } else {
                            Meltalin.toast().w("", "Error importing " + key.type().getName() + " key");
                            return;
                        }
                    case PRIVATE:
                        if (Client.instance(AlertDialogImportExportKeySet.this.getContext()).setPrivateKey(key)) {
                            Meltalin.toast().w("", key.type().getName() + " key imported");
                            return;
                        } else {
                            Meltalin.toast().w("", "Error importing " + key.type().getName() + " key");
                            return;
                        }
                    case SECRET:
                        if (Client.instance(AlertDialogImportExportKeySet.this.getContext()).setSecretKey(key)) {
                            Meltalin.toast().w("", key.type().getName() + " key imported");
                            return;
                        } else {
                            Meltalin.toast().w("", "Error importing " + key.type().getName() + " key");
                            return;
                        }
                    default:
                        return;
                }
            }
        });
        fileDialog.showDialog();
    }

    private void exportKey(KeySet keySet, boolean asObject) {
        String dir = Environment.getExternalStorageDirectory() + File.separator + "Meltalin";
        // With pNum "5551234" the keys go to Meltalin/5551234; with an empty pNum they go straight
        // into Meltalin.
        if (!(this.pNum == null || this.pNum.isEmpty())) {
            dir = Environment.getExternalStorageDirectory() + File.separator + "Meltalin" + File.separator + this.pNum;
        }
        File path = new File(dir);
        if (!path.exists()) {
            path.mkdirs();
        }
        // One timestamp is shared by every file of this export, so all names from a single run
        // carry the same suffix.
        long time = System.currentTimeMillis();
        for (Map.Entry<KeyType, Key> e : keySet.getSet().entrySet()) {
            // Name used when pNum is empty: the type name, two underscores around the empty
            // number, then the millisecond time, e.g. "<type>__<millis>.kkey".
            File file = new File(dir + File.separator + e.getKey().getName() + "_" + this.pNum + "_" + time + ".kkey");
            if (!(this.pNum == null || this.pNum.isEmpty())) {
                // With a number, the plain name "<type>_5551234.kkey" is tried first, and the
                // timestamp is appended only if that file already exists, so an earlier export
                // under the plain name is kept.
                file = new File(dir + File.separator + e.getKey().getName() + "_" + this.pNum + ".kkey");
                if (file.exists()) {
                    file = new File(dir + File.separator + e.getKey().getName() + "_" + this.pNum + "_" + time + ".kkey");
                }
            }
            if (asObject) {
                Utils.Obj.toFile(file, e.getValue());
            } else {
                com.meltalin.mms.Utils.FileUtils.writeStringToFile(file, Key.toShortString(e.getValue(), true));
            }
            // Success is judged only by whether the file exists after the write.
            if (file.exists()) {
                Meltalin.toast().w("", file.getAbsolutePath() + " created");
            } else {
                Meltalin.toast().w("", "Error exporting" + file.getAbsolutePath());
            }
        }
    }
}
