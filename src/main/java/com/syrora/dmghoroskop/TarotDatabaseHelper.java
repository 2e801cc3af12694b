package com.syrora.dmghoroskop;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TarotDatabaseHelper extends SQLiteOpenHelper {
    private static String dataPath = "";
    private static String databaseName = "tarot1.db";
    private SQLiteDatabase database;
    private Context context = null;

    /**
     * Constructor
     * Takes and keeps a reference of the passed context in order to access to the application assets
     * and resources.
     * @param context
     */
    public TarotDatabaseHelper(Context context) {
        super(context, "tarot.db", null, 1);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            dataPath  = context.getApplicationInfo().dataDir + "/databases/";
        }
        else
            dataPath = context.getFilesDir().getPath() + context.getPackageName() + "/databases/";

        this.context = context;
    }

    /**
     * Any SQLiteException, not only a missing file, counts as absent and leads to a fresh copy.
     */
    private boolean checkDatabase() {
        SQLiteDatabase tempDB = null;
        try {
            tempDB = SQLiteDatabase.openDatabase(dataPath + "tarot.db", null,
                    SQLiteDatabase.OPEN_READWRITE);
        } catch (SQLiteException e) {
            // database doesn't exist yet.
        }
        if (tempDB != null) {
            tempDB.close();
        }

        return tempDB != null;
    }

    /**
     * Copies database from local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transferring bytestream.
     * */
    private void copyDatabase() throws IOException
    {
        //Open your local db as the input stream
        InputStream myInput = context.getAssets().open("tarot.db");
        // Path to the just created empty db
        String outFileName = dataPath + "tarot.db";
        //Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);
        //transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        // Copies in 1024-byte chunks until read returns -1; FileOutputStream truncates the target
        // first.
        while ((length = myInput.read(buffer))!=-1)
        {
            if(length > 0) {
                myOutput.write(buffer, 0, length);
            }
        }
        //Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    /**
     * Copies the asset only when no database can be opened at dataPath. An existing file is kept
     * even if the asset changes. Must run before openDatabase.
     */
    public void prepareDatabase() {
        boolean dbExist = checkDatabase();
        if (!dbExist) {
            // Creates the helper's database file, which onCreate leaves empty, and its directory
            // so the copy below has a place to write. The handle is closed before the asset
            // overwrites the file.
            this.getWritableDatabase().close();
            // Copy the database from assets
            try {
                copyDatabase();
            } catch (IOException e) {
                // Wrapped in Error, an unchecked type that catch (Exception) blocks do not catch.
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * Opens the SQLite database for reading and writing and keeps it for queries.
     */
    public void openDatabase() {
        String myPath = dataPath + "tarot.db";
        // Opens the file directly rather than through the helper; query needs this call first, or
        // database is null.
        database = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    @Override
    public synchronized void close() {
        // Closes the handle from openDatabase as well as any the helper holds.
        if(database != null)
            database.close();
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {}

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The version passed to super is 1, so this runs only for a database stored with a lower
        // version.
        if (newVersion > oldVersion) {
            deleteDatabase();
        }
    }

    public void deleteDatabase() {
        File file = context.getDatabasePath(dataPath + databaseName);
        file.delete();
    }

    public Cursor query(String query) {
        // Runs the SQL as given with no bound arguments; the caller closes the returned Cursor.
        return database.rawQuery(query, null);
    }

}
