/*
 * Background task that passes the given server contacts to DaoContactServer.replaceAll off the
 * main thread, then hands the same list to the listener on the main thread.
 */
package com.cydelix.tangmeeting.invitation.Task;

import android.content.Context;
import android.os.AsyncTask;

import com.cydelix.db.bean.BeanContactServer;
import com.cydelix.db.dao.DaoContactServer;

import java.util.List;

/**
 * 在后台把服务端通讯录写入表 contact_server，完成后回调
 */
public class GetAddressBookToServerTask extends AsyncTask<Void, Void, List<BeanContactServer>> {

    private final Context mContext;
    private final IGetAddressBookToServer mListener;
    private final List<BeanContactServer> mContacts;

    public GetAddressBookToServerTask(Context context, IGetAddressBookToServer listener, List<BeanContactServer> contacts) {
        mContext = context;
        mListener = listener;
        mContacts = contacts;
    }

    @Override
    protected List<BeanContactServer> doInBackground(Void... params) {
        DaoContactServer.getInstance(mContext).replaceAll(mContacts);
        // Returns the list that was passed in, not a reread of the table.
        return mContacts;
    }

    @Override
    protected void onPostExecute(List<BeanContactServer> contacts) {
        // A null listener is allowed: the write still happens and no callback runs.
        if (mListener != null) {
            mListener.getAddressBookToTableServer(contacts);
        }
    }
}
