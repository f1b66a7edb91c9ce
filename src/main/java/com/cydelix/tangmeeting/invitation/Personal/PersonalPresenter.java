/*
 * Loads local contacts for a PersonalContract.View: getLocalContracts shows the wait dialog and
 * starts a ReadAddressBookToLocalTask with this object as its callback, and
 * getAddressBookToTableLocal hands the result to the view and then closes the dialog. The
 * constructor registers itself with the view through setPresenter, so creating it is enough to
 * wire the two together.
 */
package com.cydelix.tangmeeting.invitation.Personal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.cydelix.core.base.BasePresenter;
import com.cydelix.db.bean.BeanContactLocal;
import com.cydelix.tangmeeting.invitation.Task.IGetAddressBookToLocal;
import com.cydelix.tangmeeting.invitation.Task.ReadAddressBookToLocalTask;
import com.cydelix.tangmeeting.util.CommonUtil;

import java.util.List;

public class PersonalPresenter extends BasePresenter implements PersonalContract.Presenter, IGetAddressBookToLocal {

    private final PersonalContract.View mView;

    private Context mContext = null;

    private Handler mHandler = null;

    private ReadAddressBookToLocalTask mTask = null;

    public PersonalPresenter(@NonNull PersonalContract.View view, Context context) {
        mView = CommonUtil.checkNotNull(view, "mView cannot be null!");
        mView.setPresenter(this);

        mContext = context;
        // The no-argument Handler binds to the looper of the constructing thread; getHandler falls
        // back to the main looper only if this field is null.
        mHandler = new Handler();
    }

    public Handler getHandler() {
        if (null == mHandler) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }

    @Override
    public void getLocalContracts() {
        mView.showQsDialog();

        ReadAddressBookToLocalTask task = new ReadAddressBookToLocalTask(mContext, this, true);
        task.execute();
    }

    @Override
    public void getAddressBookToTableLocal(List<BeanContactLocal> contacts) {
        mView.showDatas(contacts);
        mView.cancelQsDialog();
    }
}
