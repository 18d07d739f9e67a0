/*
 * Binds a list of Comdistant comments to rows of the affichageitemtcom layout, reusing inflated
 * rows through a ViewHolder kept in each row's tag. Each bind of a row in getView fills in the
 * unescaped text and nickname. It then picks the commenter photo from a local cache file, a remote
 * load or the launcher icon. It also attaches a report button that opens a reporting dialog for
 * that comment's id. DownloadImageTask fetches a bitmap on a background thread, shows it and saves
 * it into the same cache directory that getView reads.
 */
package galderen.max.com.galderen;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

public class MoncustomadapterCom extends BaseAdapter {

    //déclaration des variables
    private Context context;
    LayoutInflater inflater;
    /**
     * Backing list; getCount, getItem and getView index straight into it, and getView may rewrite
     * a nickname inside it.
     */
    List<Comdistant> biblioo;
    EditText com_2;
    private Activity activity;


    //constructeur
    public MoncustomadapterCom(Context context, List<Comdistant> biblioo, Activity activity) {

        inflater = LayoutInflater.from(context);
        this.biblioo =biblioo;
        this.context=context;
        this.activity=activity;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // views are cached in a new holder; otherwise the holder saved in the tag is reused.
        if(convertView == null){

            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.affichageitemtcom,null);
            holder.titre = convertView.findViewById(R.id.message);
            holder.pseudotchat = convertView.findViewById(R.id.nom);
            holder.image = convertView.findViewById(R.id.imagetchat);
            holder.ladate = convertView.findViewById(R.id.ladate);
            holder.signaler = convertView.findViewById(R.id.signaler);
            convertView.setTag(holder);

        }else{

            holder = (ViewHolder) convertView.getTag();

        }
        // Any nickname shorter than two characters, empty included, is replaced by "Anonyme" in
        // the list item itself, so later binds of that position already see the new value.
        if(biblioo.get(position).getPseudotchat().toString().length()<2||biblioo.get(position).getPseudotchat().toString().isEmpty()){
            biblioo.get(position).setPseudotchat("Anonyme");
        }
        holder.titre.setText(StringEscapeUtils.unescapeJava(biblioo.get(position).getCom()));
        holder.pseudotchat.setText(StringEscapeUtils.unescapeJava(biblioo.get(position).getPseudotchat()));
        holder.ladate.setText(biblioo.get(position).getladate());
        //photo utilisateur (un telechargement encore en cours pour la ligne recyclee est annule)
        Picasso.with(convertView.getContext()).cancelRequest(holder.image);
        try{
            //on verifie si le champ photo rempli?
            if(biblioo.get(position).getPhoto().length()>2) {
                File imgFile = new File(Environment.getExternalStorageDirectory().getPath()+"/Android/data/galderen.max.com.galderen/imagetemp/"+biblioo.get(position).getIdcomenteur()+".jpg");

                //on verifie si le fichier existe sur le téléphone
                if (imgFile.exists()) {

                    Bitmap myBitmap = BitmapFactory.decodeFile(imgFile + "");
                    holder.image.setImageBitmap(myBitmap);

                    //sinon c'est qu nouvelle image depuis internet

                } else {
                    // With no cached copy, Picasso loads the remote image for this commenter id
                    // into the row asynchronously.
                    Picasso.with(convertView.getContext())
                            .load("https://images.example/galderen/tchat/"+biblioo.get(position).getIdcomenteur()+".jpg")
                            .into(holder.image);
                }

            }else{
                holder.image.setImageResource(R.mipmap.ic_launcher);
            }

        }catch (Exception e){

            holder.image.setImageResource(R.mipmap.ic_launcher);
        }
        // The listener is replaced on every bind, so a recycled row reports the comment at its
        // current position, not the one it first showed.
        holder.signaler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("CLIC","Siganler");
                Log.i("Valeur"," : "+biblioo.get(position).getId());
                Log.i("CLIC","Siganler2");

                // The comment id is stored as a string and must parse as an int, or parseInt
                // throws from inside the click.
                CustomDialogClasssignal3 classsignal = new CustomDialogClasssignal3(activity, Integer.parseInt(biblioo.get(position).getId()),view);
                classsignal.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                classsignal.show();
                Log.i("CLIC","Siganler3");

            }
        });




        return convertView;
    }






    /**
     * Downloads one image off the main thread and caches it; execute must receive the URL first
     * and the cache file name second.
     */
    private class DownloadImageTask extends AsyncTask<String,Void,Bitmap> {
        ImageView bmImage;
        String nomimage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            // The name is used as given, so it must include its own extension, since getView looks
            // for <id>.jpg.
            nomimage = urls[1];
            Bitmap mIcon11 = null;
            try {
                InputStream in = new URL(urldisplay).openStream();
                mIcon11 = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mIcon11;
        }

        /**
         * Runs on the main thread; a null result reaches compress, whose exception is caught and
         * printed, so nothing is saved.
         */
        protected void onPostExecute(Bitmap result) {

            //on affiche l'image
            bmImage.setImageBitmap(result);
            FileOutputStream out = null;
            //ca enregistre l'image
            try {
                File	outputFile = new File(Environment.getExternalStorageDirectory().getPath()+"/Android/data/galderen.max.com.galderen/imagetemp/"+nomimage);
                out = new FileOutputStream(outputFile );
                result.compress(Bitmap.CompressFormat.PNG, 100, out);
                // PNG is a lossless format, the compression factor (100) is ignored
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }


    protected void onResume() {

    }
    protected void onPause() {

    }
    protected void onRestart() {

    }

    public class ViewHolder{
        TextView titre;
        TextView pseudotchat;
        TextView ladate;
        TextView signaler;
        ImageView image;
        public int position;
    }
    @Override
    public int getCount() {
        return  biblioo.size();
    }

    @Override
    public Object getItem(int position) {
        return  biblioo.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable when the list changes.
        return  position;
    }
}
