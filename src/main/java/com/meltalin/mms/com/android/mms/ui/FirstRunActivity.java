/*
 * Walks a new user through four pages of first-run messages, reusing a single dialog builder, with
 * page as the index of the next page to show. Each Next shows the next page, but the Client must
 * log in before the third page appears. Next on the last page, or Dismiss on any page, marks the
 * first run as done and finishes the activity. Cancelling finishes the activity without marking
 * it.
 */
package com.meltalin.mms.com.android.mms.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.meltalin.mms.R;
import com.meltalin.mms.com.android.mms.data.Client;

public class FirstRunActivity extends Activity {

    /**
     * Index into the title and message arrays for the page the next press of Next will show. Page
     * 0 is shown first by show_welcome_dialog.
     */
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_run);
        show_welcome_dialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume sets the next page back to 1, the page after the welcome page.
        page = 1;
    }

    private void show_welcome_dialog() {
        // Titles and messages pair up by index: 0 welcome, 1 user key, 2 key pair, 3 known issues.
        final int[] resTitleIds = {R.string.alert_welcome_message_title, R.string.alert_userkey_instructions_title,
                                    R.string.alert_keypair_instructions_title, R.string.alert_known_issues_title};
        final int[] resMsgIds =   {R.string.alert_welcome_message,        R.string.alert_userkey_instructions,
                                    R.string.alert_keypair_instructions, R.string.alert_known_issues};

        // The builder is kept and reused. Each Next changes its title and message and calls show,
        // which creates a new dialog with the same buttons and listeners.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(resMsgIds[0]);
        // Cancelling, for example with Back, finishes the activity but leaves the first-run flag
        // as it was.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                FirstRunActivity.this.finish();
            }
        });
        builder.setPositiveButton("Next", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Each Next shows the next page and moves on; Next on the last page ends the first
                // run.
                if (page < resMsgIds.length) {
                    builder.setTitle(resTitleIds[page]);
                    builder.setMessage(resMsgIds[page]);
                    // Trace: the first Next has page 1, shows the user key page and moves page to
                    // 2. The second Next has page 2, so the key pair page waits for the login.
                    // After a successful login, the next Next shows known issues at page 3.
                    if (page != 2) {
                        builder.show();
                        page++;
                    } else {
                        Client client = Client.instance(FirstRunActivity.this);
                        client.request_login(null, null, new Client.LoginListener() {
                            @Override
                            public void onLogin(boolean success) {
                                // On success page 2 is shown and page advances. On failure it stays,
                                // so the login is asked again before page 2.
                                if (success) {
                                    builder.show();
                                    page++;
                                }
                            }
                        });
                    }
                } else {
                    // After the known issues page, page is 4, which is past the last index of 3,
                    // so this branch ends the first run. page is also set back to 1.
                    MessagingPreferenceActivity.setFirstRun(FirstRunActivity.this, false);
                    FirstRunActivity.this.finish();
                    page = 1;
                }
            }
        });
        builder.setNegativeButton("Dismiss", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // cancel also fires the builder's cancel listener, which calls finish. finish is
                // then called again here, after the flag is cleared.
                dialog.cancel();
                MessagingPreferenceActivity.setFirstRun(FirstRunActivity.this, false);
                FirstRunActivity.this.finish();
            }
        });
        // The first dialog is created rather than shown from the builder so its title can be set
        // on the dialog itself. Later pages set the title on the builder.
        AlertDialog alert = builder.create();
        alert.setTitle(resTitleIds[0]);
        alert.show();
    }

    /**
     * A standalone dialog with a fixed message, where either button finishes the activity.
     */
    private void show_key_instructions_dialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Let's get started!");
        builder.setPositiveButton("Next", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FirstRunActivity.this.finish();
            }
        });
        builder.setNegativeButton("Dismiss", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                FirstRunActivity.this.finish();
            }
        });
        AlertDialog alert = builder.create();
        alert.setTitle("Keys");
        alert.show();
    }

    private void show_known_issues_dialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Let's get started!");
        builder.setPositiveButton("Next", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the version notes dialog and then finishes the activity.
                show_version_noted_dialog();
                FirstRunActivity.this.finish();
            }
        });
        builder.setNegativeButton("Dismiss", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                FirstRunActivity.this.finish();
            }
        });
        AlertDialog alert = builder.create();
        alert.setTitle("Known Issues");
        alert.show();
    }

    private void show_version_noted_dialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Let's get started!");
        builder.setPositiveButton("Next", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FirstRunActivity.this.finish();
            }
        });
        builder.setNegativeButton("Dismiss", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                FirstRunActivity.this.finish();
            }
        });
        // which is the position of the tapped item. The list has a single item at position 0, and
        // it starts checked.
        builder.setSingleChoiceItems(new String[]{"Don't show again!"}, 0, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 1) {
                    MessagingPreferenceActivity.setFirstRun(FirstRunActivity.this, false);
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.setTitle("Version Notes");
        alert.show();
    }
}
