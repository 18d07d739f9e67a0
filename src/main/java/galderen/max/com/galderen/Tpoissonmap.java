/*
 * Holds one catch's fields for a map marker. Until its setter runs, each field keeps Java's
 * default: 0 for taille and poids, null for the strings.
 */
package galderen.max.com.galderen;

/**
 * One catch as a map marker: filled by TpoissonBDD.getallpoissonsmap, read by Allmap.
 */
public class Tpoissonmap {

    /**
     * The catch id.
     */
    private int id;
    private String nompoisson;
    private int taille;
    /**
     * The weight is a float and the length an int, while the coordinates below are strings.
     */
    private float poids;
    private String date;
    private String heure;
    /**
     * The coordinates are kept as text, so the reader must parse them into numbers to place a
     * marker.
     */
    private String latitude;
    private String longitude;
    private String com;


    /**
     * There is no argument-taking constructor, so every field is filled through its setter.
     */
    public Tpoissonmap() {

    }

    public int getId() {
        return this.id;
    }


    public void setId(int id) {
        this.id = id;
    }


    public String getnompoisson() {
        return this.nompoisson;
    }


    public void setnompoisson(String nompoisson) {
        this.nompoisson = nompoisson;
    }


    public int gettaille() {
        return this.taille;
    }


    public void settaille(int taille) {
        this.taille = taille;
    }


    public float getpoids() {
        return this.poids;
    }


    public void setpoids(float poids) {
        this.poids = poids;
    }


    public String getdate() {
        return this.date;
    }


    public void setdate(String date) {
        this.date = date;
    }


    public String getheure() {
        return this.heure;
    }


    public void setheure(String heure) {
        this.heure = heure;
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


    public String getcom() {
        return this.com;
    }


    public void setcom(String com) {
        this.com = com;
    }


}
