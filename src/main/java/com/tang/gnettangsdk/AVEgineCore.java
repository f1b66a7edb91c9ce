/*
 * Gives native code access to an Android Context and answers two device questions: is the screen
 * large, and can the cameras be opened. The native init runs once when the class loads. The
 * constructor stores the context in a static field that startGetContext and isPad read, so a
 * constructor must run before either of them. getCameraPermission opens and releases each camera,
 * and returns true only when none threw.
 */
package com.tang.gnettangsdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.os.Build;

public class AVEgineCore{
	
	private final static String TAG = "com.tang.gnettangsdk.AVEgineCore";
	/**
	 * Static and shared by every instance; the latest constructor call replaces it.
	 */
	static private Context mContext;
	
	public AVEgineCore(Context context){
		mContext = context;
	}
	
	private static final native int tangAVEgineCoreInit();

	static {
		// Runs once at class load, before any constructor can store a context.
		tangAVEgineCoreInit();
	}

	public static native void getContext(Context context);
	
	public static void startGetContext(){
		getContext(mContext);		
	}
	
	public static boolean isPad(){
		boolean bPad = false; 
		// The mask keeps only the screen-size bits. LARGE and XLARGE both meet this test, so both
		// count as a pad.
		bPad = (mContext.getResources().getConfiguration().screenLayout&Configuration.SCREENLAYOUT_SIZE_MASK) >=  
				Configuration.SCREENLAYOUT_SIZE_LARGE;
		
		System.err.println("AVEgineCore isPad " + bPad);
		return bPad;
	}

	@SuppressLint("NewApi")
	public static boolean getCameraPermission() {
		boolean bIsOpen = false;
		System.out.println("getCameraPermission");
		
		try {
			// Only API 9 and above are probed. On older releases nothing is opened and the result
			// stays false.
			if (Build.VERSION.SDK_INT > 8) {// up to Android 2.3
				System.out.println("getCameraPermission up to Android 2.3");
				int num = Camera.getNumberOfCameras();
				System.out.println("getCameraPermission: num " + num);
				// With zero cameras the loop body never runs and the result is true.
				for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
					CameraInfo info = new CameraInfo();
					Camera.getCameraInfo(i, info);
					if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
						System.out.println("getCameraPermission Camera " + i +", Facing back, Orientation " + (info.orientation));
					} else {
						System.out.println("getCameraPermission Camera " + i +", Facing front, Orientation " + (info.orientation));
					}

					{
						// Each camera is opened and released at once just to test access. A throw
						// skips the remaining cameras and leaves the result false.
						Camera c = Camera.open(i); // attempt to get a Camera instance
						c.release();
					}

				}
				bIsOpen = true;
			}
		} 
		catch (Exception e) {
			System.out.println("Failed to getCameraPermission ex" + e.getLocalizedMessage());
		}
		System.out.println("getCameraPermission Camera bIsOpen: " + bIsOpen);
		return bIsOpen;
	}
	
}
