/*
 * Binds a list of remote catch entries (Tpoissondistant) to list rows and lets the user read and
 * post comments, delete entries, and report or block the poster. getView fills a cached ViewHolder
 * and takes each photo from a local cache file when it exists, otherwise downloading it with
 * Picasso; it then attaches four click handlers. Tapping the comment area runs taskcommentaires,
 * which posts the entry id, parses the JSON reply into Comdistant objects and opens a dialog whose
 * send button runs taskenvoicommentaire. The delete button runs taskremove and then swaps in a
 * fresh Voirlespoissonsdistant fragment. The three tasks share the adapter's stream field, and the
 * lacom flag ignores repeated comment taps while a fetch runs.
 */
package galderen.max.com.galderen;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Moncustomadapterapdistant extends BaseAdapter {

    /**
     * Backing list supplied by the caller and kept by reference, so changes made by the caller or
     * by getView (the pseudonym fallback) show in both places.
     */
    List<Tpoissondistant> biblio;
    Activity activity;
    LayoutInflater inflater;
    private Context context;
    /**
     * Response stream shared by all three network tasks. Each task's doInBackground overwrites it,
     * so it holds whichever response arrived last.
     */
    InputStream is = null;
    /**
     * Buffer for the comment reply, rebuilt on each fetch by taskcommentaires.
     */
    StringBuilder sb = null;
    /**
     * Comments parsed by the latest taskcommentaires run. A new list is created in each
     * onPostExecute and handed to the dialog's adapter.
     */
    List<Comdistant> listecommentaires;
    /**
     * The comment dialog opened most recently. The send button reads its EditText through this
     * field, so it must still point at the dialog that was tapped.
     */
    Dialog dialog;
    /**
     * Guards the comment area against repeated taps. It is set true when a fetch starts and false
     * when the fetch ends, and getView also resets it to false on every row bind.
     */
    Boolean lacom;
    ProgressBar progress;

    /**
     * The inflater and context come from the application context, while activity is kept for
     * dialogs, snackbars and fragment transactions that need a window.
     */
    public Moncustomadapterapdistant(Activity activity, List<Tpoissondistant> tpoissons) {

        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.inflater = (LayoutInflater.from(activity.getApplicationContext()));
        biblio = tpoissons;

    }



    @Override
    public int getCount() {
        return (biblio.size());
    }

    @Override
    public Object getItem(int position) {
        return (biblio.get(position));
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list contents change.
        return (position);
    }


    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;

        // A new row is inflated only when no recycled view is passed in. The holder is stored as
        // the tag so later binds skip the findViewById lookups.
        if (view == null) {

            view = inflater.inflate(R.layout.affichageitemmpapdistant, null);
            holder = new ViewHolder();

            holder.titre = view.findViewById(R.id.titre);
            holder.taille = view.findViewById(R.id.taille);
            holder.taille2 = view.findViewById(R.id.taille2);
             holder.poids = view.findViewById(R.id.poids);
            holder.poids2 = view.findViewById(R.id.poids2);
            holder.date = view.findViewById(R.id.date);
            holder.heure = view.findViewById(R.id.heure);
            holder.methode = view.findViewById(R.id.methode);
            holder.commentaire = view.findViewById(R.id.commentaire);
            holder.linearcommentaire = view.findViewById(R.id.linearcommentaire);

            holder.imagetchat = view.findViewById(R.id.imagetchat);

            holder.imageecran = view.findViewById(R.id.imagep);

            holder.nom = view.findViewById(R.id.nom);
            holder.progress = view.findViewById(R.id.progress);
            holder.supprime = view.findViewById(R.id.supprime);
            holder.signaler = view.findViewById(R.id.signaler);
            holder.bloquer = view.findViewById(R.id.bloquer);


            view.setTag(holder);
        } else {

            holder = (ViewHolder) view.getTag();
        }
        // Re-enables comment taps whenever a row is bound, even if an earlier fetch is still
        // running.
        lacom = false;

        // The delete button starts hidden and ends in GONE, so it takes no space; the ownership
        // check below may show it again.
        holder.supprime.setVisibility(View.INVISIBLE);
        holder.supprime.setVisibility(View.GONE);

        // Final so the click handlers created below can capture the id of the entry bound at this
        // moment.
        final String idpoisson = biblio.get(position).getId();

        holder.titre.setText(biblio.get(position).getnompoisson());

        holder.taille.setText(biblio.get(position).gettaille());

        holder.poids.setText(biblio.get(position).getpoids());



        holder.date.setText(biblio.get(position).getdate());
        holder.heure.setText(biblio.get(position).getheure());
        holder.methode.setText(StringEscapeUtils.unescapeJava(biblio.get(position).getmetode()));
        holder.commentaire.setText(biblio.get(position).getCommentaire());


        // A pseudonym under two characters, including an empty one, is replaced with "Anonyme".
        // The replacement is written into the model, so it persists on later binds.
        if(biblio.get(position).getpseudotchat().toString().length() < 2||biblio.get(position).getpseudotchat().toString().isEmpty()){
            biblio.get(position).setpseudotchat("Anonyme");
        }

        // the delete button is shown only on the device that posted the entry or on one fixed device
        if (biblio.get(position).getandroid_id().toString().equals(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)) || Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID).equals("0000000000000000")) {
            holder.supprime.setVisibility(View.VISIBLE);
            // Logs the poster's device id for both outcomes, tagged by whether the delete button
            // was shown.
            Log.i("OK", ""+ biblio.get(position).getandroid_id().toString());
        } else {
            Log.i("PAS OK", ""+ biblio.get(position).getandroid_id().toString());
            holder.supprime.setVisibility(View.INVISIBLE);
            holder.supprime.setVisibility(View.GONE);
        }


            // Unescaped like the method text, since pseudonyms may hold Java escape sequences.
            holder.nom.setText(StringEscapeUtils.unescapeJava(biblio.get(position).getpseudotchat()));



        holder.taille2.setText(biblio.get(position).getUnitlongueur());

        holder.poids2.setText(biblio.get(position).getUnitpoids());


        // a download still pending for the recycled row must not land on this one
        Picasso.with(view.getContext()).cancelRequest(holder.imageecran);
        Picasso.with(view.getContext()).cancelRequest(holder.imagetchat);
        try {
            // The entry photo is cached under imagetemp2, named by entry id with a .jpg suffix.
            // Any exception is swallowed, leaving the image view and progress bar as they were
            // before this bind.
            File imgFile = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/galderen.max.com.galderen/imagetemp2/" + biblio.get(position).getId() + ".jpg");
            if(imgFile.exists()) {
                // The cached file is decoded at full size, without the downsampling that
                // decodeFile offers.
                Bitmap bitmap = BitmapFactory.decodeFile(imgFile+"");
                holder.imageecran.setImageBitmap(bitmap);
                holder.progress.setVisibility(View.INVISIBLE);
            }else{
                // Picasso loads the entry's image URL asynchronously. The progress bar is hidden
                // right away rather than when the download finishes.
                Picasso.with(view.getContext()).load(biblio.get(position).getImage()).into(holder.imageecran);
                holder.progress.setVisibility(View.INVISIBLE);
            }
        }catch(Exception e){
        }
        final String image = biblio.get(position).getnompoisson();





        // A photo value longer than two characters means the poster has an avatar; shorter values
        // get the launcher icon.
        if(biblio.get(position).getphoto().toString().length() > 2) {
        try {
            // Avatars are cached under imagetemp, keyed by the poster's device id rather than the
            // entry id, so all of a poster's entries share one file.
            File imgFile = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/galderen.max.com.galderen/imagetemp/" + biblio.get(position).getandroid_id() + ".jpg");
            if(imgFile.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(imgFile+"");
                holder.imagetchat.setImageBitmap(bitmap);
            }else {

                // Without a cached file, the avatar is fetched from the server by the poster's
                // device id.
                Picasso.with(view.getContext()).load("https://android.sample-host.example/galderen/tchat/" + biblio.get(position).getandroid_id() + ".jpg").into(holder.imagetchat);
            }
        }catch(Exception e){
            // Any failure while building the path or decoding the file shows the fallback
            // drawable.
            holder.imagetchat.setImageResource(R.drawable.deodetector);
        }


    }else{
        holder.imagetchat.setImageResource(R.mipmap.ic_launcher);
    }



        holder.linearcommentaire.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {

                                                            // Both connectivity checks in Fonction must pass; if
                                                            // either fails, only the snackbar is shown.
                                                            if (!Fonction.connection(context)||!Fonction.connection2(context)) {

                                                                Snackbar.make(activity.findViewById(android.R.id.content), context.getResources().getString(R.string.nointernet), Snackbar.LENGTH_LONG)
                                                                        .setAction("internet", null).show();

                                                            } else {
                                                                // The fetch starts only when no other fetch is
                                                                // flagged as running. The flag is shared by every
                                                                // row, so a tap on any row is ignored until the
                                                                // current fetch ends.
                                                                if (lacom == false) {
                                                                    lacom = true;
                                                                    taskcommentaires commentTask = new taskcommentaires();
                                                                    commentTask.execute(idpoisson);
                                                                }

                                                            }

                                                        }

                                                    }
        );

        holder.supprime.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   // Deletion needs confirmation; a positive answer
                                                   // checks connectivity again before any request is
                                                   // sent.
                                                   AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Dialog_Alert);
                                                   String alert = "\n" + context.getResources().getString(R.string.v2);

                                                   builder.setMessage(alert)
                                                           .setPositiveButton(context.getResources().getString(R.string.oui), new DialogInterface.OnClickListener() {
                                                               public void onClick(DialogInterface dialog, int id) {
                                                                   if (!Fonction.connection(context)||!Fonction.connection2(context)) {


                                                                       Snackbar.make(activity.findViewById(android.R.id.content), context.getResources().getString(R.string.nointernet), Snackbar.LENGTH_LONG)
                                                                               .setAction("internet", null).show();

                                                                   } else {

                                                                       // Sends the entry id and this device's id, so the
                                                                       // server can match the requester against the poster.
                                                                       taskremove suppression = new taskremove();
                                                                       suppression.execute(idpoisson, Settings.Secure.getString(context.getContentResolver(),
                                                                               Settings.Secure.ANDROID_ID));
                                                                       Log.i("remove", "ID" + idpoisson);
                                                                       Log.i("remove2", "idandroid" + Settings.Secure.getString(context.getContentResolver(),
                                                                               Settings.Secure.ANDROID_ID));
                                // The list fragment is replaced right after the task is started,
                                // without waiting for the removal request to finish.
                                Voirlespoissonsdistant next = new Voirlespoissonsdistant();
                                ((FragmentActivity) activity)
                                        .getSupportFragmentManager()
                                        .beginTransaction()
                                        .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                                        .replace(R.id.content_frame, next)
                                        .commit();




                            }
                                                           }
                                                   })
                                                           .setNegativeButton(context.getResources().getString(R.string.non), new DialogInterface.OnClickListener() {
                                                               public void onClick(DialogInterface dialog, int id) {

                                                                   // Cancelling only closes the dialog; no request is
                                                                   // sent.
                                                                   dialog.cancel();
                                                               }
                                                           });
                                                   builder.create().show();


                                               }
                                           }
        );



        holder.bloquer.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            // The block dialog receives the poster's device id and the tapped
                            // view. Any exception while building or showing it is swallowed.
                            CustomDialogClassbloque cdd = new CustomDialogClassbloque(activity, biblio.get(position).getandroid_id(), v);
                            cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            cdd.show();
                        } catch (Exception e) {

                        }


                    }
                });




        holder.signaler.setOnClickListener(
        new View.OnClickListener() {
            @Override
            public void onClick (View v){

                try {


                    // The entry id is parsed as an int. A non-numeric id throws
                    // NumberFormatException, which is caught, so no report dialog appears.
                    CustomDialogClasssignal2 cdd = new CustomDialogClasssignal2(activity, Integer.parseInt(biblio.get(position).getId()),v);
                    cdd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    cdd.show();
                } catch (Exception e) {

                }


            }
        });


        return view;
    }



    /**
     * Caches one row's child views so a recycled row is rebound without new lookups. The position
     * field is not set by the code shown here.
     */
    public class ViewHolder {
        ImageView supprime, imageecran, imagetchat;
        TextView titre, taille, poids, taille2, poids2, date, heure, methode, commentaire, nom, signaler, bloquer;
        LinearLayout linearcommentaire;
        ProgressBar progress;
        public int position;

    }
    /**
     * Fetches the comments for one entry and shows them in a dialog. action[0] is the entry id,
     * and it is kept in idp so the dialog's send button can post to the same entry.
     */
    public class taskcommentaires extends AsyncTask<String, String, Void> {
        String result;
        Boolean reponseok;
        String idp;
        /**
         * Filled in doInBackground. An AsyncTask instance runs only once, so this list never
         * collects pairs from an earlier request.
         */
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A null result is what onPostExecute treats as a failed fetch.
            result = null;
            reponseok = true;

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Void doInBackground(String... action) {
            try {

                idp = action[0];


                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost("https://android.sample-host.example/galderen/getcommentaire.php");

                nameValuePairs.add(new BasicNameValuePair("masterkey", "YOUR_MASTER_KEY"));
                nameValuePairs.add(new BasicNameValuePair("idpoisson", action[0]));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                // A failure anywhere in the request is caught and marks reponseok false. If no
                // stream was ever set, the read below then fails as well and result stays null.
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                is = entity.getContent();
            } catch (Exception e) {
                reponseok = false;
            }
            try {

                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                sb = new StringBuilder();
                String line = null;
                // Each line is re-joined with a newline, so the JSON text reaches the parser
                // whole.
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                is.close();
                result = sb.toString();


            } catch (Exception e) {
                reponseok = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result2) {
            // the comment area answers taps again, whether the comments came or not
            lacom = false;
            // A new list is made even on failure, so the dialog never shows comments from another
            // entry.
            listecommentaires = new ArrayList<Comdistant>();
            if (result != null) {
                try {
                    // Expects a JSON array of objects with string keys id, idandroid, commentaire,
                    // pseudotchat, photo and date. A parse error or missing key stops the loop,
                    // keeps the comments parsed so far, and the dialog still opens.
                    JSONArray arr = new JSONArray(result);

                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject jsonChildNode = arr.getJSONObject(i);
                        Log.i("JASONDATA", "" + jsonChildNode);

                        listecommentaires.add(new Comdistant(jsonChildNode.getString("id"),
                                jsonChildNode.getString("idandroid"), jsonChildNode.getString("commentaire"), jsonChildNode.getString("pseudotchat"), jsonChildNode.getString("photo"), jsonChildNode.getString("date")));
                    }



                } catch (JSONException | ParseException ignored) {
                }



            // The dialog uses the app theme, so it fills the window rather than floating.
            dialog = new Dialog(activity,R.style.AppTheme);
            dialog.setContentView(R.layout.commentaire);
            ListView lv = dialog.findViewById(R.id.list);
            Button monbutton = dialog.findViewById(R.id.button3);
            final EditText et = dialog.findViewById(R.id.editText);
            ProgressBar progress = dialog.findViewById(R.id.progress);
            MoncustomadapterCom adapter = new MoncustomadapterCom(context, listecommentaires, activity);
                progress.setVisibility(View.INVISIBLE);
            lv.setAdapter(adapter);




                monbutton.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Reads a stored condition flag through TpoissonBDD, opening and
                                // closing the database around the single read.
                                final TpoissonBDD bdd = new TpoissonBDD(context);
                                bdd.open();
                                final int condition;
                                condition = bdd.getcondition();
                                bdd.close();

                                // A condition of 0 shows the terms dialog instead of sending.
                                // Accepting it updates the stored flag, but the comment is not
                                // sent on that tap and the user must press send again.
                                if(condition == 0){
                                    AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Dialog_Alert);
                                    String alert = "\n" + activity.getResources().getString(R.string.vv2)+ "\n\n" + activity.getResources().getString(R.string.vv3)+ "\n\n" + activity.getResources().getString(R.string.vv4)+ "\n\n" + activity.getResources().getString(R.string.vv5);
                                    builder.setTitle(activity.getResources().getString(R.string.vv1));
                                    builder.setMessage(alert)
                                            .setPositiveButton(activity.getResources().getString(R.string.oui), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    bdd.open();
                                                    bdd.updatecondiction();
                                                    bdd.close();

                                                }
                                            })
                                            .setNegativeButton(activity.getResources().getString(R.string.non), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {

                                                    dialog.cancel();
                                                }
                                            });

                                    AlertDialog dialog = builder.create();
                                dialog.show();
                                }else{

                                // This reaches the adapter's dialog field, because the local
                                // dialog declared in the other branch is out of scope here.
                                final EditText et = dialog.findViewById(R.id.editText);
                                // Text must be at least two characters long. For example, "a" is
                                // ignored and the dialog stays open, while "ok" is sent.
                                if (!et.getText().toString().isEmpty() && et.getText().toString().length() >= 2) {

                                    String idandroid = Settings.Secure.getString(context.getContentResolver(),
                                            Settings.Secure.ANDROID_ID);
                                    taskenvoicommentaire envoicommentaire = new taskenvoicommentaire();
                                    // The text is escaped before upload, matching the unescapeJava
                                    // calls used when comments and entries are shown.
                                    envoicommentaire.execute(idp, idandroid, StringEscapeUtils.escapeJava(et.getText().toString()));
                                    // The dialog closes as soon as the send task starts; the
                                    // comment list is not refreshed.
                                    dialog.dismiss();
                                }


                            }
                            }
                        }

                );
                dialog.show();
            } else {
                Snackbar.make(activity.findViewById(android.R.id.content), context.getResources().getString(R.string.nointernet), Snackbar.LENGTH_LONG)
                        .setAction("internet", null).show();
            }
        }

    }




    /**
     * Posts a new comment. Arguments are entry id, this device's id and the escaped text, in that
     * order. The reply stream is stored but not read, and onPostExecute does nothing, so success
     * and failure look the same to the user.
     */
    public class taskenvoicommentaire extends AsyncTask<String, String, Void> {
        String result;
        Boolean reponseok;


        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            reponseok = true;

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Void doInBackground(String... action) {
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost("https://android.sample-host.example/galderen/sendcommentaire.php");

                nameValuePairs.add(new BasicNameValuePair("masterkey", "YOUR_MASTER_KEY"));
                nameValuePairs.add(new BasicNameValuePair("idpoisson", action[0]));
                nameValuePairs.add(new BasicNameValuePair("idandroid", action[1]));
                nameValuePairs.add(new BasicNameValuePair("commentaire",action[2]));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                is = entity.getContent();
                // Shutting down the connection manager releases the client's connections once the
                // response entity has been obtained.
                httpclient.getConnectionManager().shutdown();
            } catch (Exception e) {
                reponseok = false;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void test) {


        }
    }



    /**
     * Asks the server to remove an entry. Arguments are entry id, then this device's id. Like the
     * send task, it ignores the reply and gives no feedback.
     */
    public class taskremove extends AsyncTask<String, String, Void> {
        String result;
        Boolean reponseok;


        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            reponseok = true;

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Void doInBackground(String... action) {
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost("https://android.sample-host.example/galderen/remove.php");

                nameValuePairs.add(new BasicNameValuePair("masterkey", "YOUR_MASTER_KEY"));
                nameValuePairs.add(new BasicNameValuePair("idpoisson", action[0]));
                nameValuePairs.add(new BasicNameValuePair("idandroid", action[1]));

                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                is = entity.getContent();
                httpclient.getConnectionManager().shutdown();
            } catch (Exception e) {
                reponseok = false;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void test) {


        }
    }



    /**
     * urls[0] is the image address and urls[1] is the file name written under imagetemp2. The
     * progress bar passed in is hidden once the download ends.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        /**Die Klasse DownloadImageTask empfangt  ein Bild von Server und alokiere das Bild dem ImageView
         */

        String nomimage;
        ImageView bmImage = null;
        ProgressBar progress;
        public DownloadImageTask(ImageView bmImage,ProgressBar progressz) {
            this.bmImage = bmImage;
            this.progress = progressz;

        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            nomimage = urls[1];

            Bitmap mIcon11 = null;
            try {
                InputStream in = new URL(urldisplay).openStream();
                mIcon11 = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                // A failed download leaves the result null, which onPostExecute then sets on the
                // view.
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return mIcon11;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            /**Das Bild wird auch auf dem Phone in "/Android/data/galderen.max.com.galderen/imagetemp2/"
             * gespeichert.
             */
            bmImage.setImageBitmap(result);
            // The saved copy is written as PNG at full quality, regardless of the name passed in
            // urls[1].
            progress.setVisibility(View.INVISIBLE);
            FileOutputStream out = null;
            try {
                File f = new File(Environment.getExternalStorageDirectory().getPath() +"/Android/data/galderen.max.com.galderen/imagetemp2/" + nomimage);

                out = new FileOutputStream(f);
                result.compress(Bitmap.CompressFormat.PNG, 100, out);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The stream is closed in finally so the file handle is released even when
                // compress throws.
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

    /**
     * Decodes an image file downsampled to roughly the requested size, returning null on an I/O
     * error. The first pass reads only the dimensions; the second decodes with a power-of-two
     * sample size. Both sizes must be above zero for the sizing loop to end.
     */
    public static Bitmap decodeFile(File f, int largeur, int hauteur) {
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            try (FileInputStream in = new FileInputStream(f)) {
                BitmapFactory.decodeStream(in, null, o);
            }

            int scale = 1;
            // The scale doubles while halving it again still meets both targets. For example, a
            // 1000x800 image with target 200x200 stops at scale 4, because 1000/8 is 125, below
            // 200. The decoded bitmap is then 250x200.
            while (o.outWidth / scale / 2 >= largeur && o.outHeight / scale / 2 >= hauteur) {
                scale *= 2;
            }

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            // The file is opened again, because the first stream was consumed by the bounds pass.
            try (FileInputStream in = new FileInputStream(f)) {
                return BitmapFactory.decodeStream(in, null, o2);
            }

        } catch (IOException e) {}

        return null;
    }




    /**
     * Same download-and-cache flow as DownloadImageTask, but it has no progress bar and saves
     * under imagetemp, the folder used for avatars.
     */
    private class DownloadImageTask2 extends AsyncTask<String, Void, Bitmap> {
        /**Die Klasse DownloadImageTask2 empfangt  ein Bild von Server und alokiere das Bild dem ImageView
         */

        String nomimage;
        ImageView bmImage = null;

        public DownloadImageTask2(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            nomimage = urls[1];

            Bitmap mIcon11 = null;
            try {
                InputStream in = new URL(urldisplay).openStream();
                mIcon11 = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return mIcon11;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            /**Das Bild wird auch auf dem Phone in "/Android/data/galderen.max.com.galderen/imagetemp/"
             * gespeichert.
             */
            bmImage.setImageBitmap(result);
            // A null bitmap makes compress throw after the output file has been opened; the
            // exception is caught and printed.
            FileOutputStream out = null;
            try {
                File f = new File(Environment.getExternalStorageDirectory().getPath() +"/Android/data/galderen.max.com.galderen/imagetemp/" + nomimage);

                out = new FileOutputStream(f);
                result.compress(Bitmap.CompressFormat.PNG, 100, out);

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



}
