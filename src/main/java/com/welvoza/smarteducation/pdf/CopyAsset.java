/*
 * Copies a named asset to a destination path, and Listener reports the copied path or the
 * exception.
 */
package com.welvoza.smarteducation.pdf;

public interface CopyAsset {
	void copy(String fileName, String to);
	
	interface Listener{
		void success(String fileName, String copiedTo);
		void failure(Exception e);
	}
}
