/*
 * Keeps a local SQLite database of games, game types and the gameusers table, and answers the
 * app's lookups. The nested OpenHelper builds the three tables and fills them from raw text
 * resources when the database is first created, or again after a version bump. The constructor
 * must run first: it stores the Context that OpenHelper's onCreate reads and opens the database
 * that every query method uses. List methods return rows as semicolon-joined strings, usually
 * "id;name;type". Set_Rating and AddToHistory write back the values that GamesByRating and
 * GamesByLastViewed read.
 */
package com.norranix.app.gamerules;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class DataHelper
{
    private static final String DATABASE_NAME = "gamerulesdb";
    private static final int DATABASE_VERSION = 3;
    /**
     * Static so the static nested OpenHelper can read resources in onCreate; each new DataHelper
     * overwrites it.
     */
    private static Context context;

    private SQLiteDatabase db;
    private SQLiteStatement insertStmt;

    public DataHelper(Context context)
    {
        // Must be set before the helper opens the database, because opening can run onCreate,
        // which reads this field.
        this.context = context;
        OpenHelper openHelper = new OpenHelper(this.context);
        // Opening runs onCreate on first use, or onUpgrade when the stored version is below
        // DATABASE_VERSION, before any query below.
        this.db = openHelper.getWritableDatabase();
    }
	
    /**
     * Each entry is "id;typename;id", with the id repeated, sorted by type name; a row with id 4
     * and name "Card" gives "4;Card;4".
     */
    public List<String> GameTypes()
    {
        List<String> list = new ArrayList<String>();
        String order = "typename";
        Cursor cursor = this.db.query("gametypes", new String[] {"id", "typename"}, null, null, null, null, order );
        if (cursor.moveToFirst()) {
            do {
                list.add(String.valueOf(cursor.getInt(0)) + ";" + cursor.getString(1) + ";" + (String.valueOf(cursor.getInt(0))));
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return list;
    }

    /**
     * Entries are "id;userdesc" in the order the query returns them, since no ordering is given.
     */
    public List<String> GameUsers()
    {
        List<String> list = new ArrayList<String>();
        Cursor cursor = this.db.query("gameusers", new String[] {"id", "userdesc"}, null, null, null, null, null );
        if (cursor.moveToFirst()) {
            do {
                list.add(String.valueOf(cursor.getInt(0)) + ";" + cursor.getString(1));
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return list;
    }
    
    /**
     * Entries are "id;gamename;gametype" for one type, sorted by name, with the type id read back
     * as a string.
     */
    public List<String> GamesByType(int gametype)
    {
        List<String> list = new ArrayList<String>();
        String constraint = "gametype = '" + gametype + "'" ;
        String order = "gamename";
        Cursor cursor = this.db.query("games", new String[] {"id", "gamename", "gametype"}, constraint, null, null, null, order);
        if (cursor.moveToFirst()) {
            do {
                list.add(String.valueOf(cursor.getInt(0)) + ";" + cursor.getString(1) + ";" + cursor.getString(2));
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return list;
    }
    
    /**
     * Seeding stores rating 0, so only games given a positive rating through Set_Rating appear,
     * highest first. The middle field joins rating and name: id 7, rating 4.5, name "Tag", type 2
     * gives "7;4.5 - Tag;2".
     */
    public List<String> GamesByRating()
    {
        List<String> list = new ArrayList<String>();
        String order = "rating DESC";
        String constraint = "rating > 0" ;
        Cursor cursor = this.db.query("games", new String[] {"id", "gamename", "gametype", "rating"}, constraint, null, null, null, order );
        if (cursor.moveToFirst()) {
            do {
                list.add(String.valueOf(cursor.getInt(0)) + ";" + String.valueOf(cursor.getFloat(3)) + " - " + cursor.getString(1) + ";" + cursor.getString(2));
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return list;
    }

    /**
     * A value of -1 means "any" for gametype or users, and an empty constraint returns every game.
     * Other negative values match none of the three branches: gametype -2 with users 3 leaves the
     * constraint empty, so all games are returned. The word filter is a case-sensitive substring
     * test and word must be non-null.
     */
    public List<String> Search(int gametype, int users, String word)
    {
        List<String> list = new ArrayList<String>();
        String constraint = "";
        if (gametype > -1 && users > -1) {
            constraint = "gametype = '" + gametype + "' and gameuser = '" + users + "'" ;
        }
        if (gametype > -1 && users == -1) {
            constraint = "gametype = '" + gametype + "'" ;
        }
        if (users > -1 && gametype == -1) {
            constraint = "gameuser = '" + users + "'" ;
        }
        Cursor cursor = this.db.query("games", new String[] {"id", "gamename", "gametype"}, constraint , null, null, null, null );
        if (cursor.moveToFirst()) {
            do {
            	// An empty word keeps every row; otherwise the name is checked first and the
            	// description only when the name misses.
            	if (!word.equals("")) {
            		if (cursor.getString(1).contains(word)) {
            			list.add(String.valueOf(cursor.getInt(0)) + ";" + cursor.getString(1) + ";" + cursor.getString(2));
	            	} else {
	            		// Runs one extra query per row whose name does not contain the word.
	            		String fulldesc = Get_GameDesctiption(cursor.getInt(0));
	            		if (fulldesc.contains(word)) {
	            			list.add(String.valueOf(cursor.getInt(0)) + ";" + cursor.getString(1) + ";" + cursor.getString(2));
	            		}
	            	}
            	} else {
            		list.add(String.valueOf(cursor.getInt(0)) + ";" + cursor.getString(1) + ";" + cursor.getString(2));
            	}
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return list;
    }
	
	/**
	 * Expects a row with this id; the result of moveToFirst is not checked before reading column
	 * 0.
	 */
	public String Get_GameDesctiption(int gameid)
    {
        String retstr;
        String datasource= "games";
        String constraint = "id = '" + gameid + "'" ;
        Cursor cursor = this.db.query(datasource, new String[] {"gamedesc"}, constraint , null, null, null, null );
        cursor.moveToFirst();        
        retstr = cursor.getString(0);        
        cursor.close();
        return retstr;
    }
    
    public String Get_GameName(int gameid)
    {
        String retstr;
        String datasource= "games";
        String constraint = "id = '" + gameid + "'" ;
        Cursor cursor = this.db.query(datasource, new String[] {"gamename"}, constraint , null, null, null, null );
        cursor.moveToFirst();        
        retstr = cursor.getString(0);        
        cursor.close();
        return retstr;
    }
    
    public String Get_GameTypeByTypeID(int typeid)
    {
        String retstr;
        String datasource= "gametypes";
        String constraint = "id = '" + typeid + "'" ;
        Cursor cursor2 = this.db.query(datasource, new String[] {"typename"}, constraint , null, null, null, null );
        cursor2.moveToFirst();
        retstr = cursor2.getString(0);        
        cursor2.close();
        return retstr;
    } 
    
    /**
     * Two lookups: the type id stored on the game, then that id's name in gametypes.
     */
    public String Get_GameType(int gameid)
    {
        String retstr;
        String datasource= "games";
        String constraint = "id = '" + gameid + "'" ;
        Cursor cursor = this.db.query(datasource, new String[] {"gametype"}, constraint , null, null, null, null );
        cursor.moveToFirst();
        int typeid = cursor.getInt(0);        
        cursor.close();
        datasource= "gametypes";
        constraint = "id = '" + typeid + "'" ;
        Cursor cursor2 = this.db.query(datasource, new String[] {"typename"}, constraint , null, null, null, null );
        cursor2.moveToFirst();
        retstr = cursor2.getString(0);        
        cursor2.close();
        return retstr;
    }
    
    /**
     * Same two-step lookup as Get_GameType, going through gameuser into gameusers.
     */
    public String Get_GameUsers(int gameid)
    {
        String retstr;
        String datasource= "games";
        String constraint = "id = '" + gameid + "'" ;
        Cursor cursor = this.db.query(datasource, new String[] {"gameuser"}, constraint , null, null, null, null );
        cursor.moveToFirst();
        int gameuserid = cursor.getInt(0);        
        cursor.close();
        datasource= "gameusers";
        constraint = "id = '" + gameuserid + "'" ;
        Cursor cursor2 = this.db.query(datasource, new String[] {"userdesc"}, constraint , null, null, null, null );
        cursor2.moveToFirst();
        retstr = cursor2.getString(0);        
        cursor2.close();
        return retstr;
    }
    
    /**
     * Returns 0 for games never rated, since seeding writes '0'.
     */
    public float Get_Rating(int gameid)
    {
        float rating = 0;
        String datasource= "games";
        String constraint = "id = '" + gameid + "'" ;
        Cursor cursor = this.db.query(datasource, new String[] {"rating"}, constraint , null, null, null, null );
        cursor.moveToFirst();        
        rating = cursor.getFloat(0);        
        cursor.close();
        return rating;
    }
    
    public void Set_Rating(int gameid, float rating)
    {
        // The rating is written as a quoted literal; the column's FLOAT affinity makes SQLite
        // store numeric text as a number.
        this.db.execSQL("UPDATE games SET rating='" + rating + "' WHERE id=" + gameid);
    }
    
    /**
     * Picks a value from 1 to the row count. With 40 rows, Math.random()*40 lies in [0, 40), the
     * cast gives 0 to 39, and adding 1 gives 1 to 40. It matches a real id only while ids run from
     * 1 to the count, as they do after seeding an empty table with no deletes. An empty table
     * yields 1.
     */
    public int Random_Game()
    {
        int r;
        String datasource= "games";
        Cursor cursor = this.db.query(datasource, new String[] {"id"}, null , null, null, null, null );
        r = (int)(Math.random()*cursor.getCount()) + 1;
        cursor.close();
        return r;
    }
    
    public void AddToHistory(int gameid)
    {
        long milliseconds = System.currentTimeMillis();
        // Stores the current epoch time in milliseconds, which GamesByLastViewed sorts on.
        this.db.execSQL("UPDATE games SET lastview='" + milliseconds + "' WHERE id=" + gameid);
    }
    
    public List<String> GamesByLastViewed()
    {
        List<String> list = new ArrayList<String>();
        String order = "lastview DESC";
        String constraint = "lastview is not NULL" ;
        // lastview stays NULL until AddToHistory runs, so only viewed games appear, newest first,
        // at most 25.
        Cursor cursor = this.db.query("games", new String[] {"id", "gamename", "gametype"}, constraint, null, null, null, order, "25" );
        if (cursor.moveToFirst()) {
            do {
                list.add(String.valueOf(cursor.getInt(0)) + ";" + cursor.getString(1) + ";" + cursor.getString(2));
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return list;
    }
    
    /**
     * Defines the schema and loads the seed data; the three tables have no foreign keys, so links
     * between ids depend on the resource files agreeing.
     */
    private static class OpenHelper extends SQLiteOpenHelper
    {
        OpenHelper(Context context)
        {
            // Raising DATABASE_VERSION makes the next open call onUpgrade.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }      
        @Override
        public void onCreate(SQLiteDatabase db)
        {
            db.execSQL("CREATE TABLE games (id INTEGER PRIMARY KEY, gametype INTEGER, gameuser INTEGER, gamename TEXT, gamedesc TEXT, rating FLOAT, lastview INTEGER)");
            db.execSQL("CREATE TABLE gametypes (id INTEGER PRIMARY KEY, typename TEXT)");  
            db.execSQL("CREATE TABLE gameusers (id INTEGER PRIMARY KEY, userdesc TEXT)");
            {                        
                // One row per line of the resource, with ids given 1, 2, 3… in file order; the
                // numeric type column in the games resource points at these line positions.
                InputStream input = context.getResources().openRawResource(R.raw.gametypes);
                BufferedReader br = new BufferedReader(new InputStreamReader(input));
                try {
                    String readLine = null;
                    while ((readLine = br.readLine()) != null) {
                        db.execSQL("INSERT into gametypes (typename) values ('" + readLine + "')");
                    }
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }                
            }
            {                        
                // Filled the same way, so the user column in the games resource refers to line
                // positions in this file.
                InputStream input = context.getResources().openRawResource(R.raw.gameusers);
                BufferedReader br = new BufferedReader(new InputStreamReader(input));
                try {
                    String readLine = null;
                    while ((readLine = br.readLine()) != null) {
                        db.execSQL("INSERT into gameusers (userdesc) values ('" + readLine + "')");
                    }
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            {
                // Each record holds tab-separated fields: type id, name, description, possibly
                // wrapped in double quotes, and user id.
                InputStream input = context.getResources().openRawResource(R.raw.games);
                BufferedReader br = new BufferedReader(new InputStreamReader(input));
                try {
                    String readLine = null;
                    String fullLine = "";
                    boolean firstline = true;
                    // Records span several lines and end with the "zzzzzz" marker
                    while ((readLine = br.readLine()) != null) {
                        if (firstline) {
                            // Drops the first character of the file before any parsing.
                            readLine = readLine.substring(1);
                            firstline = false;
                        }
                        // Lines are joined with no separator, so line breaks inside a description
                        // are lost.
                        fullLine = fullLine + readLine;
                        if (readLine.endsWith("zzzzzz")) {
                            // Keeps the text before the first marker and splits it on tabs. The
                            // record "2\tTag\t\"Run and touch\"\t3zzzzzz" gives cols "2", "Tag",
                            // "\"Run and touch\"", "3", and desc becomes "Run and touch".
                            String[] cols = fullLine.split("zzzzzz")[0].split("\t");
                            // replaceFirst removes the first double quote wherever it sits; the
                            // check below removes one trailing quote.
                            String desc = cols[2].replaceFirst("\"", "");
                            if (desc.endsWith("\"")) {
                                desc = desc.substring(0, desc.length()-1);
                            }
                            // Type and user columns must be numeric: Integer.valueOf throws
                            // NumberFormatException, which the IOException handler does not catch.
                            // Rating starts at '0' and lastview is left NULL.
                            db.execSQL("INSERT into games (gametype, gameuser, gamename, gamedesc, rating) values ('" +
                                    Integer.valueOf(cols[0]) + "', '" +
                                    Integer.valueOf(cols[3]) + "', '" +
                                    cols[1] + "', '" +
                                    desc + "' , '0')");
                            // Resets the buffer so the next record starts empty.
                            fullLine = "";
                        }
                    }
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }        
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            // Dropping the tables also discards all stored ratings and view history before
            // onCreate reloads the resources.
            Log.w("Example",
                "Upgrading database, this will drop tables and recreate.");
            db.execSQL("DROP TABLE IF EXISTS games");
            db.execSQL("DROP TABLE IF EXISTS gametypes");
            db.execSQL("DROP TABLE IF EXISTS gameusers");
            onCreate(db);
        }
    }    
}
