/*
 * Callback for a tap on a tree node, with its list position.
 */
package com.welvoza.smarteducation.organize.util;

public interface OnTreeNodeClickListener {
	public void onClick(Node node, int position);
}
