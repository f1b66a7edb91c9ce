/*
 * Runs one-step fragment transactions on a given FragmentManager: adding a fragment into a
 * container view id, optionally with enter and exit animations, and hiding, showing or removing
 * one. Each call begins its own transaction and commits it, with state loss allowed, before
 * returning.
 */
package com.cydelix.tangmeeting.util;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.annotation.NonNull;

/**
 * activity的工具类
 */
public class ActivityUtils {

    public static void addFragmentToActivity(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment, int frameId){
        // Both arguments go through CommonUtil.checkNotNull before any transaction begins.
        CommonUtil.checkNotNull(fragmentManager,"fragmentManager cannot be null!");
        CommonUtil.checkNotNull(fragment,"fragment cannot be null!");
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        transaction.add(frameId,fragment);
        // The add goes on the back stack with no name, so popping the back stack undoes it.
        transaction.addToBackStack(null);
        // commitAllowingStateLoss lets the commit go ahead after the host's state is saved; the
        // change can then be lost if that state is restored.
        transaction.commitAllowingStateLoss();
    }

    public static void addFragmentToActivity(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment, int frameId,
                                             int anim_in, int anim_out){
        CommonUtil.checkNotNull(fragmentManager,"fragmentManager cannot be null!");
        CommonUtil.checkNotNull(fragment,"fragment cannot be null!");
        FragmentTransaction transaction=fragmentManager.beginTransaction();
        // Set before add because custom animations apply only to operations added after them in
        // the same transaction.
        transaction.setCustomAnimations(anim_in, anim_out);
        transaction.add(frameId,fragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    public static void hideFragment(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment){
        CommonUtil.checkNotNull(fragmentManager,"fragmentManager cannot be null!");
        CommonUtil.checkNotNull(fragment,"fragment cannot be null!");
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hide, show and remove are not put on the back stack, so popping it does not reverse
        // them.
        transaction.hide(fragment);
        transaction.commitAllowingStateLoss();
    }

    public static void showFragment(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment){
        CommonUtil.checkNotNull(fragmentManager,"fragmentManager cannot be null!");
        CommonUtil.checkNotNull(fragment,"fragment cannot be null!");
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }

    public static void removeFragmentFromActivity(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment){
        CommonUtil.checkNotNull(fragmentManager,"fragmentManager cannot be null!");
        CommonUtil.checkNotNull(fragment,"fragment cannot be null!");
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(fragment);
        transaction.commitAllowingStateLoss();
    }

}
