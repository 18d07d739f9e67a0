/*
 * Creates and migrates the app's local SQLite database. It holds a table of fish catches, species
 * and biography tables, notification counters, unit labels, several single-flag settings tables
 * and some signal and block lists. onCreate builds all twelve tables and inserts one starting row,
 * with id 1, into six of them; some seeded text comes from string resources held in the static res
 * field. onUpgrade adds tables introduced in later schema versions to databases created under
 * older ones.
 */
package galderen.max.com.galderen;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MaBaseSQLite extends SQLiteOpenHelper {

    /**
     * Catch records. Every text column is NOT NULL, so an insert must supply each one. The species
     * name column is INTEGER, and publi defaults to 0.
     */
    private static final String TABLE_POISSONS = "table_poisson";
    private static final String COL_ID = "id";
    private static final String COL_NOMPOISSON = "nompoisson";
    private static final String COL_TAILLE = "taille";
    private static final String COL_DATE = "date";
    private static final String COL_HEURE = "heure";
    private static final String COL_POIDS = "poids";
    private static final String COL_LATITUDE = "latitude";
    private static final String COL_LONGITUDE = "longitude";
    private static final String COL_COM = "com";
    private static final String COL_UNIXDATE = "unixdate";
    private static final String COL_PUBLI = "publi";
    private static final String TABLE_RACE = "table_race";
    private static final String COL_ID2 = "id";
    private static final String COL_NOMPOISSON2 = "nompoisson";
    private static final String COL_IMAGE = "image";
    /**
     * The id column here is a plain NOT NULL integer rather than an autoincrement key, so the
     * row's id is chosen by the caller; onCreate uses 1.
     */
    private static final String TABLE_BIOGRAPHIE = "table_biographie";
    private static final String COL_ID3 = "id";
    private static final String COL_NOMPECHEUR = "nompecheur";
    private static final String COL_APROPOS = "apropos";
    private static final String CREATE_BDD = "CREATE TABLE " + TABLE_POISSONS + " (" + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COL_NOMPOISSON + " INTEGER NOT NULL, " + COL_TAILLE + " TEXT NOT NULL, " + COL_DATE + " TEXT NOT NULL, " + COL_HEURE + " TEXT NOT NULL,"
            + COL_POIDS + " TEXT NOT NULL," + COL_LATITUDE + " TEXT NOT NULL," + COL_LONGITUDE + " TEXT NOT NULL," + COL_COM + " TEXT NOT NULL,"
            + COL_UNIXDATE + " TEXT NOT NULL," + COL_PUBLI + " INTEGER DEFAULT 0);";
    private static final String CREATE_BDD2 = "CREATE TABLE " + TABLE_RACE + " (" + COL_ID2 + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COL_NOMPOISSON2 + " TEXT NOT NULL," + COL_IMAGE + " TEXT NOT NULL);";
    private static final String CREATE_BDD3 = "CREATE TABLE " + TABLE_BIOGRAPHIE + " (" + COL_ID3 + " INTEGER NOT NULL, "
            + COL_NOMPECHEUR + " TEXT NOT NULL," + COL_APROPOS + " TEXT NOT NULL);";

    private static final String TABLE_NOTIF = "table_notif";
    private static final String COL_ID4 = "id";
    private static final String COL_NOTIFTCHAT = "notiftchat";
    private static final String COL_IDTCHAT = "idtchat";
    private static final String COL_IDCOM = "idcom";
    private static final String COL_NOTIFCOM = "notifcom";
    private static final String COL_IDPOISSON = "idpoisson";
    private static final String COL_NOTIFPOISSON = "notifpoisson";
    /**
     * Every counter column defaults to 0, so an insert only needs to give id and the values that
     * differ from 0.
     */
    private static final String CREATE_BDD4 = "CREATE TABLE " + TABLE_NOTIF + " (" + COL_ID4 + " INTEGER NOT NULL, "
            + COL_IDTCHAT + " INTEGER DEFAULT 0," + COL_NOTIFTCHAT + " INTEGER DEFAULT 0," + COL_IDPOISSON + " INTEGER DEFAULT 0," + COL_NOTIFPOISSON + " INTEGER DEFAULT 0," + COL_IDCOM + " INTEGER DEFAULT 0," + COL_NOTIFCOM + " INTEGER DEFAULT 0);";

    private static final String TABLE_UNIT = "table_unit";
    private static final String COL_ID5 = "id";
    private static final String COL_LONGUEUR = "longueur";
    private static final String COL_POIDSS = "poids";
    private static final String CREATE_BDD5 = "CREATE TABLE " + TABLE_UNIT + " (" + COL_ID5 + " INTEGER NOT NULL, "
            + COL_LONGUEUR + " TEXT NOT NULL," + COL_POIDSS + " TEXT NOT NULL);";
    private static final String TABLE_PAY = "table_pay";
    private static final String COL_IDD = "id";
    private static final String COL_PAY = "pay";
    private static final String CREATE_BDD6 = "CREATE TABLE " + TABLE_PAY + " (" + COL_IDD + " INTEGER NOT NULL, "
            + COL_PAY + " INTEGER DEFAULT 0);";
    private static final String TABLE_CONDITION = "table_condition";
    private static final String COL_IDDC = "id";
    private static final String COL_CONDITION = "condition";
    private static final String CREATE_BDD7 = "CREATE TABLE " + TABLE_CONDITION + " (" + COL_IDDC + " INTEGER NOT NULL, "
            + COL_CONDITION + " INTEGER DEFAULT 0);";


    private static final String TABLE_BOOT = "table_boot";
    private static final String COL_IDDBOOT = "id";
    private static final String COL_BOOT = "boot";
    /**
     * Like table_pay and table_condition, this holds one flag row seeded with id 1 and value 0.
     */
    private static final String CREATE_BDD8 = "CREATE TABLE " + TABLE_BOOT + " (" + COL_IDDBOOT + " INTEGER NOT NULL, "
            + COL_BOOT + " INTEGER DEFAULT 0);";


    private static final String TABLE_SIGNAL = "table_signal";
    private static final String COL_IDDSIGNAL = "id";
    private static final String COL_SIGNAL = "signal";
    /**
     * table_signal, table_signal2 and table_signal3 share this layout: an autoincrement id and an
     * integer signal defaulting to 0.
     */
    private static final String CREATE_BDD9 = "CREATE TABLE " + TABLE_SIGNAL + " (" + COL_IDDSIGNAL + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COL_SIGNAL + " INTEGER DEFAULT 0);";

    private static final String TABLE_SIGNAL2 = "table_signal2";
    private static final String COL_IDDSIGNAL2 = "id";
    private static final String COL_SIGNAL2 = "signal";
    private static final String CREATE_BDD10 = "CREATE TABLE " + TABLE_SIGNAL2 + " (" + COL_IDDSIGNAL2 + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COL_SIGNAL2 + " INTEGER DEFAULT 0);";

    private static final String TABLE_BLOQUE = "table_bloque";
    private static final String COL_IDDBLOQUE = "id";
    private static final String COL_BLOQUE = "signal";
    /**
     * Uses the same column name, signal, as the signal tables, but stores NOT NULL text.
     */
    private static final String CREATE_BDD11 = "CREATE TABLE " + TABLE_BLOQUE + " (" + COL_IDDBLOQUE + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COL_BLOQUE + " TEXT NOT NULL);";

    private static final String TABLE_SIGNAL3 = "table_signal3";
    private static final String COL_IDDSIGNAL3 = "id";
    private static final String COL_SIGNAL3 = "signal";
    private static final String CREATE_BDD12 = "CREATE TABLE " + TABLE_SIGNAL3 + " (" + COL_IDDSIGNAL3 + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COL_SIGNAL3 + " INTEGER DEFAULT 0);";

    /**
     * Static and overwritten by each constructor call, so it holds the resources of the most
     * recently built helper. onCreate reads seeded strings from it.
     */
    static Resources res;


    public MaBaseSQLite(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        // Must be set before the database is first opened, because onCreate reads it when the
        // tables are created.
        res = context.getResources();
    }

    /**
     * Runs only when the database file does not exist yet, and onUpgrade is not called then. Every
     * table that onUpgrade can add must therefore also be created here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //on créé la table à partir de la requête écrite dans la variable CREATE_BDD
        db.execSQL(CREATE_BDD);
        db.execSQL(CREATE_BDD2);
        db.execSQL(CREATE_BDD3);
        db.execSQL(CREATE_BDD4);
        db.execSQL(CREATE_BDD5);
        db.execSQL(CREATE_BDD6);
        db.execSQL(CREATE_BDD7);
        db.execSQL(CREATE_BDD8);
        db.execSQL(CREATE_BDD9);
        db.execSQL(CREATE_BDD10);
        db.execSQL(CREATE_BDD11);
        db.execSQL(CREATE_BDD12);

        ContentValues value = new ContentValues();
        value.put(COL_ID, 1);
        // COL_ID and COL_NOMPECHEUR name columns of the biography table because its id column is
        // also called "id"; the default name and about text are localized strings.
        value.put(COL_NOMPECHEUR, res.getString(R.string.anonyme));
        value.put(COL_APROPOS, res.getString(R.string.propos));
        db.insert(TABLE_BIOGRAPHIE, null, value);


        ContentValues values = new ContentValues();
        // COL_IDDC belongs to table_condition, but it and COL_IDD are both "id", so the key still
        // matches table_pay.
        values.put(COL_IDDC, 1);
        values.put(COL_PAY, 0);
        db.insert(TABLE_PAY, null, values);


        ContentValues value2 = new ContentValues();
        // idtchat, idpoisson and idcom are left out, so they take their default of 0. Chat
        // notifications start at 0, fish and comment notifications at 1.
        value2.put(COL_ID4, 1);
        value2.put(COL_NOTIFTCHAT, 0);
        value2.put(COL_NOTIFPOISSON, 1);
        value2.put(COL_NOTIFCOM, 1);
        db.insert(TABLE_NOTIF, null, value2);


        ContentValues values2 = new ContentValues();
        values2.put(COL_ID5, 1);
        // Fixed French labels for length and weight units, rather than localized resources.
        values2.put(COL_LONGUEUR, "millimètres");
        values2.put(COL_POIDSS, "gramme(s)");
        db.insert(TABLE_UNIT, null, values2);


        ContentValues values3 = new ContentValues();
        values3.put(COL_IDDC, 1);
        values3.put(COL_CONDITION, 0);
        db.insert(TABLE_CONDITION, null, values3);


        ContentValues values4 = new ContentValues();
        values4.put(COL_IDDBOOT, 1);
        values4.put(COL_BOOT, 0);
        db.insert(TABLE_BOOT, null, values4);
    }


    /**
     * The checks are separate ifs rather than else-ifs, so they add up. Upgrading from version 4,
     * for example, runs the <5, <6, <7 and <9 blocks and creates the boot, signal, signal2, bloque
     * and signal3 tables in that order. CREATE TABLE fails on a table that already exists, so each
     * table must be created in exactly one threshold block.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i("OLDVERSION first",""+oldVersion);
        Log.i("OLDVERSION first",""+newVersion);
        // Databases created before version 2 lack table_condition; it is created and seeded
        // exactly as in onCreate.
        if(oldVersion<2){
            db.execSQL(CREATE_BDD7);
            ContentValues values = new ContentValues();
            values.put(COL_IDDC, 1);
            values.put(COL_CONDITION, 0);
            db.insert(TABLE_CONDITION, null, values);
        }


        // Version 5 introduced table_boot. Old versions 2 through 4 reach this block, and the flag
        // row is seeded to match onCreate.
        if(oldVersion<5){
            db.execSQL(CREATE_BDD8);
            ContentValues values = new ContentValues();
            values.put(COL_IDDBOOT, 1);
            values.put(COL_BOOT, 0);
            db.insert(TABLE_BOOT, null, values);
        }



        // No seed row is inserted here; the signal tables start empty, as they do in onCreate.
        if(oldVersion<6){
            db.execSQL(CREATE_BDD9);
        }


        if(oldVersion<7){
            db.execSQL(CREATE_BDD10);
            db.execSQL(CREATE_BDD11);

        }


        // No threshold mentions versions 3, 4 or 8, so no tables were added in those versions.
        if(oldVersion<9){
            db.execSQL(CREATE_BDD12);

        }



    }
}
