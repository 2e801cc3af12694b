/*
 * Manages a prepackaged SQLite file named horoskop.db. createDatabase copies the file from the
 * app's assets into the databases folder when no openable copy exists there. openDatabase opens
 * that copy read-write into a field, and close releases the field along with the helper's own
 * handle. The path is held in a static field that each constructor call sets, so all instances
 * share the last value computed. onCreate does nothing, because the tables come from the copied
 * file.
 */
package com.syrora.dmghoroskop;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@SuppressWarnings("WeakerAccess")
public class HoroskopDatabaseHelper extends SQLiteOpenHelper {

    public static String DB_NAME = "horoskop.db";
    private static String dbPath = "";
    private static String OLD_DB_NAME = "horoskop1.db";
    private SQLiteDatabase database;
    private Context context = null;


    public HoroskopDatabaseHelper(Context context) {
        super(context, DB_NAME, null, 1);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            dbPath = context.getApplicationInfo().dataDir + "/databases/";
        }
        else {
            dbPath = context.getFilesDir().getPath() + context.getPackageName() + "/databases/";
        }

        this.context = context;

    }

    /**
     * Existence is tested by trying to open the file. Any SQLiteException, such as one for a
     * missing file, counts as absent, and a successful open is closed at once.
     */
    private boolean databaseExists() {

        SQLiteDatabase db = null;

        try {
            db = SQLiteDatabase.openDatabase(dbPath + DB_NAME, null,
                    SQLiteDatabase.OPEN_READWRITE);
        } catch (SQLiteException ignored) {}

        if (db != null) {
            db.close();
        }

        return db != null;
    }

    private void copyDatabase() throws IOException {

        InputStream in = context.getAssets().open(DB_NAME);
        String file = dbPath + DB_NAME;

        OutputStream out = new FileOutputStream(file);

        // The copy works in 1024-byte chunks until read returns -1, writing only the bytes read on
        // each pass.
        byte[] buffer = new byte[1024];
        int length;

        while((length = in.read(buffer)) != -1) {
            if (length > 0) {
                out.write(buffer, 0, length);
            }
        }
        out.flush();
        out.close();
        in.close();
    }

    public void createDatabase() {

        if (!databaseExists()) {
            // Opening and closing through SQLiteOpenHelper first creates the database file and its
            // folder, and copyDatabase then overwrites that file with the asset.
            this.getWritableDatabase().close();
            try {
                copyDatabase();
            }
            catch (IOException e) {
                // A failed copy becomes an Error, which is not caught by code that catches only
                // Exception.
                throw new Error("Error copying database");
            }
        }
    }

    @Override
    public synchronized void close() {
        // database is set only by openDatabase. It is closed here as well as the helper's own
        // handle.
        if(database != null) {
            database.close();
        }
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {}

    public void deleteOldDatabase() {

        String file = dbPath + OLD_DB_NAME;

        context.getDatabasePath(file).delete();
    }

    public void openDatabase() {

        database = SQLiteDatabase.openDatabase(dbPath + DB_NAME, null,
                SQLiteDatabase.OPEN_READWRITE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {

        // The version passed to super is fixed at 1, so this runs only if that number is raised.
        if (newVer > oldVer) {
            deleteOldDatabase();
        }
    }

}
