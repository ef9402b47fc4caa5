/*
 * Copies a list of contacts into the phone's contacts provider. BatchAddContact first finds or
 * inserts the group through getOrCreateGroup. addContactOps then appends each contact's inserts to
 * an operation list, which is applied in chunks of 50 contacts. Each contact becomes one raw
 * contact with no account. Its name, number, company and group membership are data rows that point
 * back to that raw contact's insert.
 */
package com.belritia.xxjcy.utils;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.belritia.xxjcy.model.CloundCommunication.Tb_contacts;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes the address book into the phone's contacts, all in the contact group "检务云" (the group
 * DeleteContactThread clears). Needs the WRITE_CONTACTS and READ_CONTACTS permissions.
 */
public class AddContactUtils {

    /**
     * The group is matched by this exact title among groups not marked deleted.
     */
    public static final String GROUP_TITLE = "检务云";

    /** Contacts per applyBatch call, so one batch stays well under the provider's limits. */
    private static final int CONTACTS_PER_BATCH = 50;

    /**
     * Adds each contact (name, mobile number, unit as its company) as a new phone contact in the
     * "检务云" group, creating the group first if the phone has none.
     */
    public static void BatchAddContact(Context context, List<Tb_contacts> list)
            throws RemoteException, OperationApplicationException {
        if (list == null || list.isEmpty()) {
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        // Looked up once per call. A result of −1 skips the membership rows, so contacts are still
        // added but with no group.
        long groupId = getOrCreateGroup(resolver);
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        // Counts contacts, not operations. Each contact adds 2 to 5 operations, so a full batch
        // holds 100 to 250.
        int inBatch = 0;
        for (Tb_contacts contact : list) {
            addContactOps(ops, contact, groupId);
            inBatch++;
            if (inBatch == CONTACTS_PER_BATCH) {
                // Back references are indexes into the list being applied, so a fresh list per
                // batch keeps each rawIndex valid. A throwing batch stops the loop, and the
                // batches before it are already applied.
                resolver.applyBatch(ContactsContract.AUTHORITY, ops);
                ops = new ArrayList<ContentProviderOperation>();
                inBatch = 0;
            }
        }
        // The leftover contacts: 120 contacts give batches of 50, 50, then these 20.
        if (!ops.isEmpty()) {
            resolver.applyBatch(ContactsContract.AUTHORITY, ops);
        }
    }

    private static void addContactOps(ArrayList<ContentProviderOperation> ops, Tb_contacts contact, long groupId) {
        // The position of this contact's raw contact insert in ops. The data rows take its new id
        // through withValueBackReference.
        int rawIndex = ops.size();
        // Null account type and name make a local contact that belongs to no sync account.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());
        // The name row is always written, even when the name is null or empty.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawIndex)
                .withValue(ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, contact.getName())
                .build());
        // An empty or null number or unit adds no row.
        if (!TextUtils.isEmpty(contact.getNumber())) {
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawIndex)
                    .withValue(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, contact.getNumber())
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
                            ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                    .build());
        }
        if (!TextUtils.isEmpty(contact.getUnitName())) {
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawIndex)
                    .withValue(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Organization.COMPANY, contact.getUnitName())
                    .withValue(ContactsContract.CommonDataKinds.Organization.TYPE,
                            ContactsContract.CommonDataKinds.Organization.TYPE_WORK)
                    .build());
        }
        // Only a real group id gets a membership row.
        if (groupId > 0) {
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawIndex)
                    .withValue(ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID, groupId)
                    .build());
        }
    }

    /**
     * Id of the (not deleted) "检务云" group, inserted when missing; -1 when the provider refuses.
     */
    private static long getOrCreateGroup(ContentResolver resolver) {
        // The DELETED=0 condition keeps a deleted but not yet purged group from being reused.
        Cursor cursor = resolver.query(ContactsContract.Groups.CONTENT_URI,
                new String[]{ContactsContract.Groups._ID},
                ContactsContract.Groups.TITLE + "=? AND " + ContactsContract.Groups.DELETED + "=0",
                new String[]{GROUP_TITLE}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // If several groups share the title, the first row returned is used.
                    return cursor.getLong(0);
                }
            } finally {
                cursor.close();
            }
        }
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Groups.TITLE, GROUP_TITLE);
        values.put(ContactsContract.Groups.GROUP_VISIBLE, 1);
        Uri uri = resolver.insert(ContactsContract.Groups.CONTENT_URI, values);
        if (uri == null) {
            return -1;
        }
        try {
            // The new row's URI ends in its id, so …/groups/12 gives 12.
            return Long.parseLong(uri.getLastPathSegment());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
