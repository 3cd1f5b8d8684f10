package club.dorririo.app.xuhtdx0.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The search history of one user (username), newest first, in the SQLite database records.db.
 * Searching a term again moves it to the top. Each change is told to the NotifyDataChanged set.
 */
public class RecordsDao {
    private static final String TABLE = "records";
    private final RecordSQLiteOpenHelper helper;
    private final String username;
    private SQLiteDatabase db;
    private NotifyDataChanged notifyDataChanged;

    public RecordsDao(Context context, String username) {
        this.helper = new RecordSQLiteOpenHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        this.username = username;
    }

    private synchronized SQLiteDatabase db() {
        if (db == null || !db.isOpen()) {
            db = helper.getWritableDatabase();
        }
        return db;
    }

    /** Saves keyword as the user's newest search. */
    public void addRecords(String keyword) {
        SQLiteDatabase d = db();
        d.delete(TABLE, "username = ? AND keyword = ?", new String[]{username, keyword});
        ContentValues values = new ContentValues();
        values.put("username", username);
        values.put("keyword", keyword);
        d.insert(TABLE, null, values);
        changed();
    }

    /** The user's newest length searches, newest first. */
    public List<String> getRecordsByNumber(int length) {
        List<String> list = new ArrayList<>();
        Cursor c = db().query(TABLE, new String[]{"keyword"}, "username = ?", new String[]{username},
                null, null, "_id DESC", String.valueOf(length));
        try {
            while (c.moveToNext()) {
                list.add(c.getString(0));
            }
        } finally {
            c.close();
        }
        return list;
    }

    public void deleteRecord(String keyword) {
        if (db().delete(TABLE, "username = ? AND keyword = ?", new String[]{username, keyword}) > 0) {
            changed();
        }
    }

    public void deleteUsernameAllRecords() {
        db().delete(TABLE, "username = ?", new String[]{username});
        changed();
    }

    public synchronized void closeDatabase() {
        if (db != null && db.isOpen()) {
            db.close();
        }
        db = null;
    }

    public void setNotifyDataChanged(NotifyDataChanged notifyDataChanged) {
        this.notifyDataChanged = notifyDataChanged;
    }

    public void removeNotifyDataChanged() {
        notifyDataChanged = null;
    }

    private void changed() {
        if (notifyDataChanged != null) {
            notifyDataChanged.notifyDataChanged();
        }
    }

    public interface NotifyDataChanged {
        void notifyDataChanged();
    }

    static class RecordSQLiteOpenHelper extends SQLiteOpenHelper {
        RecordSQLiteOpenHelper(Context context) {
            super(context, "records.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT NOT NULL, keyword TEXT NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
