/*
 * Orders contacts by their letters string for the sorted list, putting "@" ahead of every other
 * value and "#" after every other value.
 */
package com.cydelix.tangmeeting.invitation.Personal;

import android.text.TextUtils;

import com.cydelix.db.bean.BeanContactLocal;

import java.util.Comparator;

public class PersonalPinyinComparator implements Comparator<BeanContactLocal> {

    @Override
    public int compare(BeanContactLocal o1, BeanContactLocal o2) {
        // Equal letters compare as equal; otherwise, if o1 is "@" or o2 is "#", o1 sorts first.
        if (TextUtils.equals(o1.getLetters(), o2.getLetters())) {
            return 0;
        } else if (TextUtils.equals("@", o1.getLetters()) || TextUtils.equals("#", o2.getLetters())) {
            return -1;
        } else if (TextUtils.equals("#", o1.getLetters()) || TextUtils.equals("@", o2.getLetters())) {
            return 1;
        } else {
            // Other values compare as plain Java strings, e.g. "A" against "C" gives a negative
            // number, so "A" sorts first.
            return o1.getLetters().compareTo(o2.getLetters());
        }
    }

}
