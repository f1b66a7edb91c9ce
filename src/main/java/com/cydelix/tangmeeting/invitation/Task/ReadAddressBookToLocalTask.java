/*
 * Background task that reimports phone contacts into contact_local when permitted and needed, then
 * passes dao.getAllContact() to the listener on the main thread. When no import runs, the listener
 * still gets the existing table rows.
 */
package com.cydelix.tangmeeting.invitation.Task;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;

import com.cydelix.db.bean.BeanContactLocal;
import com.cydelix.db.dao.DaoContactLocal;

import java.util.List;

/**
 * 在后台把手机通讯录（姓名、电话）读入表 contact_local，按字母排序后回调。
 * 表已有数据且不要求刷新时直接用表中数据；没有读通讯录权限时只用表中已有的数据。
 */
public class ReadAddressBookToLocalTask extends AsyncTask<Void, Void, List<BeanContactLocal>> {

    private final Context mContext;
    private final IGetAddressBookToLocal mListener;
    private final boolean mRefresh;

    public ReadAddressBookToLocalTask(Context context, IGetAddressBookToLocal listener, boolean refresh) {
        // Keeps the application context so a long-running task does not hold the calling Activity.
        mContext = context.getApplicationContext();
        mListener = listener;
        mRefresh = refresh;
    }

    @Override
    protected List<BeanContactLocal> doInBackground(Void... params) {
        DaoContactLocal dao = DaoContactLocal.getInstance(mContext);
        boolean canRead = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED;
        // Reimports only with permission and when the caller asked for a refresh or the dao
        // reports it needs sync; otherwise the existing rows are returned unchanged.
        if (canRead && (mRefresh || dao.isNeedSyncData())) {
            ContentResolver resolver = mContext.getContentResolver();
            // The query yields one row per phone number, so a contact with two numbers gives two
            // rows sharing a RAW_CONTACT_ID; this column order fixes the indexes 0, 1 and 2 read
            // below.
            Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, null);
            if (cursor != null) {
                try {
                    // Clearing happens only after a cursor was obtained, so a null query result
                    // keeps the old rows.
                    dao.clearContactLocal();
                    while (cursor.moveToNext()) {
                        String number = cursor.getString(2);
                        if (number == null) {
                            continue;
                        }
                        // Spaces and hyphens are stripped, e.g. "010-1234 5678" becomes
                        // "01012345678"; the fourth field is left null.
                        dao.addContactLocal(new BeanContactLocal(cursor.getString(0), cursor.getString(1),
                                number.replace(" ", "").replace("-", ""), null));
                    }
                } finally {
                    // Closes the cursor even when a dao call throws partway through.
                    cursor.close();
                }
            }
        }
        return dao.getAllContact();
    }

    @Override
    protected void onPostExecute(List<BeanContactLocal> contacts) {
        if (mListener != null) {
            mListener.getAddressBookToTableLocal(contacts);
        }
    }
}
