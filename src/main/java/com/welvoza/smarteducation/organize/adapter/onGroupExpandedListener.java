/*
 * Callback that reports the index of a group that has just expanded.
 */
package com.welvoza.smarteducation.organize.adapter;

public interface onGroupExpandedListener
{
	void onGroupExpanded(int groupPosition);
}
