/*
 * Static helpers for the invitation screens: map a name to one of ten avatar backgrounds and apply
 * it, enable the invite button from the shared ContactCollection, show the over-limit alert, and
 * forward list scrolling to NodeFragment. getRandomAvator produces the index string that
 * setHeadImage later parses, so the two must agree on the range 0 to AVATARS.length-1.
 */
package com.cydelix.tangmeeting.invitation.Util;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.components.QsAlertDialog;
import com.cydelix.tangmeeting.invitation.ContactCollection.ContactCollection;
import com.cydelix.tangmeeting.invitation.Node.NodeFragment;
import com.cydelix.tangmeeting.util.Constant;
import com.cydelix.tangmeeting.util.Util;

import java.util.List;

/**
 * 邀请界面的公共样式：联系人头像（按名字固定取一种底色）、邀请按钮状态、人数上限提示
 */
public class ThemeUtil {

    /**
     * Avatar strings from getRandomAvator are positions in this array, so reordering or shrinking
     * it changes the colors of contacts already built.
     */
    private static final int[] AVATARS = {
            R.drawable.gnet_avatar_s_1, R.drawable.gnet_avatar_s_2, R.drawable.gnet_avatar_s_3,
            R.drawable.gnet_avatar_s_4, R.drawable.gnet_avatar_s_5, R.drawable.gnet_avatar_s_6,
            R.drawable.gnet_avatar_s_7, R.drawable.gnet_avatar_s_8, R.drawable.gnet_avatar_s_9,
            R.drawable.gnet_avatar_s_10
    };

    private ThemeUtil() {
    }

    /**
     * 按名字得到头像编号（"0"～"9"），同一名字总是同一个
     */
    public static String getRandomAvator(String name) {
        // For ten entries the remainder lies in -9..9 and Math.abs folds it to 0..9, e.g. a hash
        // of -23 gives -3 and then "3"; taking abs after the remainder avoids the overflow of
        // Math.abs(Integer.MIN_VALUE).
        return String.valueOf(Math.abs(Util.hashCode(name == null ? "" : name) % AVATARS.length));
    }

    /**
     * 把头像编号对应的底色设到显示名字的 TextView 上；编号无效时用第一种
     */
    public static void setHeadImage(String avatar, TextView view) {
        int index = 0;
        // Non-numeric or null input makes parseInt throw NumberFormatException, and out-of-range
        // values such as "12" or "-1" also fall back to index 0.
        try {
            index = Integer.parseInt(avatar);
        } catch (NumberFormatException e) {
            index = 0;
        }
        if (index < 0 || index >= AVATARS.length) {
            index = 0;
        }
        view.setBackgroundResource(AVATARS[index]);
    }

    /**
     * 选了人才能点邀请
     */
    public static void controlInvitation(TextView btnInvitation) {
        List<?> contacts = ContactCollection.getInstance().getContacts();
        // A null or empty selection disables the button.
        btnInvitation.setEnabled(contacts != null && contacts.size() > 0);
    }

    /**
     * 一次邀请超过上限（Constant.MAX_SELECTED_PEOPLE_COUNT）时的提示
     */
    public static void showAlertDialog(Activity activity) {
        new QsAlertDialog.Builder(activity).setTitle("")
                .setMessage(activity.getString(R.string.gnet_invitation_max_count, Constant.MAX_SELECTED_PEOPLE_COUNT))
                .setPositiveButton(activity.getString(R.string.gnet_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * 已选名单滚到最后
     */
    public static void scrollToBottom(View scroll, View inner) {
        NodeFragment.scrollToBottom(scroll, inner);
    }
}
