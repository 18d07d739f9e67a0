/*
 * Plain holder for one ranking row: ten strings taken from the server's JSON, read back through
 * getters and replaceable through setters. No field is parsed or checked here, so a numeric value
 * such as total stays text; Classement parses total itself.
 */
package galderen.max.com.galderen;

public class Classementdistant {

    private String  id;
    private String  poissonnormal;
    private String  poissonrapide;
    private String  total;
    private String  poissons;
    private String  date;
    private String  locale;
    private String  idandroid;
    private String  pseudotchat;
    private String  photo;


    /**
     * The argument order (id, idandroid, poissonnormal, poissonrapide, total, poissons, date,
     * locale, pseudotchat, photo) differs from the field declaration order, so callers must follow
     * this signature. Classement passes its JSON keys in exactly this order.
     */
    public Classementdistant(String aID, String idandroid, String poissonnormal, String poissonrapide, String atotal, String poissons, String adate, String alocale, String pseudotchat, String photo){
        id = aID;
        this.idandroid = idandroid;
        this.poissonnormal = poissonnormal;
        this.poissonrapide = poissonrapide;
        date = adate;
        total = atotal;
        locale = alocale;
        this.poissons = poissons;
        this.pseudotchat = pseudotchat;
        this.photo = photo;
    }

    /**
     * Leaves every field null until a setter fills it.
     */
    public Classementdistant(){}

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }

    public String getpoissonnormal() {
        return poissonnormal;
    }
    public void setpoissonnormal(String poissonnormal) {
        this.poissonnormal = poissonnormal;
    }

    public String getpoissonrapide() {
        return poissonrapide;
    }
    public void setpoissonrapide(String poissonrapide) {
        this.poissonrapide = poissonrapide;
    }

    public String getpoissons() {
        return poissons;
    }
    public void setpoissons(String poissons) {
        this.poissons = poissons;
    }

    public String gettotal() {
        return total;
    }
    public void settotal(String total) {
        this.total = total;
    }

    public String getdate() {
        return date;
    }
    public void setdate(String date) {
        this.date = date;
    }

    public String getlocale() {
        return locale;
    }
    public void setlocale(String locale) {
            this.locale = locale;
        }

    public String getidandroid() {
        return idandroid;
    }
    public void setidandroid(String idandroid) {
        this.idandroid = idandroid;
    }

    public String getpseudotchat() {
        return pseudotchat;
    }
    public void setPseudotchat(String pseudotchat) {
        this.pseudotchat = pseudotchat;
    }

    public String getphoto() {
        return photo;
    }
    public void setphoto(String photo) {
        this.photo = photo;
    }

}
