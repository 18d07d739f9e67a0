/*
 * Holds one catch record received from a server, with every value kept as a string. It is filled
 * either all at once by the seventeen-argument constructor or field by field through the setters.
 * No value is parsed or checked, so size, weight, date and coordinates stay as text and can be
 * null. The listing fragment builds one of these for each JSON entry it accepts and passes the
 * list to its adapter.
 */
package galderen.max.com.galderen;

public class Tpoissondistant {

	private String id;
	private String nompoisson;
	private String taille;
	private String poids;
	private String date;
	private String heure;
	private String metode;
	/**
	 * pref is not a constructor parameter, so it stays null until setpref is called.
	 */
	private String pref;
    private String lat;
    private String lng;
	private String locale;
    /**
     * image and photo are separate: the listing fragment fills image with a URL built from id, and
     * copies the server's "photo" field into photo unchanged.
     */
    private String image;
    private String pseudotchat;
    private String android_id;
    private String commentaire;
	/**
	 * Units travel beside their values: taille is read with unitlongueur and poids with unitpoids,
	 * because the numbers are stored as text with no unit attached.
	 */
	private String unitlongueur;
	private String unitpoids;
    private String photo;

	/**
	 * Leaves every field null.
	 */
	public Tpoissondistant(){

	}

    /**
     * Every argument is a positional String, so two swapped arguments still compile. Note the
     * order: lat and lng follow metode, and locale comes before image.
     */
    public Tpoissondistant(String id, String nompoisson, String taille, String poids, String date, String heure, String metode, String lat, String lng, String locale, String image, String pseudotchat, String android_id,String commentaire,String unitlongueur,String unitpoids,String photo) {
	    this.id = id;
        this.nompoisson = nompoisson;
        this.taille = taille;
        this.poids = poids;
        this.date = date;
        this.heure = heure;
        this.metode = metode;
        this.lat = lat;
        this.lng = lng;
        this.locale = locale;
	    this.image = image;
	    this.pseudotchat = pseudotchat;

	    this.android_id = android_id;
	    this.commentaire = commentaire;
	    this.unitlongueur = unitlongueur;
	    this.unitpoids = unitpoids;
        this.photo = photo;

	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getnompoisson() {
		return nompoisson;
	}

	public void setnompoisson(String nompoisson) {
		this.nompoisson = nompoisson;
	}



	public String gettaille() {
		return taille;
	}

	public void settaille(String taille) {
		this.taille = taille;
	}


	public String getpoids() {
		return poids;
	}

	public void setpoids(String poids) {
		this.poids = poids;
	}

	public String getdate() {
		return date;
	}

	public void setdate(String date) {
		this.date = date;
	}

	public String getheure() {
		return heure;
	}

	public void setheure(String heure) {
		this.heure = heure;
	}

	public String getmetode() {
		return metode;
	}

	public void setmetode(String metode) {
		this.metode = metode;
	}

	public String getpref() {
		return pref;
	}

	public void setpref(String pref) {
		this.pref = pref;
	}


    public String getlat() {
        return lat;
    }

    public void setlat(String lat) {
        this.lat = lat;
    }

	public String getlng() {
		return lng;
	}

	public void setlng(String lng) {
		this.lng = lng;
	}

	public String getlocale() {
		return locale;
	}

	public void setlocale(String locale) {
		this.locale = locale;
	}

	public String getpseudotchat() {
		return pseudotchat;
	}

	public void setpseudotchat(String pseudotchat) {
		this.pseudotchat = pseudotchat;
	}

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getandroid_id() {
        return android_id;
    }

    public void setandroid_id(String android_id) {
        this.android_id = android_id;
    }


	public String getCommentaire() {
		return commentaire;
	}

	public void setCommentaire(String commentaire) {
		this.commentaire = commentaire;
	}

	public String getUnitlongueur() {
		return unitlongueur;
	}

	public void setUnitlongueur(String unitlongueur) {
		this.unitlongueur = unitlongueur;
	}

	public String getUnitpoids() {
		return unitpoids;
	}

	public void setUnitpoids(String unitpoids) {
		this.unitpoids = unitpoids;
	}

    public String getphoto() {
        return photo;
    }

    public void setphoto(String photo) {
        this.photo = photo;
    }
}
