/*
 * Callback contract for list item clicks, long clicks, header clicks and per-row voice and video
 * button taps.
 */
package com.cydelix.tangmeeting;

import android.view.View;

public interface OnRecyclerViewItemClickListener {
    void onItemClick(View v, int position);

    void onItemLongClick(View v, int position);

    void onHeaderClick(View view);

    void onVoiceBtnClick(int position);

    void onVedioBtnClick(int position);
}
