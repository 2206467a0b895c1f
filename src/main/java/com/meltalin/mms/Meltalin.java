/*
 * Holds the app's process-wide state in static fields: loggers, Context, Commander, a config
 * picked from the version name, the cipher register, the cache and the base directory. init builds
 * the single instance on its first call. The constructor sets the Logcat and toast debuggers
 * first, then the Context, Client and Commander, then reads the package version and picks a config
 * by its suffix. init then checks expiry against that config, and only when the app is not expired
 * does it set up the cache, the external base directory, the cipher register and the default SMS
 * package. log(), toast(), config() and getContext() return null until init has built the
 * instance.
 */
package com.meltalin.mms;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Telephony;

import com.meltalin.mms.com.android.mms.data.Client;
import com.meltalin.mms.com.android.mms.ui.MessagingPreferenceActivity;
import com.meltalin.mms.config.DeveloperConfig;
import com.meltalin.mms.config.MeltalinConfig;
import com.meltalin.mms.config.MasterConfig;
import com.meltalin.mms.config.ReleaseConfig;

import java.io.File;
import java.io.FilenameFilter;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import xy4d.java.cipher.AESCBCBCCipher;
import xy4d.java.cipher.AESCipher;
import xy4d.java.cipher.AESECBBCCipher;
import xy4d.java.cipher.AESPaddedCipher;
import xy4d.java.cipher.AESSHA1PadCipher;
import xy4d.java.cipher.RSABCCipher;
import xy4d.java.cipher.RSACipher;
import xy4d.java.commander.Commander;
import xy4d.java.data.Data;
import xy4d.java.debug.Debugger;
import xy4d.java.engine.Engine;
import xy4d.java.key.Key;
import xy4d.java.register.CipherRegister;

public class Meltalin {

	/**
	 * These two flags go to AndroidLog and AndroidToast when the constructor builds them.
	 */
	public static final boolean DEBUG = true;
	public static final boolean TOAST = true;

	public static final boolean ENABLE_SEARCH = false;
	public static final boolean ENABLE_BASE64 = true;
	
	public static final String MARKET_URL = "https://play.google.com/store/apps/details?id=com.meltalin.mms";
	
	private static MeltalinConfig config;

	private static int versionCode = 0;
	private static String versionName = null;

	private static final String TAG = Meltalin.class.getName();
	private static boolean isInit = false;
	private static Meltalin instance = null;
	private static Context context = null;
	private static Commander commander = null;
	private static Debugger debugger = null;
	private static Debugger toaster = null;
	private static Client client = null;
	/**
	 * Created eagerly, unlike the other statics; init_method_register runs on every successful
	 * init, so repeated init calls put the same seven cipher kinds again.
	 */
	private static CipherRegister cipherRegister = new CipherRegister();
	private static String defaultSmsApp = null;

	public static final String DEFAULT_DIR = "Meltalin";
	private static String baseDir = null;
	public static final String DEFAULT_KEY_EXT = ".kkey";
	public static final String DEFAULT_QRKEY_EXT = ".qrk";
	public static final String DIR_CACHE = "cache";
	
	private static Cache cache = null;

	protected static class Config extends MeltalinConfig{}
	// --------------------------[ Character Sets ]----------------------------------- //

	public static final String DEFAULT_CHARSET = "ISO-8859-1";
	public static final String DEFAULT_BASE64_CHARSET = "ISO-8859-1";
	public static final String DEFAULT_SMS_CHARSET = "x-gsm-03.38-2000";

	private Meltalin(final Context _context) {
		/** setup logging */ {
			/** Android Logcat debugger */ {
				// The loggers are set before anything else, so every later step, isExpired
				// included, can reach log() and toast().
				setDebugger(new AndroidLog(DEBUG));
			}
			/** Android toaster */ {
				setToaster(new AndroidToast(_context,TOAST));
			}
		}

		setContext(_context);
		// Client.instance is called only for its side effect; its return value is not kept, and
		// the client field stays as it was.
		Client.instance(getContext());
		setCommander(new Commander());

		try {
			// Flags 0 ask for no extra package data, since only versionCode and versionName are
			// read. If the lookup fails, the stack trace is printed and the version fields keep
			// their earlier values.
			PackageInfo pinfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
			setVersionCode(pinfo.versionCode);
			setVersionName(pinfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// The version name's ending picks the config: for example, 1.2-d gives DeveloperConfig,
		// 1.2-a, -b and -r all give ReleaseConfig, -m gives MasterConfig, and any other ending
		// gives the base MeltalinConfig.
		if(getVersionName().endsWith("-a")){
			/* ALPHA */
			
			setConfig(new ReleaseConfig());
			
		}else if(getVersionName().endsWith("-b")){
			/* BETA */
			
			setConfig(new ReleaseConfig());
			
		}else if(getVersionName().endsWith("-r")){
			/* RELEASE */
			
			setConfig(new ReleaseConfig());
			
		}else if(getVersionName().endsWith("-d")){
			/* DEVELOPER */
			
			setConfig(new DeveloperConfig());
			
		}else if(getVersionName().endsWith("-m")){
			/* MASTER */
			
			setConfig(new MasterConfig());
			
		}else{
			setConfig(new MeltalinConfig());
		}
	}

	// ---------------------[ initialization ]---------------------------------------- //
	
	public static boolean init(Context _context){
		// The instance is built only on the first call, so the version, config, loggers and stored
		// Context are fixed from then on; a later Context is used only for the default SMS lookup
		// below.
		if(Meltalin.getInstance() == null){
			Meltalin.setInstance(new Meltalin(_context));
		}
		
		boolean result = false;
		
		/** check if software is expired so we can stop the init process */ {
			// Expiry is checked on every call, so an app left running past the date fails its next
			// init with a toast naming the version.
			if(isExpired()){
				toast("Version "+getVersionName()+" expired");
				result = false;
			}else{				
				init_cache(_context);
				init_base_dir(_context);
				init_method_register();
				defaultSmsApp = Telephony.Sms.getDefaultSmsPackage(_context);
				result = true;
			}
		}
		return result;
	}
	
	private static void init_method_register(){
		/** add ciphers to register */ {
			getCipherRegister().put(new AESCipher());
			getCipherRegister().put(new AESECBBCCipher());
			getCipherRegister().put(new AESCBCBCCipher());
			getCipherRegister().put(new AESSHA1PadCipher());
			getCipherRegister().put(new AESPaddedCipher());
			getCipherRegister().put(new RSACipher());
			getCipherRegister().put(new RSABCCipher());
		}
	}
	
	/**
	 * @return the register of ciphers used for encrypting/decrypting data
	 */
	public static CipherRegister getCipherRegister() {
		return cipherRegister;
	}

	public static Context getContext() {
		return context;
	}

	private static void setContext(Context context) {
		Meltalin.context = context;
	}

	public static Commander getCommander() {
		return commander;
	}

	private static void setCommander(Commander commander) {
		Meltalin.commander = commander;
	}

	public static Meltalin getInstance() {
		return instance;
	}

	private static void setInstance(Meltalin instance) {
		Meltalin.instance = instance;
	}

	public static boolean isExpired(){
		boolean result = false;
		// A config without an expiration date never expires. The date must read MM/dd/yyyy and
		// parses to midnight at the start of that day in the default time zone, so
		// today.after(exp) is already true during the named day itself. A parse failure is
		// printed, and the result stays false.
		if(Meltalin.config().expiration_date() != null){
			DateFormat dfExp = new SimpleDateFormat("MM/dd/yyyy");
			try {
				Date today = new Date(System.currentTimeMillis());
				Date exp = dfExp.parse(Meltalin.config().expiration_date());
				Meltalin.log().w(TAG, "TODAY: "+today.toString());
				Meltalin.log().w(TAG, "EXPIRES: "+exp.toString());
				if(today.after(exp)){
					Meltalin.log().e(TAG,"EXPIRED");
					result = true;
				}else{
					Meltalin.log().w(TAG,"FRESH");
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	

	public static Debugger log() {
		return debugger;
	}

	private static void setDebugger(Debugger debug) {
		Meltalin.debugger = debug;
	}

	public static Debugger toast() {
		return toaster;
	}

	/**
	 * Shows msg with an empty tag at warning level, which AndroidToast draws in yellow, and
	 * returns the toaster so calls can be chained.
	 */
	public static Debugger toast(String msg) {
		toaster.w("", msg);
		return toaster;
	}

	private static void setToaster(Debugger toaster) {
		Meltalin.toaster = toaster;
	}

	/**
	 * Turns toasts on or off at run time through Debugger.canDebug(boolean); every AndroidToast
	 * method checks canDebug() before it shows anything.
	 */
	public static void canToast(boolean deb) {
		toast().canDebug(deb);
	}

	public static void canLog(boolean deb) {
		log().canDebug(deb);
	}

	/**
	 * The three system ciphers work alike: each parses its key constant anew on every call and
	 * runs dPack through a fresh Engine with null as the third argument. They differ only in which
	 * constant they read.
	 */
	public static final Data systemSecretCipher(Data dPack) {
		Engine engine = new Engine();
		return engine.process(Key.fromShortString(
				Meltalin.SYSTEM_SECRET_KEY, false), dPack, null);
	}

	public static final Data systemPublicCipher(Data dPack) {
		Engine engine = new Engine();
		return engine.process(Key.fromShortString(
				Meltalin.SYSTEM_PUBLIC_KEY, false), dPack, null);
	}

	public static final Data systemPrivateCipher(Data dPack) {
		Engine engine = new Engine();
		return engine.process(Key.fromShortString(
				Meltalin.SYSTEM_PRIVATE_KEY, false), dPack, null);
	}

	/**
	 * The key getters parse the same constants the system ciphers use, on every call and with the
	 * same false flag.
	 */
	public static final Key systemPublicKey() {
		return Key.fromShortString(
				Meltalin.SYSTEM_PUBLIC_KEY, false);
	}

	public static final Key systemPrivateKey() {
		return Key.fromShortString(
				Meltalin.SYSTEM_PRIVATE_KEY, false);
	}

	public static final Key systemSecretKey() {
		return Key.fromShortString(
				Meltalin.SYSTEM_SECRET_KEY, false);
	}

	/* keys to encrypt messages with the shared secret and the RSA public/private keys */
	private static final String SYSTEM_SECRET_KEY = "";
	private static final String SYSTEM_PRIVATE_KEY = "SYSTEM_PRIVATE_KEY_PLACEHOLDER";
	private static final String SYSTEM_PUBLIC_KEY = "RSABIMethod:1:1:1:1:5086823304197495839241723:10057005494474220343750177";

	public static final Charset getDefaultCharset() {
		return Charset.forName(DEFAULT_CHARSET);
	}

	public static final Charset getDefaultBase64Charset() {
		return Charset.forName(DEFAULT_BASE64_CHARSET);
	}

	public static final Charset getDefaultSmsCharset() {
		return Charset.forName(DEFAULT_CHARSET);
	}

	/**
	 * @return the config
	 */
	public static MeltalinConfig config() {
		return config;
	}

	/**
	 * @param config the config to set
	 */
	public void setConfig(MeltalinConfig config) {
		Meltalin.config = config;
	}

	public void initOnCreate() {
		
	}

	public static Client getClient() {
		return client;
	}

	public static void setClient(Client client) {
		Meltalin.client = client;
	}

	public static int getVersionNumber() {
		return versionCode;
	}

	private static void setVersionCode(int versionNumber) {
		Meltalin.versionCode = versionNumber;
	}

	public static String getVersionName() {
		return versionName;
	}

	private static void setVersionName(String versionName) {
		Meltalin.versionName = versionName;
	}

	public static void setPrevDefaultApp(Context context){
		// Stores whichever package is the default SMS app at call time as the previous default,
		// through MessagingPreferenceActivity.
		MessagingPreferenceActivity.setPrevDefaultApp(Telephony.Sms.getDefaultSmsPackage(context), context);
	}
	public static String getPrevDefaultApp(Context context){
		return MessagingPreferenceActivity.getPrevDefaultApp(context);
	}
	
	/**
	 * On KITKAT and later, name must not be null, because equals is called on it.
	 */
	public static void switchDefaultApp(String name,Context context){
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			if(name.equals(Meltalin.getPrevDefaultApp(context))){
				
			}else{
				
			}
		}
	}
	
	public static boolean init_base_dir(Context context){
		// The directory is DEFAULT_DIR under the external storage root, and mkdirs also creates
		// missing parents. baseDir gets the absolute path either way; the return value only tells
		// whether the directory exists afterwards.
		final String fileDir = Environment.getExternalStorageDirectory()+File.separator+DEFAULT_DIR;
		File dir = new File(fileDir);
		if(!dir.exists()){
			dir.mkdirs();
		}
		baseDir = dir.getAbsolutePath();
		
		return dir.exists();
	}
	
	public static void init_cache(Context context){
		// The context argument is not read; the folder comes from getCacheDir of the Context
		// stored by the constructor.
		cache = new Cache(getContext().getCacheDir());
	}
	
	/**
	 * The folder lives in a static field, so each new Cache replaces it for all of the static
	 * methods; list returns the names in that folder that filter accepts.
	 */
	protected static class Cache{
		private static File cache=null;
		public Cache(File dir){
			cache = dir;
		}
		public Cache(String dir){
			cache = new File(dir);
		}
		public static final boolean put(File file){
			return false;
		}
		public static final File get(File file){
			return null;
		}
		public static final void clear(FilenameFilter filter){
			list(filter);
		}
		public static final String[] list(FilenameFilter filter){
			return cache.list(filter);
		}
		
	}
	
	public static final String getBaseDir(){
		return baseDir;
	}
	
	public interface IInitialize{
		public void initialize();
		public void onInit();
	}
	/**
	 * onInit is the only code that sets isInit to true.
	 */
	private IInitialize iInit = new IInitialize(){
		@Override
		public void initialize() {
			
		}
		@Override
		public void onInit() {
			Meltalin.isInit  = true;
		}
	};
}
