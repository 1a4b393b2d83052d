/*
 * Keeps one SQLite database for the whole app and fills it on first creation by running the
 * les.sql script from assets. It answers the list, content, favorite, lesson, own-word and quiz
 * queries. A caller-chosen table index maps each screen to a table, and the switches in
 * getLessons, getItems, getContentWithId and updateFavorite have to agree on that mapping. All
 * reads go through rows; writes go through getWritableDatabase and report failure as -1 or false.
 * Favorite filters use "favorite >= ?": "0" matches every row and "1" only favorites.
 */
package com.belbelio.edu.american.conversation.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.belbelio.edu.american.conversation.common.Config;
import com.belbelio.edu.american.conversation.common.EntryItem;
import com.belbelio.edu.american.conversation.common.Item;
import com.belbelio.edu.american.conversation.common.SectionItem;
import com.belbelio.edu.american.conversation.util.StorageUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The local database les.db, created from the asset les.sql. Every row comes back as a JSONObject
 * of strings, so flags read "1"/"0".
 */
public class DatabaseIO extends SQLiteOpenHelper implements KEYConstants {
    /**
     * The single instance, created lazily in database() under the class lock.
     */
    private static DatabaseIO instance;
    /**
     * Application context, used to read the asset script and the StorageUtil settings.
     */
    private final Context context;

    private DatabaseIO(Context ctx) {
        super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
        context = ctx;
    }

    public static synchronized DatabaseIO database(Context ctx) {
        // Keeping only the application context stops the singleton from holding on to the activity
        // passed in.
        if (instance == null) instance = new DatabaseIO(ctx.getApplicationContext());
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // The "\\A" delimiter makes next() return the whole stream as one token. Statements
            // are then split on a semicolon directly followed by a newline, so the script must
            // keep that layout. Blank pieces, such as the one after the final ";\n", are skipped.
            String sql = new Scanner(context.getAssets().open("les.sql"), "UTF-8").useDelimiter("\\A").next();
            for (String statement : sql.split(";\n")) {
                if (!statement.trim().isEmpty()) db.execSQL(statement);
            }
        } catch (IOException e) {
            // Wrapped as unchecked because onCreate cannot throw IOException. The exception leaves
            // the call that opened the database, so the database is not created.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns pages of 20 lessons, newest release first, with the higher id first on equal dates;
     * page 2 skips 40 rows. released is also returned under the desc key, which is the row's
     * subtitle.
     */
    public ArrayList<JSONObject> getHOME(int page, boolean favorite) {
        return rows("SELECT *, " + KEY_RELEASED + " AS \"" + KEY_DESC + "\" FROM " + KEY_TABLE_LESSON
                + " WHERE " + KEY_FAVORITE + " >= ? ORDER BY " + KEY_RELEASED + " DESC, " + KEY_ID
                + " DESC LIMIT 20 OFFSET ?", favorite ? "1" : "0", String.valueOf(20 * page));
    }

    public ArrayList<JSONObject> getLessons(int tableIndex, boolean favorite) {
        String fav = favorite ? "1" : "0";
        // Default columns for the plain word tables (37, 39, 40, 41), whose cases set only the
        // table.
        String title = KEY_WORD, desc = KEY_MEANING, table;
        switch (tableIndex) {
            case 28:
            case 30:
                // 28 and 30 list the same category table; getItems is what tells phrases from
                // words by the index. No favorite column is selected, so these rows show no
                // favorite button.
                return rows("SELECT " + KEY_ID + ", " + KEY_NAME + " AS " + KEY_TITLE + " FROM " + KEY_TABLE_MOST_CATEGORIES);
            case 33:
                return rows("SELECT " + KEY_ID + ", " + KEY_NAME + " AS " + KEY_TITLE + " FROM " + KEY_TABLE_TOPIC_IDIOMS);
            case 34:
                return rows("SELECT " + KEY_ID + ", " + KEY_NAME + " AS " + KEY_TITLE + ", " + KEY_FAVORITE + " FROM "
                        + KEY_TABLE_TOPIC + " WHERE " + KEY_FAVORITE + " >= ?", fav);
            case 42:
            case 43:
            case 44:
                // 42 reads the tenses table, 43 the grammars table, and 44 the third table;
                // getContentWithId uses the same mapping to fetch the text.
                table = tableIndex == 42 ? KEY_TABLE_TENSES : tableIndex == 43 ? KEY_TABLE_GRAMMARs : KEY_TABLE_GRAMUSE;
                return rows("SELECT " + KEY_ID + ", " + KEY_TITLE + ", " + KEY_FAVORITE + " FROM " + table
                        + " WHERE " + KEY_FAVORITE + " >= ?", fav);
            case 45:
                return rows("SELECT " + KEY_ID + ", " + KEY_WORD + " AS " + KEY_TITLE + ", " + KEY_FAVORITE + " FROM "
                        + KEY_TABLE_VOCABs + " WHERE " + KEY_FAVORITE + " >= ?", fav);
            case 32:
                title = KEY_PHRASE;
                table = KEY_TABLE_IDIOMS;
                break;
            case 35:
                title = KEY_BASEFORM;
                // SQLite's || joins the two forms as "past - participle". If either is NULL the
                // whole desc is NULL, and the row then has no subtitle.
                desc = KEY_PASTSIMPLE + " || ' - ' || " + KEY_PASTPART;
                table = KEY_TABLE_IVERB;
                break;
            case 36:
                title = KEY_PHRASE;
                table = KEY_TABLE_PROVERB;
                break;
            case 37:
                table = KEY_TABLE_SLANG;
                break;
            case 38:
                title = KEY_PHRASE;
                table = KEY_TABLE_PHRASALVERB;
                break;
            case 39:
                table = KEY_TABLE_SAT;
                break;
            case 40:
                table = KEY_TABLE_GRE;
                break;
            case 41:
                table = KEY_TABLE_GMAT;
                break;
            default:
                // Any other index is a lesson category. Config.items at tableIndex - 1 must be an
                // EntryItem whose title equals the lessons' category value; index 1 reads the
                // first item. An index past the list, or a SectionItem at that place, throws.
                return rows("SELECT *, " + KEY_RELEASED + " AS \"" + KEY_DESC + "\" FROM " + KEY_TABLE_LESSON + " WHERE "
                                + KEY_CATEGORY + " = ? AND " + KEY_FAVORITE + " >= ? ORDER BY " + KEY_RELEASED + " DESC, " + KEY_ID + " DESC",
                        ((EntryItem) Config.items.get(tableIndex - 1)).getTitle(), fav);
        }
        // Shared query for the word-like tables chosen in the cases above.
        return rows("SELECT " + KEY_ID + ", " + title + " AS " + KEY_TITLE + ", " + desc + " AS \"" + KEY_DESC + "\", "
                + KEY_FAVORITE + " FROM " + table + " WHERE " + KEY_FAVORITE + " >= ?", fav);
    }

    public ArrayList<JSONObject> getItems(int tableIndex, String parent, boolean favorite) {
        // Index 25 is pronunciation. parent is a section title from getPronunSections, and the
        // subquery maps it to the id whose detail rows come back in id order. With no match the
        // subquery yields NULL and no rows are returned.
        if (tableIndex == 25) {
            return rows("SELECT " + KEY_ID + ", " + KEY_TITLE + ", " + KEY_CONTENT + ", " + KEY_AUDIO + " FROM " + KEY_TABLE_PRONUN_DETAIL
                    + " WHERE " + KEY_CATID + " = (SELECT " + KEY_ID + " FROM " + KEY_TABLE_PRONUN + " WHERE " + KEY_TITLE + " = ?) ORDER BY " + KEY_ID, parent);
        }
        // With the HIDE_DEFINITION setting on, no desc column is selected and rows show no
        // subtitle. Otherwise desc is the meaning prefixed with "Definition: ".
        String cols = " AS " + KEY_TITLE + ", " + KEY_MEANING
                + (StorageUtil.loadBool(context, "HIDE_DEFINITION", false) ? "" : ", 'Definition: ' || " + KEY_MEANING + " AS \"" + KEY_DESC + "\"");
        // 34 returns one topic's phrases by topic id. Unlike the other cases, it selects no
        // favorite column and applies no favorite filter.
        if (tableIndex == 34) {
            return rows("SELECT " + KEY_ID + ", " + KEY_PHRASE + cols + " FROM " + KEY_TABLE_TOPIC_PHRASES + " WHERE " + KEY_TOPIC_ID + " = ?", parent);
        }
        // From here on cols ends with " FROM ", so each case appends only the table name and its
        // filter.
        cols += ", " + KEY_FAVORITE + " FROM ";
        String where = " WHERE " + KEY_FAVORITE + " >= ?";
        String fav = favorite ? "1" : "0";
        switch (tableIndex) {
            case 27:
                return rows("SELECT " + KEY_ID + ", " + KEY_PHRASE + cols + KEY_TABLE_MOST_PHRASES + where, fav);
            case 28:
                // 28 and 30 narrow 27 and 29 to one category. parent is the category id, bound
                // after the favorite flag in that order.
                return rows("SELECT " + KEY_ID + ", " + KEY_PHRASE + cols + KEY_TABLE_MOST_PHRASES + where + " AND " + KEY_CATID + " = ?", fav, parent);
            case 29:
                return rows("SELECT " + KEY_ID + ", " + KEY_WORD + cols + KEY_TABLE_MOST_WORDS + where, fav);
            case 30:
                return rows("SELECT " + KEY_ID + ", " + KEY_WORD + cols + KEY_TABLE_MOST_WORDS + where + " AND " + KEY_CATID + " = ?", fav, parent);
            case 33:
                // Idioms of one topic: parent is the topic name, which the subquery maps to its
                // id.
                return rows("SELECT " + KEY_ID + ", " + KEY_PHRASE + cols + KEY_TABLE_IDIOMS + where + " AND " + KEY_TOPIC_ID + " = (SELECT "
                        + KEY_ID + " FROM " + KEY_TABLE_TOPIC_IDIOMS + " WHERE " + KEY_NAME + " = ?)", fav, parent);
            default:
                // Every other index, 99 included, reads the own-word table.
                return rows("SELECT " + KEY_ID + ", " + KEY_WORD + cols + KEY_TABLE_OWNWORD + where, fav);
        }
    }

    public String getContentWithId(int id, int tableIndex) {
        // Any index other than 42 or 43 falls to the third table. 45 ignores it and returns the
        // vocab definition under the content name.
        String table = tableIndex == 42 ? KEY_TABLE_TENSES : tableIndex == 43 ? KEY_TABLE_GRAMMARs : KEY_TABLE_GRAMUSE;
        ArrayList<JSONObject> list = tableIndex == 45
                ? rows("SELECT " + KEY_DEFINITION + " AS " + KEY_CONTENT + " FROM " + KEY_TABLE_VOCABs + " WHERE " + KEY_ID + " = ?", String.valueOf(id))
                : rows("SELECT " + KEY_CONTENT + " FROM " + table + " WHERE " + KEY_ID + " = ?", String.valueOf(id));
        // Returns null when no row matches, or when the column is NULL and so absent from the row.
        return list.isEmpty() ? null : list.get(0).optString(KEY_CONTENT, null);
    }

    /**
     * Index 27 is both the "General" lesson category and MostPhrases: 27 updates the lesson, and
     * ItemAdapter passes its phrase list 27 as 28.
     */
    public int updateFavorite(int id, boolean wasFavorite, int tableIndex) {
        // 29 and 30 share the most-used words table. Any index not listed, lesson categories
        // included, updates the lesson table.
        String table;
        switch (tableIndex) {
            case 28: table = KEY_TABLE_MOST_PHRASES; break;
            case 29: case 30: table = KEY_TABLE_MOST_WORDS; break;
            case 32: case 33: table = KEY_TABLE_IDIOMS; break;
            case 34: table = KEY_TABLE_TOPIC; break;
            case 35: table = KEY_TABLE_IVERB; break;
            case 36: table = KEY_TABLE_PROVERB; break;
            case 37: table = KEY_TABLE_SLANG; break;
            case 38: table = KEY_TABLE_PHRASALVERB; break;
            case 39: table = KEY_TABLE_SAT; break;
            case 40: table = KEY_TABLE_GRE; break;
            case 41: table = KEY_TABLE_GMAT; break;
            case 42: table = KEY_TABLE_TENSES; break;
            case 43: table = KEY_TABLE_GRAMMARs; break;
            case 44: table = KEY_TABLE_GRAMUSE; break;
            case 45: table = KEY_TABLE_VOCABs; break;
            case 99: table = KEY_TABLE_OWNWORD; break;
            default: table = KEY_TABLE_LESSON; break;
        }
        try {
            ContentValues values = new ContentValues();
            // The new value is the opposite of wasFavorite, so the caller passes the state as it
            // was before the tap.
            values.put(KEY_FAVORITE, wasFavorite ? 0 : 1);
            // Returns the number of rows changed; that is 0 when the id does not exist.
            return getWritableDatabase().update(table, values, KEY_ID + " = ?", new String[]{String.valueOf(id)});
        } catch (Exception e) {
            // Any error, a failure to open the database included, becomes -1.
            return -1;
        }
    }

    /**
     * Marks a lesson opened (1) or unopened (0), with the same return rules as updateFavorite.
     */
    public int updateReadMark(int id, boolean opened) {
        try {
            ContentValues values = new ContentValues();
            values.put(KEY_OPENED, opened ? 1 : 0);
            return getWritableDatabase().update(KEY_TABLE_LESSON, values, KEY_ID + " = ?", new String[]{String.valueOf(id)});
        } catch (Exception e) {
            return -1;
        }
    }

    public boolean insertLesson(String title, String content, String category, String audio, String released) {
        // A lesson with the same title and release date is not inserted again, and false is
        // returned, so repeated imports add each lesson once.
        if (!rows("SELECT " + KEY_ID + " FROM " + KEY_TABLE_LESSON + " WHERE " + KEY_TITLE + " = ? AND " + KEY_RELEASED + " = ?",
                title, released).isEmpty()) return false;
        ContentValues values = new ContentValues();
        values.put(KEY_TITLE, title);
        values.put(KEY_CONTENT, content);
        values.put(KEY_CATEGORY, category);
        // An empty or null audio value is stored as NULL, so rows later leaves the audio key out
        // of that lesson.
        values.put(KEY_AUDIO, TextUtils.isEmpty(audio) ? null : audio);
        values.put(KEY_RELEASED, released);
        // insert reports failure as -1 rather than throwing.
        return getWritableDatabase().insert(KEY_TABLE_LESSON, null, values) != -1;
    }

    public boolean deleteOwnWord(int id) {
        // True only if a row with that id existed and was removed.
        return getWritableDatabase().delete(KEY_TABLE_OWNWORD, KEY_ID + " = ?", new String[]{String.valueOf(id)}) > 0;
    }

    public boolean storeOwnWord(int id, String word, String meaning) {
        ContentValues values = new ContentValues();
        values.put(KEY_WORD, word);
        values.put(KEY_MEANING, meaning);
        // id -1 means a new word. Any other id updates that row, and false is returned if it no
        // longer exists.
        if (id == -1) return getWritableDatabase().insert(KEY_TABLE_OWNWORD, null, values) != -1;
        return getWritableDatabase().update(KEY_TABLE_OWNWORD, values, KEY_ID + " = ?", new String[]{String.valueOf(id)}) > 0;
    }

    public ArrayList<Item> getPronunSections() {
        ArrayList<Item> items = new ArrayList<>();
        // Each pronunciation group becomes a section header, in id order; these titles are what
        // getItems(25, ...) matches as parent.
        for (JSONObject row : rows("SELECT " + KEY_TITLE + " FROM " + KEY_TABLE_PRONUN + " ORDER BY " + KEY_ID)) {
            items.add(new SectionItem(row.optString(KEY_TITLE)));
        }
        return items;
    }

    /**
     * count random vocabs, each with its definition and three other definitions as answers.
     */
    public ArrayList<JSONObject> getQuiz(int count) {
        ArrayList<JSONObject> quiz = new ArrayList<>();
        // ORDER BY RANDOM() with LIMIT picks count different words. If fewer words exist, the quiz
        // has fewer questions.
        ArrayList<JSONObject> words = rows("SELECT " + KEY_ID + ", " + KEY_WORD + ", " + KEY_DEFINITION + " FROM "
                + KEY_TABLE_VOCABs + " ORDER BY RANDOM() LIMIT ?", String.valueOf(count));
        try {
            for (JSONObject word : words) {
                ArrayList<String> answers = new ArrayList<>();
                answers.add(word.getString(KEY_DEFINITION));
                // The distractors are taken only from rows with another id, at most three of them.
                for (JSONObject other : rows("SELECT " + KEY_DEFINITION + " FROM " + KEY_TABLE_VOCABs + " WHERE "
                        + KEY_ID + " != ? ORDER BY RANDOM() LIMIT 3", word.getString(KEY_ID))) {
                    answers.add(other.getString(KEY_DEFINITION));
                }
                // The shuffle moves the right answer to a random place; AnswerItem.compare later
                // finds it by text equality with the correct value.
                Collections.shuffle(answers);
                JSONObject question = new JSONObject();
                // Questions are numbered from 1 in the order they are added.
                question.put(KEY_QNUMBER, quiz.size() + 1);
                question.put(KEY_QUESTION, word.getString(KEY_WORD));
                question.put(KEY_CORRECT, word.getString(KEY_DEFINITION));
                question.put(KEY_ANSWERS, new JSONArray(answers));
                quiz.add(question);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return quiz;
    }

    /**
     * Every column of every row as a string; a NULL column is left out of the row.
     */
    private ArrayList<JSONObject> rows(String sql, String... args) {
        ArrayList<JSONObject> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                JSONObject row = new JSONObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // getString gives the text form of numbers, so ids and flags come back as
                    // strings such as "1".
                    row.put(cursor.getColumnName(i), cursor.getString(i));
                }
                list.add(row);
            }
        } catch (JSONException e) {
            // A JSON error stops the reading, and the rows read so far are returned.
            e.printStackTrace();
        } finally {
            // Closed in finally, so the cursor is released even when reading stops early.
            cursor.close();
        }
        return list;
    }
}
