/*
 * Holds one user's message entry: an id, a device id string, a pseudonym, a photo, the message
 * text, a locale and a date. All of them are set through the constructor or the setters, with no
 * checks or parsing.
 */
package galderen.max.com.galderen;

public class Tuser {


    /**
     * idd is a boxed Integer, so it is null until it is set, and unboxing it to int while it is
     * unset throws a NullPointerException.
     */
    private Integer idd;

	private String idandroid;
	private String pseudo;

    private String photo;
    private String textemessage;
    private String locale;
    /**
     * The date is stored as text and is never parsed here.
     */
    private String ladate;

	/**
	 * Leaves every field null, idd included.
	 */
	public Tuser(){

	}

    public Tuser(Integer idd, String idandroid, String pseudo, String photo, String textemessage, String locale,String ladate) {
        this.idd= idd;
        this.idandroid = idandroid;
        this.pseudo = pseudo;

        this.photo = photo;
        this.textemessage = textemessage;
        this.locale = locale;
        this.ladate = ladate;
	}


	public Integer getidd() {
		return idd;
	}

	public void setidd(Integer idd) {
		this.idd = idd;
	}

	public String getidandroid() {
		return idandroid;
	}

	public void setidandroid(String idandroid) {
		this.idandroid = idandroid;
	}



	public String getpseudo() {
		return pseudo;
	}

	public void setpseudo(String pseudo) {
		this.pseudo = pseudo;
	}



	public String getphoto() {
		return photo;
	}

	public void setphoto(String photo) {
		this.photo = photo;
	}


	public String gettextemessage() {
		return textemessage;
	}

	public void settextemessage(String textemessage) {
		this.textemessage = textemessage;
	}

	public String getlocale() {
		return locale;
	}

	public void setlocale(String locale) {
		this.locale = locale;
	}

	public String getladate() {
		return ladate;
	}

	public void setladate(String ladate) {
		this.ladate = ladate;
	}





}
