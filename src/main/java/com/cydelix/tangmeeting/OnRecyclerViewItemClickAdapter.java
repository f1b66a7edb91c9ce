package com.cydelix.tangmeeting;

import android.view.View;

/**
 * OnRecyclerViewItemClickListener with nothing done for any callback; override the ones needed.
 */
public class OnRecyclerViewItemClickAdapter implements OnRecyclerViewItemClickListener {

    /**
     * Every callback is empty, so an unhandled click, long click or button tap does nothing.
     */
    @Override
    public void onItemClick(View v, int position) {
    }

    @Override
    public void onItemLongClick(View v, int position) {
    }

    @Override
    public void onHeaderClick(View view) {
    }

    /**
     * The voice and video button callbacks get only the row position, not the View.
     */
    @Override
    public void onVoiceBtnClick(int position) {
    }

    @Override
    public void onVedioBtnClick(int position) {
    }
}
