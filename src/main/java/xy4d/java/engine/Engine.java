package xy4d.java.engine;

import xy4d.java.cipher.Cipher;
import xy4d.java.cipher.ICipher;
import xy4d.java.data.Data;
import xy4d.java.key.Key;
import xy4d.java.key.KeyChain;

public class Engine implements IEngine {
	/**
	 * Selects whether process calls encrypt or decrypt on the cipher.
	 */
	public enum Mode {
		ENCRYPT, DECRYPT
	};

	private static final String TAG = "Engine";

	private Data dPack;
	private Class<? extends Cipher> method;

	public Data getdPack() {
		return dPack;
	}

	public void setdPack(Data dPack) {
		this.dPack = dPack;
	}

	public Class<? extends Cipher> getMethod() {
		return method;
	}

	public void setMethod(Class<? extends Cipher> method) {
		this.method = method;
	}

	/**
	 * pre task to complete
	 * 
	 * @param kChain
	 * @param dPack
	 * @param method
	 * @param callback
	 * @return true always, this should be overridden by the developer
	 */
	protected boolean preTask(KeyChain kChain, Data dPack, ICipher method, ICallback callback) {
		return true;
	}

	/**
	 * post task to complete
	 * 
	 * @return true always, this should be overridden by the developer
	 */
	protected boolean postTask() {
		return true;
	}

	/**
	 * Processes the data package with every key of the {@link KeyChain}, using the given cipher and mode.
	 */
	@Override
	public Data process(KeyChain kChain, Data dPack, ICipher method, Mode mode, ICallback callback) {
		// If preTask returns false, no key runs, postTask is skipped and the input is returned
		// unchanged.
		if (preTask(kChain, dPack, method, callback)) {
			// Keys apply in chain order, each working on the previous key's output.
			for (int i = 0; i < kChain.length(); i++) {
				dPack = this.process(kChain.getKey(i), dPack, method, mode, callback);
			}

			postTask();

			// onComplete fires once here for the whole chain, on top of any calls relayed from the
			// cipher.
			if (callback != null) callback.onComplete(dPack);
		}
		return dPack;
	}

	/**
	 * Processes the data package with the given {@link Key} for as many turns as the key has, using the given cipher and mode.
	 */
	@Override
	public Data process(Key key, Data dPack, ICipher method, Mode mode, ICallback callback) {
		// Relays cipher progress, results and completion to the engine callback.
		ICipher.ICallback methodCallback = new ICipher.ICallback() {
			@Override
			public void percentComplete(float percent) {
				if (callback != null) callback.percentComplete(percent);
			}

			@Override
			public void onResults(int code, String mg) {
				if (callback != null) callback.onResults(code, mg);
			}

			@Override
			public void onComplete(Data dPack) {
				if (callback != null) callback.onComplete(dPack);
			}
		};

		// Runs the cipher key.turns() times, feeding each output into the next; zero turns returns
		// dPack as given. A failed turn gives null, which ends the run.
		for (long i = 0; i < key.turns() && dPack != null; i++) {
			switch (mode) {
				case ENCRYPT:
					dPack = method.encrypt(key, dPack, methodCallback);
					break;
				case DECRYPT:
					dPack = method.decrypt(key, dPack, methodCallback);
					break;
			}
		}

		return dPack;
	}

	@Override
	public Data process(KeyChain kChain, Data dPack, ICallback callback) {
		// Same flow as the overload above, but each key supplies its own cipher and mode.
		if (preTask(kChain, dPack, null, callback)) {
			for (int i = 0; i < kChain.length(); i++) {
				dPack = this.process(kChain.getKey(i), dPack, callback);
			}

			postTask();

			if (callback != null) callback.onComplete(dPack);
		}
		return dPack;
	}

	@Override
	public Data process(Key key, Data dPack, ICallback callback) {
		// cipher and mode come from the key itself
		ICipher.ICallback methodCallback = new ICipher.ICallback() {
			@Override
			public void percentComplete(float percent) {
				if (callback != null) callback.percentComplete(percent);
			}

			@Override
			public void onResults(int code, String eMsg) {
				if (callback != null) callback.onResults(code, eMsg);
			}

			@Override
			public void onComplete(Data dPack) {
				if (callback != null) callback.onComplete(dPack);
			}
		};

		for (long i = 0; i < key.turns() && dPack != null; i++) {
			switch (key.mode()) {
				case ENCRYPT:
					dPack = key.cipher().encrypt(key, dPack, methodCallback);
					break;
				case DECRYPT:
					dPack = key.cipher().decrypt(key, dPack, methodCallback);
					break;
			}
		}
		return dPack;
	}
}
