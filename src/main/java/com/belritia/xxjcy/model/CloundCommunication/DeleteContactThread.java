/*
 * Runs on its own thread, scanning every contact group and deleting, one by one by name, the
 * contacts of each group titled "检务云", then reports completion. The callback runs on this worker
 * thread after the cursor is closed, so any UI work it does must be posted to the main thread.
 */
package com.belritia.xxjcy.model.CloundCommunication;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.belritia.xxjcy.utils.DeleteContactUtils;

import java.util.List;

public class DeleteContactThread extends Thread {

    private Context CTX;
    private CompleteCallback callback;

    public DeleteContactThread(Context context, CompleteCallback callback) {
        CTX = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        super.run();
        Cursor cursorTemp = CTX.getContentResolver().query(ContactsContract.Groups.CONTENT_URI,
                null, null, null, null);
        // 遍历所有群组
        while (cursorTemp.moveToNext()) {
            /** 1、获取群组名称 */
            String title = cursorTemp.getString(cursorTemp
                    .getColumnIndex(ContactsContract.Groups.TITLE));
            // 2、获取群组数量（结果未使用）
            cursorTemp.getCount();
            /** 3、如果为"检务云"群组，删除其下所有联系人 */
            if (title != null && title.equals("检务云")) {
                long groupId = cursorTemp.getLong(cursorTemp
                        .getColumnIndex(ContactsContract.Groups._ID));
                // Contacts are fetched by group id and deleted by name within that group; a null
                // or empty list deletes nothing.
                List<ContactEntity> list = DeleteContactUtils
                        .getAllContactsByGroupId(CTX, groupId);
                if (list != null && list.size() > 0) {
                    for (ContactEntity contact : list) {
                        DeleteContactUtils.deleteContactForName(CTX,
                                contact.getContactName(), groupId);
                    }
                }
            }
        }
        cursorTemp.close();
        // A null callback is allowed and simply skipped.
        if (callback != null) {
            callback.onsuccess();
        }
    }
}
