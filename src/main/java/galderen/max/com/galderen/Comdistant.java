/*
 * Plain holder for one comment, with id, idcomenteur, com, pseudotchat, photo and ladate all kept
 * as strings. The six-argument constructor assigns its arguments to those fields in that order.
 * The empty constructor leaves every field null for the setters to fill.
 */
package galderen.max.com.galderen;

public class Comdistant {

    private String  id;
    private String  idcomenteur;
    private String  com;
    private String  pseudotchat;
    private String  photo;
    private String  ladate;


    public Comdistant(String aID, String aidcomenteur, String acom, String apseudotchat, String aphoto, String ladate){
        id = aID;
        idcomenteur = aidcomenteur;
        com = acom;
        pseudotchat = apseudotchat;
        photo = aphoto;
        this.ladate=ladate;
    }

    public Comdistant(){}

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }

    public String getIdcomenteur() {
        return idcomenteur;
    }
    public void setIdcomenteur(String idcomenteur) {
        this.idcomenteur = idcomenteur;
    }

    public String getCom() {
        return com;
    }
    public void setCom(String com) {
        this.com = com;
    }

    public String getPseudotchat() {
        return pseudotchat;
    }
    public void setPseudotchat(String pseudo) {
        this.pseudotchat = pseudo;
    }

    public String getPhoto(){return photo;}
    public void setPhoto(String photo){
        this.photo=photo;
    }

    public String getladate(){return ladate;}
    public void setladate(String ladate){
        this.ladate=ladate;
    }

}
