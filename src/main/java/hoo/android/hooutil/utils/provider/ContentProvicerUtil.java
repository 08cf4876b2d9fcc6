package hoo.android.hooutil.utils.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class ContentProvicerUtil {

    /**
     * 删
     * @param context
     * @param uriDeleteData
     * @param where
     * @return
     */
    public static int deleteData(Context context, Uri uriDeleteData, String where) {
        // selectionArgs is null, so where must be a full clause with values written in and no ?
        // placeholders.
        return context.getContentResolver().delete(uriDeleteData, where, null);
    }

    /**
     * 改
     * @param context
     * @param uriChangeData
     * @param where
     * @param argsValue
     * @return
     */
    public static int updateData(Context context, Uri uriChangeData, String where, ContentValues argsValue) {
        // Same rule as deleteData: no selection args are passed, so where carries its own values.
        return context.getContentResolver().update(uriChangeData, argsValue, where, null);
    }

    /**
     * 查
     * @param context
     * @param uriQueryData
     * @param where
     * @return
     */
    public static Cursor selectData(Context context, Uri uriQueryData, String where) {
        // A null projection asks for all columns. The caller owns the returned Cursor, which may
        // be null, and must close it.
        return context.getContentResolver().query(uriQueryData, null, where, null, null);
    }

    public static Uri insertData(Context context, Uri uriChangeData, ContentValues argsValue) {
        return context.getContentResolver().insert(uriChangeData, argsValue);
    }
}
