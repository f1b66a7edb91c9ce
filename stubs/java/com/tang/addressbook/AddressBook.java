package com.tang.addressbook;

import android.content.Context;

/**
 * Stand-in for the native meeting engine's address book module (see
 * com.tang.gnettangsdk.GNetTangEngine): it keeps the application context the engine reads the
 * phone's contacts through.
 */
public class AddressBook {
    private static Context context;

    public AddressBook(Context context) {
        AddressBook.context = context.getApplicationContext();
    }
}
