package com.welvoza.smarteducation.activity;

import android.app.Activity;

import com.welvoza.smarteducation.adapter.ChooseExecuterAdapter;

/**
 * 应用界面的基类。子类可以在 super.onCreate 之前 setContentView。
 */
public class BaseActivity extends Activity {

    /**
     * 人员选择格子里点了删除（ChooseExecuterAdapter）：position 为格子位置，type 为人员类别。
     * 有人员选择格子的界面重写此方法。
     */
    public void deleteExecuter(int position, ChooseExecuterAdapter.EXECUTER_TYPE type) {
    }
}
