/*
 * Browses the file system in a chain of list dialogs, starting at the given folder. Each dialog
 * lists ".." when the folder has a parent, then the sorted sub-folders and the files whose names
 * end with the extension. Picking a folder moves the shared folder field and opens a new dialog;
 * picking a file passes it to every registered listener. Listeners must be added before the user
 * picks a file.
 */
package com.meltalin.mms.com.android.mms.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists a folder's sub-folders and the files with one extension. A folder opens in its place; a
 * file goes to the listeners and closes the list.
 */
public class DialogSelectFile {
    /**
     * listFiles never returns "." or "..", so this name only ever stands for the parent.
     */
    private static final String PARENT_DIR = "..";

    public interface FileSelectedListener {
        void fileSelected(File file);
    }

    private final Context context;
    private final String extension;
    private final List<FileSelectedListener> listeners = new ArrayList<FileSelectedListener>();
    /**
     * The current folder, which moves as the user browses, so calling showDialog again opens where
     * browsing stopped.
     */
    private File folder;

    public DialogSelectFile(Context context, File folder, String extension) {
        this.context = context;
        this.folder = folder;
        this.extension = extension;
    }

    public void addFileListener(FileSelectedListener listener) {
        listeners.add(listener);
    }

    public void showDialog() {
        final List<String> names = new ArrayList<String>();
        if (folder.getParentFile() != null) {
            names.add(PARENT_DIR);
        }
        // listFiles gives null when the folder cannot be listed, leaving only ".." or an empty
        // list.
        File[] files = folder.listFiles();
        if (files != null) {
            // Files compare by path, so entries appear in name order with folders and files mixed.
            Arrays.sort(files);
            for (File file : files) {
                // A plain, case-sensitive suffix match: ".txt" does not match "A.TXT".
                if (file.isDirectory() || file.getName().endsWith(extension)) {
                    names.add(file.getName());
                }
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(folder.getPath());
        builder.setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String name = names.get(which);
                // names holds the items in the order shown, so which indexes it directly.
                File chosen = PARENT_DIR.equals(name) ? folder.getParentFile() : new File(folder, name);
                dialog.dismiss();
                if (chosen.isDirectory()) {
                    folder = chosen;
                    showDialog();
                } else {
                    for (FileSelectedListener listener : listeners) {
                        listener.fileSelected(chosen);
                    }
                }
            }
        });
        builder.show();
    }
}
