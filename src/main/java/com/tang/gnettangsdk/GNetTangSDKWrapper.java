/*
 * Loads the native libraries and owns the shared gnettangsdk object through which callers reach
 * the native service. Static setup runs once: it loads the three libraries in order and builds
 * tangsdk. init then sets up the Java helpers that native code relies on, stores the context, and
 * passes the transport config path to the service. Every init step sits in its own try, so a
 * failing step is logged and the rest still run. getGNetTangService hands out the service from the
 * shared tangsdk.
 */
package com.tang.gnettangsdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.cydelix.tang.network.NetworkUtils;
import com.tang.addressbook.AddressBook;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class GNetTangSDKWrapper {

	private static boolean mIsInited;
	private static Context mContext;
	private static GNetTangSDKWrapper gnetSDKHelper = null;

	public static gnettangsdk tangsdk;

	private GNetTangSDKWrapper() {

	}

	static {
		try {
			// An UnsatisfiedLinkError skips the loads after it. It is only printed, so the class
			// still finishes static setup.
			System.loadLibrary("gnustl_shared");
			System.loadLibrary("AVEngineCore");
			System.loadLibrary("GNetTangSDK");
		} catch (UnsatisfiedLinkError e) {
			System.err.println("Cannot load GNetTangSDK library:\n "
					+ e.toString());
		}

		mContext = null;
		gnetSDKHelper = null;
		// Built whether or not the loads succeeded; every later call to getGNetTangService goes
		// through this object.
		tangsdk = new gnettangsdk();
		mIsInited = false;

	}

	/**
	 * Created on first call; all state lives in static fields, so the instance carries none.
	 */
	public static GNetTangSDKWrapper getInstance() {
		if (null == gnetSDKHelper) {
			gnetSDKHelper = new GNetTangSDKWrapper();
		}

		return gnetSDKHelper;
	}

	public static void init(Context context) {
		// Later calls return at once, even with a different context. The flag is set at the end
		// even if steps logged failures. Only a non-Exception throw leaves it false.
		if (mIsInited) {
			return;
		}
		
		mContext = context;
		try {
			// These three share one try, so an exception in an earlier call skips the ones after
			// it.
			new TouchEventHandler();
			TangJniInterface.initJNI();
			TangImageView.init();
		} catch (Exception e) {
			System.err.println("Cannot init TouchEventhandler:\n "
					+ e.toString());
		}
		try {
			new AVEgineCore(mContext);
		} catch (Exception e) {
			System.err.println("Cannot init AVEgineCore:\n " + e.toString());
		}

		try {

			new AddressBook(mContext);
		} catch (Exception e) {
			System.err.println("Cannot init AddressBook:\n " + e.toString());
		}
		try {
			NetworkUtils.getInstance().initialize(mContext);
		} catch (Exception e) {
			System.err.println("Cannot init Network:\n " + e.toString());
		}

		
		try {

			// The config file path goes to the native service as a variant, under a named key.
			String conf_path = GNetTangConfiguration.getInstance().getConfigFile(mContext);
			getGNetTangService().setGNetTangConfig("GNetTangPrivateConfig_TransportConfigFilePath",new CGNetTangVariant(conf_path));
		} catch (Exception e) {
			System.err.println("Cannot set conf config file:\n " + e.toString());
		}
		

		mIsInited = true;
	}

	/**
	 * Returns the app's native library directory with a trailing slash, or null if the package
	 * lookup fails.
	 */
	public static String nativeLibrariesDir(Context context) {
		String nativeLibrariesDir = null;
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), 0);
			nativeLibrariesDir = ai.nativeLibraryDir + "/";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return nativeLibrariesDir;
	}

	public static IGNetTangService getGNetTangService() {
		return tangsdk.getGNetTangService();
	}

	private static void copyFile(InputStream in, OutputStream out)
			throws IOException {
		byte[] buffer = new byte[512];
		int read;
		// Copies in 512-byte chunks. The loop ends when read returns 0 or -1.
		while ((read = in.read(buffer)) > 0) {
			out.write(buffer, 0, read);
		}
	}

	private static void createBundledBinary(String srcName, String dstName)
			throws IOException {
		// create the destination file if it does not exist yet
		File file = new File(dstName);
		// Creates missing parent directories and the file; an existing file is overwritten by the
		// stream below.
		if (!file.exists()) {
			// create the directories
			File dir = file.getParentFile();
			if (!dir.exists())
				dir.mkdirs();

			file.createNewFile();
		}

		// read the binary data and write it in the file
		InputStream is = new FileInputStream(srcName);
		OutputStream os = new FileOutputStream(file);
		copyFile(is, os);
		is.close();
		os.close();
	}
}
