/*
 * Holds one catch record: the species as an int, text fields for size, weight, date, time,
 * coordinates, method and a unix-date string, and an int publi value. The full constructor sets
 * all eleven fields at once. The empty one leaves ints at 0 and strings at null, to be filled by
 * the setters.
 */
package galderen.max.com.galderen;

public class Tpoisson {

    private int id;
    /**
     * Held as an int, unlike most of the other fields, which are strings.
     */
    private int nompoisson;
    private String taille;
    private String poids;
    private String date;
    private String heure;
    /**
     * Coordinates are stored as strings, so callers parse them before doing any arithmetic.
     */
    private String latitude;
    private String longitude;
    private String methode;
    /**
     * A string, not a long, so comparing two values compares text.
     */
    private String unixdate;
    private int publi;



    /**
     * Arguments are assigned in declaration order, and all strings but the last come before
     * unixdate and publi.
     */
    public Tpoisson(int id, int nompoisson, String taille, String poids, String date, String heure, String latitude, String longitude, String methode,String unixdate,int publi) {
        this.id = id;
        this.nompoisson = nompoisson;
        this.taille = taille;
        this.poids = poids;
        this.date = date ;
        this.heure = heure;
        this.latitude =latitude;
        this.longitude =longitude;
        this.methode=methode;
        this.unixdate=unixdate;
        this.publi=publi;
    }
    /**
     * Leaves every field at its default until the setters run.
     */
    public Tpoisson() {

    }
    public int getId() {
        return this.id;
    }


    public void setId(int id) {
        this.id = id;
    }


    public int getnompoisson() {
        return this.nompoisson;
    }


    public void setnompoisson(int nompoisson) {
        this.nompoisson = nompoisson;
    }


    public String gettaille() {
        return this.taille;
    }


    public void settaille(String taille) {
        this.taille = taille;
    }


    public String getpoids() {
        return this.poids;
    }


    public void setpoids(String poids) {
        this.poids = poids;
    }


    public String getdate() {
        return this.date;
    }


    public void setdate(String date ) {
        this.date = date ;
    }


    public String getheure() {
        return this.heure;
    }


    public void setheure(String heure) {
        this.heure= heure;
    }


    public String getlatitude() {
        return this.latitude;
    }


    public void setlatitude(String latitude) {
        this.latitude = latitude;
    }


    public String getlongitude() {
        return this.longitude;
    }


    public void setlongitude(String longitude) {
        this.longitude = longitude;
    }
    public String getmethode() {
        return this.methode;
    }


    public void setmethode(String methode) {
        this.methode= methode;
    }


    public String getunixdate() {
        return this.unixdate;
    }


    public void setunixdate(String unixdate) {
        this.unixdate= unixdate;
    }

    public int getpubli() {
        return this.publi;
    }


    public void setpubli(int publi) {
        this.publi= publi;
    }


}
