/*
 * Pairs an int id with a fish name and an image string. The empty constructor leaves id at 0 and
 * both strings null, and the other constructor sets all three.
 */
package galderen.max.com.galderen;

public class Trace {

	private int id;
	private String nompoisson;
	private String image;

	public Trace(){

	}

	public Trace(int id, String nompoisson, String image) {
		this.id = id;
		this.nompoisson = nompoisson;

		this.image = image;

	}


	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getnompoisson() {
		return nompoisson;
	}

	public void setnompoisson(String nompoisson) {
		this.nompoisson = nompoisson;
	}

	public String getimage() {
        return image;
    }

    public void setimage(String image) {
        this.image = image;
    }



}
