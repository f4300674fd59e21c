package com.almebex.picture.editor;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

/**
 * The media store for tests: takes the rows the editors insert with their "_data" file path,
 * which Robolectric's own media provider refuses.
 */
public class MediaRows extends ContentProvider {
    /**
     * Counts inserts on this provider instance; 0 until the first insert.
     */
    private long lastId;

    /**
     * Package-private, so only tests in this package call it; it must run before the code under
     * test inserts anything.
     */
    static void install() {
        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        // Returning true tells the platform the provider loaded.
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Pre-increment, so the first insert gets id 1 and the second id 2; the values are
        // dropped.
        return ContentUris.withAppendedId(uri, ++lastId);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // A null cursor: a query finds no rows object at all.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
