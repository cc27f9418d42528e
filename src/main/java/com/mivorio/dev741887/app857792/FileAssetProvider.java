/*
 * Content provider that serves files from the app's assets, taking the asset name from the URI
 * path minus its leading slash. The two asset-open calls return the descriptor from
 * AssetManager.openFd and turn any IOException into a FileNotFoundException with a localized
 * message. query returns a one-row cursor describing the asset, and every entry is typed
 * image/jpeg. insert, delete, update and openFile return null or 0 and change nothing.
 */
package com.mivorio.dev741887.app857792;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    /**
     * Set in onCreate, which the platform calls before the provider serves any request.
     */
    private AssetManager assetManager;

    private static String buildErrorMessage(Uri uri) {
        // Static, so the message comes from the application instance rather than the provider's
        // context.
        Context context = MivorioApplication.getInstance();
        return context.getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // The same fixed type for every URI, matching the mime_type value that query reports.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Example: path /img/a.jpg becomes asset name img/a.jpg.
        String filename = uri.getPath().substring(1);
        if (filename != null) {
            try {
                // openFd works only for assets stored uncompressed in the package; otherwise it
                // throws IOException, which is reported as FileNotFoundException.
                return assetManager.openFd(filename);
            } catch (IOException e) {
                throw new FileNotFoundException(buildErrorMessage(uri));
            }
        }
        throw new FileNotFoundException(buildErrorMessage(uri));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mode, Bundle opts) throws FileNotFoundException {
        // Same lookup as openAssetFile; mode and opts are not used.
        String filename = uri.getPath().substring(1);
        if (filename != null) {
            try {
                return assetManager.openFd(filename);
            } catch (IOException e) {
                throw new FileNotFoundException(buildErrorMessage(uri));
            }
        }
        throw new FileNotFoundException(buildErrorMessage(uri));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Stays 0 when the asset cannot be opened, and that also drops the _size column.
        long length = 0;
        String filename = uri.getPath().substring(1);
        if (filename != null) {
            try {
                AssetFileDescriptor fd = assetManager.openFd(filename);
                if (fd != null) {
                    length = fd.getLength();
                    try {
                        // Only the length is needed, so the descriptor is closed right away and
                        // close errors are ignored.
                        fd.close();
                    } catch (IOException e) {
                    }
                }
            } catch (IOException e2) {
            }
        }
        // The size column is only reported when the asset length is known.
        String[] columnNames = length == 0 ? new String[]{"_display_name", "mime_type", "_data"} : new String[]{"_display_name", "_size", "mime_type", "_data"};
        MatrixCursor cursor = new MatrixCursor(columnNames);
        // Values line up with the chosen column names, and the display name and _data are both the
        // last path segment: for /img/a.jpg, that is a.jpg.
        Object[] columnValues = length == 0 ? new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()} : new Object[]{uri.getLastPathSegment(), Long.valueOf(length), "image/jpeg", uri.getLastPathSegment()};
        cursor.addRow(columnValues);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
