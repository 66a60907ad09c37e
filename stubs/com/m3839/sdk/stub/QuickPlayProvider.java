/*
 * Stand-in for the quick-play host's content provider (authority com.hykb.hostgame), which lives in
 * the host app and can't be had here. A test registers it with Robolectric.setupContentProvider.
 * "getAuth" answers the host's signed-in user (one that LoginStub issued) in the cursor's extras;
 * "kill_<package>" records the package the SDK asked the host to end.
 */
package com.m3839.sdk.stub;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

public final class QuickPlayProvider extends ContentProvider {

    /** The host's signed-in user; null answers an empty bundle. */
    public static LoginStub.User user;
    /** The package of the last kill request, or null. */
    public static String killed;

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String path = uri.getLastPathSegment();
        if (path.startsWith("kill_")) {
            killed = path.substring("kill_".length());
            return null;
        }
        MatrixCursor cursor = new MatrixCursor(new String[0]);
        if (user != null) {
            Bundle extras = new Bundle();
            extras.putString("user_info_sdk_id", user.uid);
            extras.putString("user_info_sdk_token", user.token);
            extras.putString("user_info_sdk_type", user.type);
            extras.putString("user_info_sdk_nick", user.nick);
            cursor.setExtras(extras);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
