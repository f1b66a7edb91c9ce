/*
 * Copies an asset to a destination path on a new background thread, then posts the result to the
 * given Handler so the listener runs on that handler's thread. The listener starts as a no-op
 * NullListener, and only a non-null listener replaces it, so the notify methods never check the
 * listener for null. If the Handler is null, no result is delivered.
 */
package com.welvoza.smarteducation.pdf;

import android.content.Context;
import android.os.Handler;

import java.io.IOException;

public class CopyAssetThreadImpl implements CopyAsset {

	Context context;
	Handler uiThread;
	/**
	 * The default no-op listener lets copies run with the two-argument constructor, which never
	 * receives a listener.
	 */
	CopyAsset.Listener listener = new NullListener();
    public CopyAssetThreadImpl(Context context, Handler uiThread) {
		super();
		this.context = context;
		this.uiThread = uiThread;
	}
    public CopyAssetThreadImpl(Context context, Handler uiThread, CopyAsset.Listener listener) {
		super();
		this.context = context;
		this.uiThread = uiThread;
		if(listener != null){
			this.listener = listener;
		}
	}
	@Override
	public void copy(final String assetName, final String destinationPath) {
		// Each call starts its own thread, so the results of overlapping copies may arrive in any
		// order.
		new Thread(new Runnable() {
			@Override
			public void run() {
                try {
					FileUtil.copyAsset(context, assetName, destinationPath);
					notifySuccess(assetName, destinationPath);
				} catch (IOException e) {
					notifyError(e);
				}
				
			}
		}).start();
		
	}
	private void notifySuccess(final String assetName, final String destinationPath) {
		// A null Handler makes the outcome silent, since nothing is posted.
		if(uiThread != null){
			uiThread.post(new Runnable() {
				@Override
				public void run() {
					listener.success(assetName, destinationPath);
				}
			});
		}
		
	}
	private void notifyError(final IOException e) {
		if(uiThread != null){
			uiThread.post(new Runnable() {
				@Override
				public void run() {
					listener.failure(e);
				}
			});
		}
		
	}
	
	protected class NullListener implements CopyAsset.Listener {
		@Override
		public void success(String fileName, String copiedTo) {
			
		}
		@Override
		public void failure(Exception e) {
			
		}
	}

}
