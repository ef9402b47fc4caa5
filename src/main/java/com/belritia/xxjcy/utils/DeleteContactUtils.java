/*
 * Works on one contact group by its row id. Both methods select Data rows with the
 * group-membership MIME type and that group id. getAllContactsByGroupId turns each row into a
 * ContactEntity carrying only a name. deleteContactForName narrows the same selection by display
 * name, gathers the raw contact ids and deletes each raw contact.
 */
package com.belritia.xxjcy.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.belritia.xxjcy.model.CloundCommunication.ContactEntity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Reads and removes the phone contacts of one contact group. Needs the READ_CONTACTS and
 * WRITE_CONTACTS permissions.
 */
public class DeleteContactUtils {

    /**
     * Shared selection; its two arguments are the membership MIME type and the group id as a
     * string.
     */
    private static final String MEMBER_OF_GROUP = ContactsContract.Data.MIMETYPE + "=? AND "
            + ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID + "=?";

    /**
     * The contacts that belong to the group, one entry per raw contact, with its display name.
     */
    public static List<ContactEntity> getAllContactsByGroupId(Context context, long groupId) {
        List<ContactEntity> list = new ArrayList<ContactEntity>();
        // One row per membership row. DISPLAY_NAME is the aggregated contact's name as exposed on
        // Data rows.
        Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                new String[]{ContactsContract.Data.RAW_CONTACT_ID, ContactsContract.Data.DISPLAY_NAME},
                MEMBER_OF_GROUP,
                new String[]{ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE,
                        String.valueOf(groupId)}, null);
        if (cursor == null) {
            // With no cursor from the provider, the result is an empty list.
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                ContactEntity entity = new ContactEntity();
                // Only the name is filled in.
                entity.setContactName(cursor.getString(1));
                list.add(entity);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Deletes every contact of the group whose display name is this name; other groups' contacts
     * of the same name stay.
     */
    public static void deleteContactForName(Context context, String name, long groupId) {
        if (name == null) {
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        // The set drops a raw id that shows up in more than one row, so each raw contact is
        // deleted once, in query order.
        Set<Long> rawIds = new LinkedHashSet<Long>();
        Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI,
                new String[]{ContactsContract.Data.RAW_CONTACT_ID},
                MEMBER_OF_GROUP + " AND " + ContactsContract.Data.DISPLAY_NAME + "=?",
                new String[]{ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE,
                        String.valueOf(groupId), name}, null);
        if (cursor == null) {
            // With no cursor, nothing is deleted.
            return;
        }
        try {
            while (cursor.moveToNext()) {
                rawIds.add(cursor.getLong(0));
            }
        } finally {
            cursor.close();
        }
        for (Long rawId : rawIds) {
            // Deletes the whole raw contact, with all its data, not only its membership in this
            // group.
            resolver.delete(ContactsContract.RawContacts.CONTENT_URI,
                    ContactsContract.RawContacts._ID + "=?", new String[]{String.valueOf(rawId)});
        }
    }
}
