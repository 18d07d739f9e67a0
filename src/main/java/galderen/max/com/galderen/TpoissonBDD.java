package galderen.max.com.galderen;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import java.util.ArrayList;

/**
 * Reads and writes the app's local database: races, catches, signal tables and single-row settings
 * tables, all through the connection that open() sets up.
 */
public class TpoissonBDD {
    private static final int VERSION_BDD = 10;
    private static final String NOM_BDD = "galderen.db";

    private static final String TABLE_PAY = "table_pay";
    private static final String COL_ID5 = "id";
    private static final String COL_PAY = "pay";

    private static final String TABLE_RACE = "table_race";
    private static final String COL_ID = "id";
    private static final String COL_NOMPOISSON = "nompoisson";
    private static final String COL_IMAGE = "image";

    private static final String TABLE_POISSONS = "table_poisson";
    private static final String COL_IDD = "id";
    private static final String COL_NOMPOISSON2 = "nompoisson";
    private static final String COL_TAILLE = "taille";
    private static final String COL_POIDS = "poids";
    private static final String COL_DATE = "date";
    private static final String COL_HEURE = "heure";
    private static final String COL_LATITUDE = "latitude";
    private static final String COL_LONGITUDE = "longitude";
    private static final String COL_COM = "com";
    private static final String COL_UNIXDATE = "unixdate";
    private static final String COL_PUBLI = "publi";

    private static final String TABLE_BIOGRAPHIE = "table_biographie";
    private static final String COL_ID2 = "id";
    private static final String COL_NOMPECHEUR = "nompecheur";
    private static final String COL_APROPOS = "apropos";

    private static final String TABLE_UNIT = "table_unit";
    private static final String COL_ID3 = "id";
    private static final String COL_LONGUEUR = "longueur";
    private static final String COL_POIDSS = "poids";

    private static final String TABLE_NOTIF = "table_notif";
    private static final String COL_ID4 = "id";
    private static final String COL_IDCOM = "idcom";
    private static final String COL_NOTIFCOM = "notifcom";
    private static final String COL_IDTCHAT = "idtchat";
    private static final String COL_NOTIFTCHAT = "notiftchat";
    private static final String COL_IDPOISSON = "idpoisson";
    private static final String COL_NOTIFPOISSON = "notifpoisson";

    private static final String TABLE_BOOT = "table_boot";
    private static final String COL_IDDBOOT = "id";
    private static final String COL_BOOT = "boot";

    /**
     * TABLE_BLOQUE names the same table as TABLE_SIGNAL, so rows from insertbloque and
     * insertsignal land in one table, and countbloque and countsignal read the same rows.
     */
    private static final String TABLE_BLOQUE = "table_signal";
    private static final String COL_IDDBLOQUE = "id";
    private static final String COL_BLOQUE = "signal";

    private static final String TABLE_SIGNAL = "table_signal";
    private static final String COL_IDDSIGNAL = "id";
    private static final String COL_SIGNAL = "signal";

    private static final String TABLE_SIGNAL2 = "table_signal2";
    private static final String COL_IDDSIGNAL2 = "id";
    private static final String COL_SIGNAL2 = "signal";

    private static final String TABLE_SIGNAL3 = "table_signal3";
    private static final String COL_IDDSIGNAL3 = "id";
    private static final String COL_SIGNAL3 = "signal";

    private static final String TABLE_CONDITION = "table_condition";
    private static final String COL_IDDC = "id";
    private static final String COL_CONDITION = "condition";

    private static final int NUM_COL_ID = 0;
    private static final int NUM_COL_NOMPECHEUR = 1;
    private static final int NUM_COL_APROPOS = 1;

    private static final int NUM_COL_ID2 = 0;
    private static final int NUM_COL_NOMPOISSON = 1;
    private static final int NUM_COL_IMAGE = 2;

    private static final int NUM_COL_ID3 = 0;
    private static final int NUM_COL_NOMPOISSON2 = 1;
    private static final int NUM_COL_TAILLE = 2;
    private static final int NUM_COL_POIDS = 3;
    private static final int NUM_COL_DATE = 4;
    private static final int NUM_COL_HEURE = 5;
    private static final int NUM_COL_LATITUDE = 6;
    private static final int NUM_COL_LONGITUDE = 7;
    private static final int NUM_COL_COM = 8;
    private static final int NUM_COL_UNIXDATE = 9;
    private static final int NUM_COL_PUBLI = 10;

    private SQLiteDatabase bdd;
    private MaBaseSQLite maBaseSQLite;

    /**
     * Only this constructor creates the database helper, passing it the file name and schema
     * version; open() depends on it.
     */
    public TpoissonBDD(Context context){

        maBaseSQLite = new MaBaseSQLite(context, NOM_BDD, null, VERSION_BDD);
    }

    /**
     * Leaves maBaseSQLite null, so open() cannot be used on an instance built this way.
     */
    public TpoissonBDD(View.OnClickListener listener){
    }

    /**
     * Must be called before any query or update, because bdd stays null until then.
     */
    public void open(){
        bdd = maBaseSQLite.getWritableDatabase();
    }

    /**
     * LIKE compares ASCII letters without regard to case and treats % and _ in the argument as
     * wildcards, so the count can include more than exact matches.
     */
    public int counteurace(final String nompoisson){
        Cursor c = bdd.rawQuery("select count(id) from table_poisson WHERE nompoisson LIKE ?", new String[]{String.valueOf(nompoisson)});
        c.moveToFirst();
        int compteur = c.getInt(0);
        c.close();
        return compteur;
    }

    /**
     * Expects a race row with this id to exist; the first column of the first row is read
     * directly.
     */
    public String countraceidnom(final int id){
        Cursor c = bdd.rawQuery("select nompoisson from table_race WHERE id = \""+id+"\"", null);
        c.moveToFirst();
        String compteur = c.getString(0);
        c.close();
        return compteur;
    }

    public ArrayList<Trace> getallpoissons3p(){

        final ArrayList<Trace> poissonsArrayList = new ArrayList<>();

        String[] columns = new String[]{COL_ID, COL_NOMPOISSON, COL_IMAGE  };

        //now sort the query
        String where = "id >= 0  ORDER BY " + COL_NOMPOISSON + " ASC ";

        // The selection "id >= 0" mainly carries the ORDER BY clause, since orderBy is null; every
        // row with a non-negative id comes back sorted by name.
        Cursor c =  bdd.query(TABLE_RACE,
                columns,
                where,
                null,
                null,
                null,
                null,
                null);

        if (c != null && c.moveToFirst()) {

            do{
                Trace contact = new Trace();
                //récupération des index
                final int indexId = c.getColumnIndex(COL_ID);
                final int indexrace = c.getColumnIndex(COL_NOMPOISSON);
                final int indeximage = c.getColumnIndex(COL_IMAGE);


                int id = c.getInt(indexId);

                contact.setId(c.getInt(indexId));
                contact.setnompoisson(c.getString(indexrace));
                contact.setimage(c.getString(indeximage));


                poissonsArrayList.add(contact);
            } while (c.moveToNext());
        }
        c.close();
        return poissonsArrayList;
    }

    /**
     * The parameter is a race id, and table_poisson stores that id in its nompoisson column, which
     * is why it is read back with getInt.
     */
    public ArrayList<Tpoisson> getallpoissonsparrace(final int nompoisson){

        final ArrayList<Tpoisson> poissonsArrayList = new ArrayList<>();

        String[] columns = new String[]{ COL_IDD, COL_NOMPOISSON2, COL_TAILLE, COL_POIDS
                , COL_DATE, COL_HEURE, COL_LATITUDE, COL_LONGITUDE, COL_COM, COL_UNIXDATE, COL_PUBLI };

        //now sort the query
        String where = COL_NOMPOISSON2+" = \""+nompoisson+"\" ORDER BY id DESC ";

        // The ORDER BY rides inside the selection string, which works only because orderBy is
        // passed as null; passing an orderBy argument as well would give two ORDER BY clauses. For
        // race 3 the selection reads nompoisson = "3" ORDER BY id DESC, newest catches first.
        Cursor c =  bdd.query(TABLE_POISSONS,
                columns,
                where,
                null,
                null,
                null,
                null,
                null);

        if (c != null && c.moveToFirst()) {

            do{
                final int indexId = c.getColumnIndex(COL_IDD);
                final int indexnompoisson = c.getColumnIndex(COL_NOMPOISSON2);
                final int indexTaille = c.getColumnIndex(COL_TAILLE);
                final int indexPoids = c.getColumnIndex(COL_POIDS);
                final int indexDate = c.getColumnIndex(COL_DATE);
                final int indexHeure = c.getColumnIndex(COL_HEURE);
                final int indexLatitude = c.getColumnIndex(COL_LATITUDE);
                final int indexLongitude = c.getColumnIndex(COL_LONGITUDE);
                final int indexCom = c.getColumnIndex(COL_COM);
                final int indexUnixdate = c.getColumnIndex(COL_UNIXDATE);
                final int indexPubli = c.getColumnIndex(COL_PUBLI);
                Tpoisson contact =  new Tpoisson();

                    contact.setId(c.getInt(indexId));
                    contact.setnompoisson(c.getInt(indexnompoisson));
                    contact.settaille(c.getString(indexTaille));
                    contact.setpoids(c.getString(indexPoids));
                    contact.setdate(c.getString(indexDate));
                    contact.setheure(c.getString(indexHeure));
                    contact.setlatitude(c.getString(indexLatitude));
                    contact.setlongitude(c.getString(indexLongitude));
                    contact.setmethode(c.getString(indexCom));
                    contact.setunixdate(c.getString(indexUnixdate));
                    contact.setpubli(c.getInt(indexPubli));
                    poissonsArrayList.add(contact);
            }while (c.moveToNext());
        }
        c.close();
        return poissonsArrayList;
    }

    public ArrayList<Tpoissonmap> getallpoissonsmap(){

        final ArrayList<Tpoissonmap> poissonsArrayList = new ArrayList<>();
        String[] columns = new String[]{ COL_IDD, COL_NOMPOISSON2, COL_TAILLE, COL_POIDS
                , COL_DATE, COL_HEURE, COL_LATITUDE, COL_LONGITUDE, COL_COM };
        //now sort the query
        String where = COL_LATITUDE+" != 0.0  ORDER BY ID DESC ";

        // Only catches whose latitude is not 0.0 are returned, so catches without a recorded
        // position never reach the map. The ORDER BY is carried in the selection, as in the other
        // list queries.
        Cursor c =  bdd.query(TABLE_POISSONS,
                columns,
                where,
                null,
                null,
                null,
                null,
                null);

        if (c != null && c.moveToFirst()) {
            do{
                Tpoissonmap contact =  new Tpoissonmap();
                //récupération des index
                final int indexId = c.getColumnIndex(COL_IDD);
                final int indexnompoisson = c.getColumnIndex(COL_NOMPOISSON2);
                final int indexTaille = c.getColumnIndex(COL_TAILLE);
                final int indexPoids = c.getColumnIndex(COL_POIDS);
                final int indexDate = c.getColumnIndex(COL_DATE);
                final int indexHeure = c.getColumnIndex(COL_HEURE);
                final int indexLatitude = c.getColumnIndex(COL_LATITUDE);
                final int indexLongitude = c.getColumnIndex(COL_LONGITUDE);
                final int indexCom = c.getColumnIndex(COL_COM);

                    contact.setId(c.getInt(indexId));
                    // Unlike Tpoisson, the map entry takes nompoisson as text and taille and poids
                    // as int and float, so SQLite converts the stored values on read.
                    contact.setnompoisson(c.getString(indexnompoisson));
                    contact.settaille(c.getInt(indexTaille));
                    contact.setpoids(c.getFloat(indexPoids));
                    contact.setdate(c.getString(indexDate));
                    contact.setheure(c.getString(indexHeure));
                    contact.setlatitude(c.getString(indexLatitude));
                    contact.setlongitude(c.getString(indexLongitude));
                    contact.setcom(c.getString(indexCom));

                    poissonsArrayList.add(contact);
            }while (c.moveToNext());
        }
        c.close();
        return poissonsArrayList;
    }




    /**
     * Rewrites only the measured, dated and location fields of one catch; nompoisson, unixdate and
     * publi keep their stored values. Returns the number of rows changed, 0 when no catch has this
     * id.
     */
    public int updatepoisson(int id, Tpoisson p) {
        //Place une structure n-uplet avec les valeurs liées à valeurs de champs correspondantes
        //Ajout des valeurs pour les colonnes
        ContentValues values = new ContentValues();
        values.put(COL_TAILLE, p.gettaille());
        values.put(COL_POIDS, p.getpoids());
        values.put(COL_DATE, p.getdate());
        values.put(COL_HEURE, p.getheure());
        values.put(COL_LATITUDE, p.getlatitude());
        values.put(COL_LONGITUDE, p.getlongitude());
        values.put(COL_COM, p.getmethode());

        //Mise à jour des structures n-uplet
        return bdd.update(TABLE_POISSONS, values, COL_IDD + " = " + id, null);
    }

    /**
     * count(*) always yields exactly one row, so moveToFirst lands on a row here and in the other
     * count queries.
     */
    public int countfish(){
        Cursor c = bdd.rawQuery("select count(*) from table_poisson", null);
        c.moveToFirst();
        int compteur = c.getInt(0);
        c.close();
        return compteur;
    }

    /**
     * Counts the catches recorded under the race id idrace.
     */
    public int countfish3(int idrace){
        Cursor c = bdd.rawQuery("select count(*) from table_poisson WHERE nompoisson = \""+idrace+"\"", null);
        c.moveToFirst();
        int compteur = c.getInt(0);
        c.close();
        return compteur;
    }

    /**
     * Runs the same query as countfish.
     */
    public int counteurtotal(){
        Cursor c = bdd.rawQuery("select count(*) from table_poisson", null);
        c.moveToFirst();
        int compteur = c.getInt(0);
        c.close();
        return compteur;
    }

    /**
     * Counts all rows of the race table.
     */
    public int countrace(){
        Cursor c = bdd.rawQuery("select count(*) from table_race", null);
        c.moveToFirst();
        int compteur = c.getInt(0);
        c.close();
        return compteur;
    }

    /**
     * Stores the race id returned by getnompoisson in the nompoisson column. Returns the new row
     * id, or -1 when the insert fails.
     */
    public long insertpoisson(Tpoisson p){
        //Place une structure n-uplet avec les valeurs liées à valeurs de champs correspondantes
        //Ajout des valeurs pour les colonnes
        ContentValues values = new ContentValues();

        values.put(COL_NOMPOISSON2, p.getnompoisson());
        values.put(COL_TAILLE, p.gettaille());
        values.put(COL_POIDS, p.getpoids());
        values.put(COL_DATE, p.getdate());
        values.put(COL_HEURE, p.getheure());
        values.put(COL_LATITUDE, p.getlatitude());
        values.put(COL_LONGITUDE, p.getlongitude());
        values.put(COL_COM, p.getmethode());
        values.put(COL_UNIXDATE, p.getunixdate());
        values.put(COL_PUBLI, p.getpubli());

        return bdd.insert(TABLE_POISSONS, null, values);
    }

    /**
     * Returns the new race row id, or -1 when the insert fails; a name already present is not
     * checked for here.
     */
    public long insertrace(String nompoisson, String image){
        //Place une structure n-uplet avec les valeurs liées à valeurs de champs correspondantes
        //Ajout des valeurs pour les colonnes
        ContentValues values = new ContentValues();
        values.put(COL_NOMPOISSON, nompoisson);
        values.put(COL_IMAGE, image);
        return bdd.insert(TABLE_RACE, null, values);
    }

    /**
     * Replaces both name and image of race id; returns the number of rows changed.
     */
    public int updaterace(String pnompoisson, String pimage, int id) {
        //Place une structure n-uplet avec les valeurs liées à valeurs de champs correspondantes
        //Ajout des valeurs pour les colonnes
        ContentValues values = new ContentValues();
        //Ajout du nom
        values.put(COL_NOMPOISSON, pnompoisson);

        values.put(COL_IMAGE, pimage);
        //Mise à jour des structures n-uplet
        return bdd.update(TABLE_RACE, values, COL_ID + " = " + id, null);
    }

    /**
     * The id is bound as an argument rather than placed in the SQL text. Only latitude and
     * longitude of that catch change.
     */
    public int updatelieu(String pLatitude, String pLongitude, String pid) {
        //Place une structure n-uplet avec les valeurs liées à valeurs de champs correspondantes
        //Ajout des valeurs pour les colonnes
        ContentValues values = new ContentValues();
        values.put(COL_LATITUDE, pLatitude);

        values.put(COL_LONGITUDE, pLongitude);
        //Mise à jour des structures n-uplet
        return bdd.update(TABLE_POISSONS, values, COL_IDD + " = ?", new String[]{String.valueOf(pid)});
    }

    /**
     * The biography, unit, notification, pay, condition and boot settings each live in a single
     * row with id 1. The updates in this class never insert that row, so when it is absent they
     * change nothing and return 0.
     */
    public int updatebiographie(String nompecheur, String apropos) {
        //Place une structure n-uplet avec les valeurs liées à valeurs de champs correspondantes
        //Ajout des valeurs pour les colonnes
        ContentValues values = new ContentValues();

        values.put(COL_NOMPECHEUR, nompecheur);

        values.put(COL_APROPOS, apropos);
        //Mise à jour des structures n-uplet
        return bdd.update(TABLE_BIOGRAPHIE, values, COL_ID2 + " = " + 1, null);
    }

    /**
     * Expects a race row with this id to exist and returns its image column.
     */
    public String getnomimage(int id){
        Cursor c = bdd.rawQuery("select image from table_race WHERE id = \""+id+"\"", null);
        c.moveToFirst();
        String compteur = c.getString(0);
        c.close();
        return compteur;
    }

    /**
     * Returns the name of race id, like countraceidnom; expects that race to exist.
     */
    public String getnomimagee(int id){
        Cursor c = bdd.rawQuery("select nompoisson from table_race WHERE id = \""+id+"\"", null);
        c.moveToFirst();
        String compteur = c.getString(0);
        c.close();
        return compteur;
    }

    /**
     * Returns the race id stored in the nompoisson column of catch id; expects that catch to
     * exist.
     */
    public int getnomimagee2(int id){
        Cursor c = bdd.rawQuery("select nompoisson from table_poisson WHERE id = \""+id+"\"", null);
        c.moveToFirst();
        int compteur = c.getInt(0);
        c.close();
        return compteur;
    }

    /**
     * MAX over the race ids still returns exactly one row when the table is empty.
     */
    public int getHighestID() {
        int highestID = 0;
        Cursor c = bdd.rawQuery("SELECT MAX(id) FROM table_race", null);
        c.moveToFirst();
        highestID = c.getInt(0);
        c.close();
        return highestID;
    }

    /**
     * MAX over the catch ids still returns exactly one row when the table is empty.
     */
    public int getHighestIDD() {
        int highestIDD = 0;
        Cursor c = bdd.rawQuery("SELECT MAX(id) FROM table_poisson", null);
        c.moveToFirst();
        highestIDD = c.getInt(0);
        c.close();
        return highestIDD;
    }

    /**
     * Deletes every catch whose nompoisson holds this race id before deleting the race row, so no
     * catch is left pointing at a missing race. The returned count covers only the race table:
     * removerace(4) returns 1 even when ten catches of race 4 were deleted with it.
     */
    public int removerace(int id){
        //Suppression d'une structure n-uplet de notre table en utilisant son id
        bdd.delete(TABLE_POISSONS, COL_NOMPOISSON2 + " = '" + id +"'", null);
        return bdd.delete(TABLE_RACE, COL_ID + " = '" + id +"'", null);
    }

    /**
     * Deletes one catch by id and returns 1 when it existed, 0 otherwise.
     */
    public int removepoisson(int id){
        //Suppression d'une structure n-uplet de notre table en utilisant son id
        return bdd.delete(TABLE_POISSONS, COL_IDD + " = '" + id +"'", null);
    }

    /**
     * Expects biography row 1 to exist and returns its nompecheur column.
     */
    public String getpseudo(){
        Cursor c = bdd.rawQuery("select nompecheur from table_biographie WHERE id = \""+1+"\"", null);
        c.moveToFirst();
        String compteur = c.getString(0);
        c.close();
        return compteur;
    }


    /**
     * Expects biography row 1 to exist and returns its apropos column.
     */
    public String getapropos(){
        Cursor c = bdd.rawQuery("select apropos from table_biographie WHERE id = \""+1+"\"", null);
        c.moveToFirst();
        String compteur = c.getString(0);
        c.close();
        return compteur;
    }

    /**
     * Returns an empty string when row 1 of the unit table is absent; getpoids follows the same
     * rule.
     */
    public String getlongueur(){
        String requete = "select " + COL_LONGUEUR + " from " + TABLE_UNIT + " WHERE " + COL_ID3 + "= 1 ";
        Cursor c = bdd.rawQuery(requete, null);
        String compteur;
        if (c != null && c.moveToFirst()) { // Si le curseur n'est pas null et contient un enregistrement
            compteur = c.getString(0);
        }else{ // Sinon valeur par défaut
            compteur = "";
        }
        c.close();
        return compteur;
    }

    public String getpoids(){
        String requete = "select " + COL_POIDSS + " from " + TABLE_UNIT + " WHERE " + COL_ID3 + "= 1 ";
        Cursor c = bdd.rawQuery(requete, null);
        String compteur;
        if (c != null && c.moveToFirst()) { // Si le curseur n'est pas null et contient un enregistrement
            compteur = c.getString(0);
        }else{ // Sinon valeur par défaut
            compteur = "";
        }
        c.close();
        return compteur;
    }




    /**
     * Writes both unit choices to row 1 of the unit table at once.
     */
    public int updateunit(String pLongueur, String pPoids) {
        //Place une structure n-uplet avec les valeurs liées à valeurs de champs correspondantes
        //Ajout des valeurs pour les colonnes
        ContentValues values = new ContentValues();

        values.put(COL_LONGUEUR, pLongueur);

        values.put(COL_POIDSS, pPoids);
        //Mise à jour des structures n-uplet
        return bdd.update(TABLE_UNIT, values, COL_ID3 + " = " + 1 + " ", null);
    }

    /**
     * Returns 0 when notification row 1 is absent, so a missing row reads the same as a stored 0.
     * The other notification, pay, condition and boot getters below follow the same rule.
     */
    public int getidtchat(){
        String requete = "select " + COL_IDTCHAT + " from " + TABLE_NOTIF + " WHERE " + COL_ID4 + "= 1 ";
        Cursor c = bdd.rawQuery(requete, null);
        int compteur;
        if (c != null && c.moveToFirst()) { // Si le curseur n'est pas null et contient un enregistrement
            compteur = c.getInt(0);
        }else{ // Sinon valeur par défaut
            compteur = 0;
        }
        c.close();
        return compteur;
    }

    public int getidpoisson(){
        String requete = "select " + COL_IDPOISSON + " from " + TABLE_NOTIF + " WHERE " + COL_ID4 + "= 1 ";
        Cursor c = bdd.rawQuery(requete, null);
        int compteur;
        if (c != null && c.moveToFirst()) { // Si le curseur n'est pas null et contient un enregistrement
            compteur = c.getInt(0);
        }else{ // Sinon valeur par défaut
            compteur = 0;
        }
        c.close();
        return compteur;
    }

    public int getidcom(){
        String requete = "select " + COL_IDCOM + " from " + TABLE_NOTIF + " WHERE " + COL_ID4 + "= 1 ";
        Cursor c = bdd.rawQuery(requete, null);
        int compteur;
        if (c != null && c.moveToFirst()) { // Si le curseur n'est pas null et contient un enregistrement
            compteur = c.getInt(0);
        }else{ // Sinon valeur par défaut
            compteur = 0;
        }
        c.close();
        return compteur;
    }

    /**
     * Each notification update below changes one column of row 1 and leaves the other columns as
     * stored.
     */
    public int updateidcom(int idcom) {
        //Place une structure n-uplet avec les valeurs liées à valeurs de champs correspondantes
        //Ajout des valeurs pour les colonnes
        ContentValues values = new ContentValues();


        values.put(COL_IDCOM, idcom);
        //Mise à jour des structures n-uplet
        return bdd.update(TABLE_NOTIF, values, COL_ID4 + " = " + 1 + " ", null);
    }

    public int updatecom(int notifcom) {
        //Place une structure n-uplet avec les valeurs liées à valeurs de champs correspondantes
        //Ajout des valeurs pour les colonnes
        ContentValues values = new ContentValues();


        values.put(COL_NOTIFCOM, notifcom);
        //Mise à jour des structures n-uplet
        return bdd.update(TABLE_NOTIF, values, COL_ID4 + " = " + 1 + " ", null);
    }


    public int updateidtchat(int idtchat) {
        //Place une structure n-uplet avec les valeurs liées à valeurs de champs correspondantes
        //Ajout des valeurs pour les colonnes
        ContentValues values = new ContentValues();


        values.put(COL_IDTCHAT, idtchat);
        //Mise à jour des structures n-uplet
        return bdd.update(TABLE_NOTIF, values, COL_ID4 + " = " + 1 + " ", null);
    }

    public int updatetchat(int notiftchat) {
        //Place une structure n-uplet avec les valeurs liées à valeurs de champs correspondantes
        //Ajout des valeurs pour les colonnes
        ContentValues values = new ContentValues();


        values.put(COL_NOTIFTCHAT, notiftchat);
        //Mise à jour des structures n-uplet
        return bdd.update(TABLE_NOTIF, values, COL_ID4 + " = " + 1 + " ", null);
    }

    public int updateidpoisson(int idpoisson) {
        //Place une structure n-uplet avec les valeurs liées à valeurs de champs correspondantes
        //Ajout des valeurs pour les colonnes
        ContentValues values = new ContentValues();


        values.put(COL_IDPOISSON, idpoisson);
        //Mise à jour des structures n-uplet
        return bdd.update(TABLE_NOTIF, values, COL_ID4 + " = " + 1 + " ", null);
    }

    /**
     * Same name as the catch update above, but this overload writes the notifpoisson counter of
     * notification row 1 and touches no catch.
     */
    public int updatepoisson(int notifpoisson) {
        //Place une structure n-uplet avec les valeurs liées à valeurs de champs correspondantes
        //Ajout des valeurs pour les colonnes
        ContentValues values = new ContentValues();


        values.put(COL_NOTIFPOISSON, notifpoisson);
        //Mise à jour des structures n-uplet
        return bdd.update(TABLE_NOTIF, values, COL_ID4 + " = " + 1 + " ", null);
    }

    /**
     * Marks one catch as published by setting publi to 1; nothing in this class sets it back to 0.
     */
    public int updatepubli(int id) {
        //Place une structure n-uplet avec les valeurs liées à valeurs de champs correspondantes
        //Ajout des valeurs pour les colonnes
        ContentValues values = new ContentValues();


        values.put(COL_PUBLI, 1);
        //Mise à jour des structures n-uplet
        return bdd.update(TABLE_POISSONS, values, COL_IDD + " = " + id, null);
    }

    public int getnotiftchat(){
        String requete = "select " + COL_NOTIFTCHAT + " from " + TABLE_NOTIF + " WHERE " + COL_ID4 + "= 1 ";
        Cursor c = bdd.rawQuery(requete, null);
        int compteur;
        if (c != null && c.moveToFirst()) { // Si le curseur n'est pas null et contient un enregistrement
            compteur = c.getInt(0);
        }else{ // Sinon valeur par défaut
            compteur = 0;
        }
        c.close();
        return compteur;
    }

    public int getnotifpoisson(){
        String requete = "select " + COL_NOTIFPOISSON + " from " + TABLE_NOTIF + " WHERE " + COL_ID4 + "= 1 ";
        Cursor c = bdd.rawQuery(requete, null);
        int compteur;
        if (c != null && c.moveToFirst()) { // Si le curseur n'est pas null et contient un enregistrement
            compteur = c.getInt(0);
        }else{ // Sinon valeur par défaut
            compteur = 0;
        }
        c.close();
        return compteur;
    }

    public int getnotifcom(){
        String requete = "select " + COL_NOTIFCOM + " from " + TABLE_NOTIF + " WHERE " + COL_ID4 + "= 1 ";
        Cursor c = bdd.rawQuery(requete, null);
        int compteur;
        if (c != null && c.moveToFirst()) { // Si le curseur n'est pas null et contient un enregistrement
            compteur = c.getInt(0);
        }else{ // Sinon valeur par défaut
            compteur = 0;
        }
        c.close();
        return compteur;
    }



    public int getpay(){
        // COL_IDD is declared for the catch table but holds the same name "id", so this query
        // still targets row 1 of table_pay.
        String requete = "select " + COL_PAY + " from " + TABLE_PAY + " WHERE " + COL_IDD + "= 1 ";
        Cursor c = bdd.rawQuery(requete, null);
        int compteur;
        if (c != null && c.moveToFirst()) { // Si le curseur n'est pas null et contient un enregistrement
            compteur = c.getInt(0);
        }else{ // Sinon valeur par défaut
            compteur = 0;
        }
        c.close();
        return compteur;
    }

    /**
     * Sets the pay flag of row 1 to 1; nothing in this class resets it, so after a successful
     * update getpay returns 1 from then on.
     */
    public int updatepay() {
        //Place une structure n-uplet avec les valeurs liées à valeurs de champs correspondantes
        //Ajout des valeurs pour les colonnes
        ContentValues values = new ContentValues();

        values.put(COL_PAY, 1);

        //Mise à jour des structures n-uplet
        return bdd.update(TABLE_PAY, values, COL_IDD+ " = " + 1, null);
    }


    /**
     * Sets the condition flag of row 1 to 1, read back by getcondition; nothing here resets it.
     */
    public int updatecondiction() {
        //Place une structure n-uplet avec les valeurs liées à valeurs de champs correspondantes
        //Ajout des valeurs pour les colonnes
        ContentValues values = new ContentValues();

        values.put(COL_CONDITION, 1);

        //Mise à jour des structures n-uplet
        return bdd.update(TABLE_CONDITION, values, COL_IDDC+ " = " + 1, null);
    }

    public int getcondition(){
        String requete = "select " + COL_CONDITION+ " from " + TABLE_CONDITION + " WHERE " + COL_IDDC + "= 1 ";
        Cursor c = bdd.rawQuery(requete, null);
        int compteur;
        if (c != null && c.moveToFirst()) { // Si le curseur n'est pas null et contient un enregistrement
            compteur = c.getInt(0);
        }else{ // Sinon valeur par défaut
            compteur = 0;
        }
        c.close();
        return compteur;
    }

    public int getboot(){
        String requete = "select " + COL_BOOT + " from " + TABLE_BOOT + " WHERE " + COL_IDDBOOT + "= 1 ";
        Cursor c = bdd.rawQuery(requete, null);
        int compteur;
        if (c != null && c.moveToFirst()) { // Si le curseur n'est pas null et contient un enregistrement
            compteur = c.getInt(0);
        }else{ // Sinon valeur par défaut
            compteur = 0;
        }
        c.close();
        return compteur;
    }

    /**
     * Sets the boot flag of row 1 to 1, read back by getboot; nothing here resets it.
     */
    public int updateboot() {
        //Place une structure n-uplet avec les valeurs liées à valeurs de champs correspondantes
        //Ajout des valeurs pour les colonnes
        ContentValues values = new ContentValues();

        values.put(COL_BOOT, 1);

        //Mise à jour des structures n-uplet
        return bdd.update(TABLE_BOOT, values, COL_IDDBOOT+ " = " + 1, null);
    }

    /**
     * The signal tables only ever receive new rows, so inserting the same value twice keeps both
     * rows, and the matching count method reports how many times a value was inserted.
     */
    public long insertsignal(Integer signal){
        //Place une structure n-uplet avec les valeurs liées à valeurs de champs correspondantes
        //Ajout des valeurs pour les colonnes
        ContentValues values = new ContentValues();

        values.put(COL_SIGNAL, signal);

        return bdd.insert(TABLE_SIGNAL, null, values);
    }

    public long insertsignal3(Integer signal){
        //Place une structure n-uplet avec les valeurs liées à valeurs de champs correspondantes
        //Ajout des valeurs pour les colonnes
        ContentValues values = new ContentValues();

        values.put(COL_SIGNAL3, signal);

        return bdd.insert(TABLE_SIGNAL3, null, values);
    }

    public long insertsignal2(Integer signal){
        //Place une structure n-uplet avec les valeurs liées à valeurs de champs correspondantes
        //Ajout des valeurs pour les colonnes
        ContentValues values = new ContentValues();

        values.put(COL_SIGNAL2, signal);

        return bdd.insert(TABLE_SIGNAL2, null, values);
    }

    public long insertbloque(String signal){
        //Place une structure n-uplet avec les valeurs liées à valeurs de champs correspondantes
        //Ajout des valeurs pour les colonnes
        ContentValues values = new ContentValues();

        values.put(COL_BLOQUE, signal);

        return bdd.insert(TABLE_SIGNAL, null, values);
    }

    /**
     * The same LIKE rules apply here: a % or _ inside signal widens the match.
     */
    public int countbloque(String signal){
        Cursor c = bdd.rawQuery("select count(*) from table_signal WHERE signal LIKE ?", new String[]{String.valueOf(signal)});
        c.moveToFirst();
        int compteur = c.getInt(0);
        c.close();

        return compteur;
    }

    public int countsignal(int bloque){
        Cursor c = bdd.rawQuery("select count(*) from table_signal WHERE signal = " + bloque, null);
        c.moveToFirst();
        int compteur = c.getInt(0);
        c.close();

        return compteur;
    }

    public int countsignal3(int bloque3){
        Cursor c = bdd.rawQuery("select count(*) from table_signal3 WHERE signal = " + bloque3, null);
        c.moveToFirst();
        int compteur = c.getInt(0);
        c.close();

        return compteur;
    }

    public int countsignal2(int bloque2){
        Cursor c = bdd.rawQuery("select count(*) from table_signal2 WHERE signal = " + bloque2, null);
        c.moveToFirst();
        int compteur = c.getInt(0);
        c.close();

        return compteur;
    }

    /**
     * Safe to call on an instance that was never opened, since bdd is closed only when it was set.
     */
    public void close() {
        if(bdd != null)
            bdd.close();
    }
}
