/*
 * Resolves a Uri to a file path string. File Uris return their own path, and schemes other than
 * content return null. Content Uris are looked up through the DATA column of the ContentResolver;
 * document Uris from the media and downloads providers are first mapped to a Uri that can be
 * queried. Every failure returns null.
 */
package zd.cornermemory.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 选图返回的 Uri 转成文件路径：file: 直接取路径，content: 由媒体库或文档提供者查出，查不到返回 null
 */
public class Uri2PathUtil {

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (!"content".equalsIgnoreCase(uri.getScheme())) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            // Document ids are split on the colon. For a media id such as image:42, the second
            // part, 42, becomes the _ID filter in the external images table.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if ("com.android.providers.media.documents".equals(uri.getAuthority()) && split.length == 2) {
                return query(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
            }
            if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                try {
                    // The last part of the id must parse as a long to be appended to the public
                    // downloads Uri; any other id returns null.
                    Uri download = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(split[split.length - 1]));
                    return query(context, download, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            return null;
        }
        return query(context, uri, null, null);
    }

    private static String query(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.Images.Media.DATA};
        // try-with-resources closes the cursor on every path, and any exception from the query or
        // from the column lookup returns null.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
