/*
 * Binds a list of Tpoisson catches to rows of the affichageitemmpap layout, reusing rows through a
 * ViewHolder kept in each row's tag. Each bind reads the species name and the length and weight
 * units from TpoissonBDD. It also loads a downsampled photo of the catch from external storage
 * with decodeFile. A publish button and online marker are then shown or hidden depending on
 * whether a photo exists and whether the catch is already published. The row's buttons capture
 * that row's id and values. Publish checks the stored terms acceptance and network state before
 * sending the data with Envoiphotopoisson; delete confirms and reloads the list fragment; edit and
 * map open other fragments with the row's values as arguments.
 */
package galderen.max.com.galderen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

public class Moncustomadapterap extends BaseAdapter {
    private Context context ;
    LayoutInflater inflater;
    /**
     * Backing list; getCount, getItem and getView index straight into it, and publishing flips an
     * item's publi flag in place.
     */
    List<Tpoisson> biblio;
    /**
     * Overwritten on every bind and used only for the photo path. The click handlers use the local
     * idpoisson, so each row keeps its own id instead of the last one bound.
     */
    int idphoto;
    /**
     * Used only to find the root content view that the no-internet Snackbar is attached to.
     */
    Activity activity;


    /**
     * The delete, edit and map handlers cast context to FragmentActivity, so it must be one for
     * those buttons to work.
     */
    public Moncustomadapterap(Activity activity,Context context, List<Tpoisson> biblio ) {
        this.activity = activity;
        inflater = LayoutInflater.from(context);
        this.biblio =biblio;
        this.context=context;


    }

    @Override
    public int getCount() {
        return  biblio.size();
    }

    @Override
    public Object getItem(int position) {
        return  biblio.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable when the list changes.
        return  position;
    }

    //identifier d'element de chaque ligne du customadapter
    public class ViewHolder{
        TextView titre;
        TextView taille;
        TextView taille2;
        TextView poids;
        TextView poids2;
        TextView date;
        TextView heure;
        TextView latitude;
        TextView longitude;
        TextView methode;
        ImageView supprime;
        ImageView edit;
        Button publier;
        Button carte;
        ImageView imageecran;
        ImageView online;
        int postion;
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView means there is no row to recycle: the layout is inflated and its
        // views cached in a new holder; otherwise the holder saved in the tag is reused.
        if(convertView == null){
           convertView = inflater.inflate(R.layout.affichageitemmpap, null);

            holder = new ViewHolder();
            holder.titre =  convertView.findViewById(R.id.titre);
            holder.taille = convertView.findViewById(R.id.taille);
            holder.taille2 = convertView.findViewById(R.id.taille2);
            holder.poids = convertView.findViewById(R.id.poids);
            holder.supprime =  convertView.findViewById(R.id.supprime);
            holder.edit = convertView.findViewById(R.id.modif);
            holder.poids2 = convertView.findViewById(R.id.poids2);
            holder.date = convertView.findViewById(R.id.date);
            holder.heure = convertView.findViewById(R.id.heure);
            holder.latitude = convertView.findViewById(R.id.latitude);
            holder.longitude = convertView.findViewById(R.id.longitude);
            holder.methode = convertView.findViewById(R.id.methode);
            holder.online = convertView.findViewById(R.id.online);
            holder.imageecran = convertView.findViewById(R.id.imagep);
            holder.publier = convertView.findViewById(R.id.button2);
           holder.carte = convertView.findViewById(R.id.button);
           // Default marker for a newly inflated row; every bind then sets it again or hides it.
           holder.online.setImageResource(android.R.drawable.presence_offline);

           Log.v("HOLDER","nouveau");
           convertView.setTag(holder);

        }else{

            holder = (ViewHolder) convertView.getTag();

        }


        // Species id of the catch, used to look up its display name and passed on by the delete
        // and edit handlers.
        int idrace = biblio.get(position).getnompoisson();

       idphoto = biblio.get(position).getId();


        //ouvre ma classe que j'ai créé
        TpoissonBDD bdd = new TpoissonBDD(context);

        //open bdd
        bdd.open();

        //execute la requette
        String nomrace =  bdd.countraceidnom(idrace);

        // Same value as idphoto, but a local. It is effectively final, which lets the anonymous
        // listeners below capture this row's id.
        int idpoisson = biblio.get(position).getId();

        // The database is opened and closed around each group of reads, so each bind opens it
        // twice.
        bdd.close();


        //on insère l'image sur le recycle view avec la bonne position
        File imgFile = new File(Environment.getExternalStorageDirectory().getPath()+"/Android/data/galderen.max.com.galderen/images/"+idphoto+".jpg");
        // The photo file is named after the catch id; decodeFile returns null when it is missing
        // or unreadable, and the branch below treats that as no photo.
        Bitmap photo = decodeFile(imgFile,440,320);
        holder.titre.setText(""+nomrace);
        holder.taille.setText(""+biblio.get(position).gettaille());
        holder.poids.setText(""+biblio.get(position).getpoids());
        holder.date.setText(""+biblio.get(position).getdate());
        holder.heure.setText(""+biblio.get(position).getheure());
        holder.latitude.setText(""+biblio.get(position).getlatitude());
        holder.longitude.setText(""+biblio.get(position).getlongitude());
        holder.methode.setText(""+biblio.get(position).getmethode());

        // Length and weight unit labels come from stored settings; they are shown beside the
        // values and also sent with a published catch.
        bdd.open();
        String longueurunit=bdd.getlongueur();
        String poidsunit=bdd.getpoids();
        bdd.close();


        holder.taille2.setText(""+longueurunit);
        holder.poids2.setText(""+poidsunit);



        // Without a photo there is nothing to publish, so the publish button and online marker are
        // both removed from the layout and the galderen drawable, looked up by name, is shown
        // instead.
        if(photo==null){
            int identifier = context.getResources().getIdentifier("galderen", "drawable",context.getPackageName());
            holder.publier.setVisibility(View.INVISIBLE);
            holder.publier.setVisibility(View.GONE);

            holder.imageecran.setImageResource(identifier);
            holder.online.setVisibility(View.INVISIBLE);

            holder.online.setVisibility(View.GONE);
        }else{

            holder.imageecran.setImageBitmap(photo);

            // A publi value of 1 marks a catch already sent: the button is removed and the online
            // marker shown; any other value shows the button with the offline marker.
            if(biblio.get(position).getpubli()==1){
                holder.publier.setVisibility(View.INVISIBLE);
                holder.publier.setVisibility(View.GONE);

                holder.online.setImageResource(android.R.drawable.presence_online);
                holder.online.setVisibility(View.VISIBLE);
            }
            else{
                holder.publier.setVisibility(View.VISIBLE);

                holder.online.setImageResource(android.R.drawable.presence_offline);
                holder.online.setVisibility(View.VISIBLE);
            }
        }

        // Copied into final locals so the publish listener sends this row's values rather than
        // whatever is bound later.
        final String taillepoisson,poidspoisson,datepoisson,heurepoisson,latpoisson,lngpoisson,methodepoisson;

        taillepoisson = biblio.get(position).gettaille();
        poidspoisson = biblio.get(position).getpoids();
        datepoisson = biblio.get(position).getdate();
        heurepoisson = biblio.get(position).getheure();
        latpoisson = biblio.get(position).getlatitude();
        lngpoisson = biblio.get(position).getlongitude();
        methodepoisson = biblio.get(position).getmethode();


        // The publish button is gone whenever photo is null, so a click here always has a photo to
        // compress.
        holder.publier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TpoissonBDD bddcondition = new TpoissonBDD(context);
                bddcondition.open();
                // A value of 0 means the publishing terms have not been accepted yet, so the terms
                // dialog is shown instead of sending.
                int condition=bddcondition.getcondition();
                bddcondition.close();

                if(condition==0) {

                    // The terms message joins strings vv2 to vv5 with blank lines between them,
                    // under the title vv1.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context,android.R.style.Theme_Material_Dialog_Alert);
                    String alerte=  "\n"+
                            context.getResources().getString(R.string.vv2)+
                            "\n\n"+
                            context.getResources().getString(R.string.vv3) +
                            "\n\n"+
                            context.getResources().getString(R.string.vv4) +
                            "\n\n"+
                            context.getResources().getString(R.string.vv5);

                    builder.setTitle(context.getResources().getString(R.string.vv1))
                            .setMessage(alerte)
                            .setPositiveButton(context.getResources().getString(R.string.oui), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Accepting only records the acceptance through
                                    // updatecondiction; nothing is uploaded from the dialog, so
                                    // publishing needs a further tap, which goes through the
                                    // condition check again.
                                    bddcondition.open();
                                    bddcondition.updatecondiction();
                                    bddcondition.close();
                                }

                            })
                            .setNegativeButton(context.getResources().getString(R.string.non), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }

                            });



                    builder.create().show();

                }else{

                    // Both connectivity checks must pass; if either fails, the same no-internet
                    // Snackbar is shown and nothing is sent.
                    if(Fonction.connection( context )){
                        if(Fonction.connection2(context)){
                            try {
                                // Country code of the current locale in lower case, so "FR"
                                // becomes "fr".
                                String pays =  context.getResources().getConfiguration().locale.getCountry().toLowerCase();

                                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                // Quality 50 JPEG of the already downsampled bitmap. Base64.DEFAULT
                                // inserts a line break every 76 output characters.
                                photo.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                                byte[] image = stream.toByteArray();
                                stream.close();
                                // Arguments are positional, so their order matters. Note that the
                                // time (heurepoisson) is passed before the date (datepoisson).
                                new Envoiphotopoisson(context).execute(
                                        nomrace,//titre
                                        taillepoisson,//taille
                                        poidspoisson,//poids
                                        heurepoisson,//heure
                                        datepoisson,//date
                                        StringEscapeUtils.escapeJava(methodepoisson),//commentaire
                                        "1",//type
                                        latpoisson,//lat
                                        lngpoisson,//lng
                                        pays,//pays
                                        Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID),//uid
                                        "0",
                                        Base64.encodeToString(image, Base64.DEFAULT),//image
                                        longueurunit,
                                        poidsunit,
                                        idpoisson//CLEDBSQL
                                );
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            //publier=1
                            biblio.get(position).setpubli(1);
                            // The item and row switch to published as soon as the upload has been
                            // started, without waiting for its result; the in-memory flag set just
                            // above keeps later binds of this position in the published state.
                            holder.publier.setVisibility(View.INVISIBLE);
                            holder.publier.setVisibility(View.GONE);
                            holder.online.setImageResource(android.R.drawable.presence_online);
                        }else{
                            Snackbar.make(activity.findViewById(android.R.id.content), context.getResources().getString(R.string.nointernet), Snackbar.LENGTH_LONG).setAction("internet", null).show();
                        }
                    }else {
                        Snackbar.make(activity.findViewById(android.R.id.content), context.getResources().getString(R.string.nointernet), Snackbar.LENGTH_LONG).setAction("internet", null).show();
                    }



                }
            }
        });





    //ON SUPPRIME LE POISSON
            holder.supprime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Delete asks for confirmation first; the negative button only cancels the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);

                String alerte=  "\n"+context.getResources().getString(R.string.v2)+"\n\n"+context.getResources().getString(R.string.v3);
                builder.setMessage(alerte).setPositiveButton(context.getResources().getString(R.string.oui), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //open my table
                        TpoissonBDD bdd_r = new TpoissonBDD(context);
                        bdd_r.open();
                        //remove
                        bdd_r.removepoisson(idpoisson);
                        // The catch is removed by the id captured for this row, not by its list
                        // position.
                        bdd_r.close();

                        // Instead of updating this adapter's list, the content frame is replaced
                        // with a fresh Voirlespoissons for the same species, which rebuilds the
                        // list without the deleted catch; with no addToBackStack, back does not
                        // return to the old list.
                        Bundle arguments = new Bundle();
                        // fragment de la page souhaitée

                        Voirlespoissons fragment = new Voirlespoissons();
                        //Put parameters to Bundle
                        arguments.putString("idrace", idrace+"");
                        // The species name is read back from the row's title view rather than
                        // queried again.
                        arguments.putString("nomrace",holder.titre.getText().toString());

                        fragment.setArguments(arguments);
                        //Inflate fragment
                        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                                .replace(R.id.content_frame, fragment).commit();
                    }
                }).setNegativeButton(context.getResources().getString(R.string.non), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                builder.create().show();

            }
        });




                holder.edit.setOnClickListener(new View.OnClickListener() {

                    @Override

                    public void onClick(View v) {

                        // The edit form Ajoutobjet2 receives the catch and species ids plus values
                        // read back from the row's text views, so it gets the displayed strings;
                        // because of the "" + value binding, a null field arrives as "null".
                        Bundle arguments = new Bundle();
                        // fragment de la page souhaitée

                        Ajoutobjet2 fragment = new Ajoutobjet2();
                        //Put parameters to Bundle
                        arguments.putString("idpoisson", idpoisson+"");
                        arguments.putString("idrace", idrace+"");
                        arguments.putString("nomrace",holder.titre.getText().toString());
                        arguments.putString("lat",holder.latitude.getText().toString());
                        arguments.putString("lng",holder.longitude.getText().toString());
                        arguments.putString("methode",holder.methode.getText().toString());
                        arguments.putString("poids",holder.poids.getText().toString());
                        arguments.putString("longueur",holder.taille.getText().toString());
                        arguments.putString("date",holder.date.getText().toString());
                        arguments.putString("heure",holder.heure.getText().toString());

                        fragment.setArguments(arguments);
                        //Inflate fragment
                        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                                .replace(R.id.content_frame, fragment).commit();


                    }
                });



        holder.carte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The map fragment Onemap gets the same row values as the edit form, apart from
                // the species id.
                Bundle arguments = new Bundle();
                // fragment de la page souhaitée

                Onemap fragment = new Onemap();
                //Put parameters to Bundle
                arguments.putString("idpoisson", idpoisson+"");
                arguments.putString("nomrace",holder.titre.getText().toString());
                arguments.putString("lat",holder.latitude.getText().toString());
                arguments.putString("lng",holder.longitude.getText().toString());
                arguments.putString("methode",holder.methode.getText().toString());
                arguments.putString("poids",holder.poids.getText().toString());
                arguments.putString("longueur",holder.taille.getText().toString());
                arguments.putString("date",holder.date.getText().toString());
                arguments.putString("heure",holder.heure.getText().toString());

                // addToBackStack(null) lets back return from the map to this list, unlike the
                // delete and edit transitions.
                fragment.setArguments(arguments);
                //Inflate fragment
                ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                        .addToBackStack(null)
                        .replace(R.id.content_frame, fragment).commit();
            }
        });




        return convertView;
    }


    /**
     * Decodes an image at reduced size: a first pass reads only its dimensions, then the sample
     * size doubles while both halved dimensions still reach largeur and hauteur. For a 1920x1080
     * file with 440x320, scale 1 checks 960x540, which passes, so scale becomes 2. Scale 2 checks
     * 480x270, and 270 is below 320, so the file is decoded at 960x540.
     */
    public static Bitmap decodeFile(File f,int largeur,int hauteur){
        try {
            //Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels
            // are allocated.
            o.inJustDecodeBounds = true;
            try (FileInputStream in = new FileInputStream(f)) {
                BitmapFactory.decodeStream(in, null, o);
            }

            //The new size we want to scale to
            final int REQUIRED_WIDTH=largeur;
            final int REQUIRED_HIGHT=hauteur;
            //Find the correct scale value. It should be the power of 2.
            int scale=1;
            // If the bounds could not be read, outWidth and outHeight are -1, the loop never runs
            // and scale stays 1.
            while(o.outWidth/scale/2>=REQUIRED_WIDTH && o.outHeight/scale/2>=REQUIRED_HIGHT)
                scale*=2;

            //Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            // An inSampleSize of 2 keeps every second pixel in each direction, a quarter of the
            // memory of a full decode.
            o2.inSampleSize=scale;
            try (FileInputStream in = new FileInputStream(f)) {
                return BitmapFactory.decodeStream(in, null, o2);
            }
        } catch (IOException e) {}
        // Reached when the file cannot be opened, as for a catch with no photo, so callers must
        // handle null.
        return null;
    }


    public void onFinish() {
    }


    public void onBackPressed() {


    }






}
