package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prirazo.textphoto.image.ThemeManager;

import java.util.ArrayList;

/**
 * The saved pictures of ImageActivity. Each row has a kind (1 for a template) and a list (1 for
 * "my templates", 0 for "recent"); each list is read newest first, the order that positions
 * refer to.
 */
public class ThemeDatabase extends SQLiteOpenHelper {

    private static final int KIND_THEME = 1;
    private static final String[] COLUMNS = { "_id", "template", "width", "height" };
    private static final String WHERE_LIST = "kind = ? AND list = ?";
    private static final String NEWEST_FIRST = "_id DESC";

    private SQLiteDatabase db;

    public ThemeDatabase(Context context) {
        super(context, "themes.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE themes (_id INTEGER PRIMARY KEY AUTOINCREMENT, kind INTEGER NOT NULL, "
                   + "list INTEGER NOT NULL, template INTEGER NOT NULL, width INTEGER NOT NULL, "
                   + "height INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        db = getWritableDatabase();
    }

    private static String[] listArgs(int kind, int list) {
        return new String[] { String.valueOf(kind), String.valueOf(list) };
    }

    public ArrayList<ThemeManager> getThemes(int list) {
        ArrayList<ThemeManager> themes = new ArrayList<>();
        try (Cursor cursor = db.query("themes", COLUMNS, WHERE_LIST, listArgs(KIND_THEME, list), null, null, NEWEST_FIRST)) {
            while (cursor.moveToNext()) {
                ThemeManager theme = new ThemeManager(cursor.getInt(1));
                theme.setSize(cursor.getInt(2), cursor.getInt(3));
                themes.add(theme);
            }
        }
        return themes;
    }

    private long insert(ThemeManager theme, int list) {
        ContentValues values = new ContentValues();
        values.put("kind", KIND_THEME);
        values.put("list", list);
        values.put("template", theme.getTemplate());
        values.put("width", theme.getWidth());
        values.put("height", theme.getHeight());
        return db.insert("themes", null, values);
    }

    /** Adds the theme to "my templates"; the row id, negative when it failed. */
    public long insertTheme(ThemeManager theme) {
        return insert(theme, 1);
    }

    public void addRecentTheme(ThemeManager theme) {
        insert(theme, 0);
    }

    public void deleteThemes(int kind, int list) {
        db.delete("themes", WHERE_LIST, listArgs(kind, list));
    }

    /** Deletes the item at position in the list's getThemes order. */
    public void deleteTheme(int position, int kind, int list) {
        try (Cursor cursor = db.query("themes", COLUMNS, WHERE_LIST, listArgs(kind, list), null, null, NEWEST_FIRST)) {
            if (cursor.moveToPosition(position)) {
                db.delete("themes", "_id = ?", new String[] { cursor.getString(0) });
            }
        }
    }
}
