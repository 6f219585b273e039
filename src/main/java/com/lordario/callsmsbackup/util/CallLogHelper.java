package com.lordario.callsmsbackup.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.CallLog;

public class CallLogHelper {

    /**
     * Every column of every call in the phone's call log, newest first.
     */
    public static Cursor getAllCallLogs(ContentResolver contentResolver) {
        return contentResolver.query(CallLog.Calls.CONTENT_URI, null, null, null, CallLog.Calls.DATE + " DESC");
    }
}
