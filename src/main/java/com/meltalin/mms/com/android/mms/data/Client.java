package com.meltalin.mms.com.android.mms.data;

import android.app.Activity;
import android.content.Context;

import com.meltalin.mms.com.android.mms.data.meltalin.ClientDBHelper;
import com.meltalin.mms.com.android.mms.ui.dialog.SecureDialog;
import com.meltalin.mms.com.android.mms.ui.dialog.SecureDialogGenerateUserKey;
import com.meltalin.mms.com.android.mms.ui.dialog.SecureDialogRequestUserKey;

import xy4d.java.credits.Credit;
import xy4d.java.key.Key;
import xy4d.java.key.KeySet;

/**
 * The app's one user (id 1): the user key that locks the app, the login, the stored keys and
 * credits.
 */
public class Client {

	public interface LoginListener {
		void onLogin(boolean success);
	}

	public interface UserKeyListener {
		void onGenerate(boolean success);
	}

	private static final int USER_ID = 1;

	/** A login stays valid this long after the last login or touch. */
	public static final long LOGIN_TIMEOUT = 5 * 60 * 1000;

	private static Client instance = null;

	private Context context;
	private SecureDialog loginDialog = null;

	private Client(Context context) {
		this.context = context;
	}

	/**
	 * @return the app's one Client, which keeps the latest context given
	 */
	public static Client instance(Context context) {
		if (instance == null) {
			instance = new Client(context);
		}
		instance.context = context;
		return instance;
	}

	public Key getUserKey() {
		return ClientDBHelper.get_user_key(context, USER_ID);
	}

	private boolean isLoginFresh() {
		return System.currentTimeMillis() - ClientDBHelper.get_user_last_login(context, USER_ID) < LOGIN_TIMEOUT;
	}

	private boolean isLoggedIn() {
		return getUserKey() != null && isLoginFresh();
	}

	/**
	 * Shows the dialog that makes the first user key, or the one that asks for it once the login
	 * has timed out. A null activity means the context last given to instance. One login dialog
	 * shows at a time: one that shows for another activity closes first.
	 */
	public void request_login(Activity activity, Class<? extends Activity> forward, final LoginListener listener) {
		Activity host = activity != null ? activity : (Activity) context;
		if (loginDialog != null && loginDialog.isShowing()) {
			if (loginDialog.getOwnerActivity() == host) {
				return;
			}
			loginDialog.dismiss();
		}
		if (getUserKey() == null) {
			loginDialog = new SecureDialogGenerateUserKey(host, forward, new UserKeyListener() {
				@Override
				public void onGenerate(boolean success) {
					if (listener != null) listener.onLogin(success);
				}
			});
			loginDialog.show();
		} else if (isLoginFresh()) {
			if (listener != null) listener.onLogin(true);
		} else {
			loginDialog = new SecureDialogRequestUserKey(host, forward, listener);
			loginDialog.show();
		}
	}

	/**
	 * Renews a valid login; otherwise asks for the user key.
	 */
	public void update_login(Activity activity, Class<? extends Activity> forward, LoginListener listener) {
		if (isLoggedIn()) {
			ClientDBHelper.set_user_last_login(context, USER_ID, System.currentTimeMillis());
		} else {
			request_login(activity, forward, listener);
		}
	}

	public void dismiss_login() {
		if (loginDialog != null && loginDialog.isShowing()) {
			loginDialog.dismiss();
		}
		loginDialog = null;
	}

	public boolean setPublicKey(Key key) {
		return new ClientDBHelper(context).setPublicKey(USER_ID, key);
	}

	public boolean setPrivateKey(Key key) {
		return new ClientDBHelper(context).setPrivateKey(USER_ID, key);
	}

	public boolean setSecretKey(Key key) {
		return new ClientDBHelper(context).setSecretKey(USER_ID, key);
	}

	/**
	 * @return the stored public, private and secret keys
	 */
	public KeySet getKeySet() {
		ClientDBHelper db = new ClientDBHelper(context);
		KeySet keySet = new KeySet();
		for (Key key : new Key[]{db.getPublicKey(USER_ID), db.getPrivateKey(USER_ID), db.getSecretKey(USER_ID)}) {
			if (key != null) {
				keySet.put(key);
			}
		}
		return keySet;
	}

	public void addCredits(long amount) {
		ClientDBHelper db = new ClientDBHelper(context);
		Credit credit = db.getCredit(USER_ID);
		if (credit == null) {
			credit = new Credit(0, System.currentTimeMillis(), null, null);
		}
		credit.add(amount);
		db.setCredit(USER_ID, credit);
	}
}
