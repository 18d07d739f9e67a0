/*
 * Shows a public chat: when the view is created it downloads the whole message list, then a timer
 * asks every ten seconds for messages newer than the last one seen, and a button posts the typed
 * text. Each network call runs in its own AsyncTask subclass, and these share the fragment's
 * fields: is, sb and result carry the downloaded body, while compteurmess and the idmess field
 * carry the highest message id received. The messages list builds up across refreshes and is
 * rebound to a new adapter after each one. A local database decides whether the user has accepted
 * the chat terms and whether a message id was reported, in which case its name and text are shown
 * as replacement strings.
 */
package galderen.max.com.galderen;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.material.snackbar.Snackbar;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Chat extends Fragment {

    private EditText idmess;
    /**
     * Id of the last message received. It is sent as idmess to fetch only newer messages and is
     * mirrored into the idmess view between tasks.
     */
    int compteurmess;
    private ListView list;
    /**
     * chargement is the full load and actualisation is the latest incremental refresh; the timer
     * reads both statuses before starting another refresh.
     */
    public AsyncTask<String, String, Void> chargement,actualisation,envoimessage,verifpv;
    public boolean mShowNonPersonalizedAdRequests = false;
    /**
     * Stream, buffer and body text shared by every task; each task writes them on its background
     * thread and reads result back in onPostExecute.
     */
    InputStream is = null;
    StringBuilder sb = null;
    String result = null;
    String locale;
    Boolean testeur;
    String currentDate,idpvtexte;
    /**
     * Set to true before each refresh and to false if its request throws, so the stream is not
     * read after a failed request.
     */
    boolean reponseok;
    /**
     * Grows with each refresh and is emptied only when a full load is parsed.
     */
    List<Tuser> messages = new ArrayList<Tuser>();
    /**
     * Numeric form of idpvtexte, falling back to 0 when that text does not parse.
     */
    int idpv;
    ProgressBar progress,progressBar;
    String messageenvoi;
    private EditText textmessage;
    private Button boutton;
    LinearLayout scrol;
    String android_id,idandroid,varid;
    CountDownTimer compteur;
    TextView pv;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View myview = inflater.inflate(R.layout.chat, container, false);
        // Locks this screen to portrait orientation.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        compteurmess=0;
        reponseok=false;



        TpoissonBDD bdd = new TpoissonBDD(getActivity());
        //on ouvre la BDD
        bdd.open();
        bdd.getpay();
        bdd.close();


        // Both tasks are created here but not started, so the timer and tasknouveaux.onPreExecute
        // can read their status (PENDING) without a null check.
        actualisation = new Chat.tasknouveaux();
        verifpv = new Chat.taskverifpv();

        idmess = myview.findViewById(R.id.idmess);
        progress = myview.findViewById(R.id.progress);

        chargement = new Chat.taskmessages();
        // Starts at "0" so that the later parse in tasknouveaux.onPreExecute succeeds even if the
        // full load never writes an id.
        idmess.setText("0");
        // Both connectivity checks must pass. Otherwise chargement stays PENDING, and because the
        // timer only refreshes once chargement has FINISHED, no refresh runs in this view.
        if (Fonction.connection(getActivity().getApplicationContext()) && Fonction.connection2(getActivity().getApplicationContext())) {

                chargement.execute();//  ASYNCTTASCK

        }else{
            Snackbar.make(getActivity().findViewById(android.R.id.content), getResources().getString(R.string.nointernet), Snackbar.LENGTH_LONG)
                    .setAction("internet", null).show();
        }

        compteurmess = 0; // le compteur se met a 0 a chaque lancement du chat activity


        list = myview.findViewById(R.id.list);
        android_id = Settings.Secure.getString(getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Lowercase country code of the device locale, sent with each posted message.
        locale = getResources().getConfiguration().locale.getCountry().toLowerCase();
        boutton = myview.findViewById(R.id.button3);
        textmessage = myview.findViewById(R.id.editText);

         // The total of 2,000,000,000 ms (about 23 days) with a 10,000 ms interval makes this act
         // as a repeating ten-second poll for the life of the view. onDestroyView cancels it.
         compteur = new CountDownTimer(2000000000, 10000) {

            public void onTick(long millisUntilFinished) {


                   // All three alternatives require chargement to be FINISHED, and the last two
                   // are special cases of the first. The test therefore reduces to: the full load
                   // is done and no refresh is currently running.
                   if ((chargement.getStatus() == AsyncTask.Status.FINISHED && actualisation.getStatus() != AsyncTask.Status.RUNNING) || (chargement.getStatus() == AsyncTask.Status.FINISHED && actualisation.getStatus() == AsyncTask.Status.FINISHED) || chargement.getStatus() == AsyncTask.Status.FINISHED && actualisation.getStatus() == AsyncTask.Status.PENDING) {


                        if (Fonction.connection(getActivity().getApplicationContext()) && Fonction.connection2(getActivity().getApplicationContext())) {
                            try {


                                // A fresh instance is needed each time because an AsyncTask can
                                // execute only once; the field is replaced so the next tick checks
                                // this new instance.
                                actualisation = new Chat.tasknouveaux().execute();//   ASYNCTASK


                            } catch (Exception e) {
                            }
                        } else {
                            // While offline, this snackbar comes back on every tick, that is every
                            // ten seconds.
                            Snackbar.make(getActivity().findViewById(android.R.id.content), getResources().getString(R.string.nointernet), Snackbar.LENGTH_LONG)
                                    .setAction("internet", null).show();
                        }
                    }
            }

            public void onFinish() {

            }
        }.start();

        boutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                TpoissonBDD bdd = new TpoissonBDD(getActivity());
                bdd.open();
                // A value of 0 opens the terms dialog; any other value lets the message be sent.
                int getcondition = bdd.getcondition();
                bdd.close();

                if (getcondition == 0) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Dialog_Alert);


                    String ligne1 = getActivity().getResources().getString(R.string.vv2);
                    String ligne2 = getActivity().getResources().getString(R.string.vv3);
                    String ligne3 = getActivity().getResources().getString(R.string.vv4);
                    String ligne4 = getActivity().getResources().getString(R.string.vv5);

                    // The four resource lines are joined with a blank line between each pair and a
                    // leading newline.
                    String conditions = "\n" + ligne1 + "\n\n" + ligne2 + "\n\n" + ligne3 + "\n\n" + ligne4;

                    builder.setTitle(getActivity().getResources().getString(R.string.vv1)).setMessage(conditions).setPositiveButton(getActivity().getResources().getString(R.string.oui), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {


                            // Accepting only records the acceptance in the database; the typed
                            // text is not sent, so the user has to press the button again.
                            bdd.open();
                            bdd.updatecondiction();
                            bdd.close();
                        }
                    })
                            .setNegativeButton(getActivity().getResources().getString(R.string.non), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    //  on annule de toute maniere
                                    dialog.cancel();
                                }
                            });

                    builder.create().show();
                } else {
                    // In practice only the isEmpty test matters here, so text made only of spaces
                    // still passes.
                    if (!textmessage.getText().toString().isEmpty() && textmessage.getText().toString() != null && textmessage.getText().toString() != "" && textmessage.getText() != null) {
                        // Stays unclickable until taskenvoi.onPostExecute, or the offline branch
                        // below, makes it clickable again.
                        boutton.setClickable(false);// on desactive l'envoi de message pendant la transition
                        messageenvoi = textmessage.getText().toString();

                        if (Fonction.connection(getActivity().getApplicationContext()) && Fonction.connection2(getActivity().getApplicationContext())) {
                            try {

                                new Chat.taskenvoi().execute();//     ASYNCTASK


                            } catch (Exception e) {
                            }
                        } else {
                            boutton.setClickable(true);// on reactive l'envoi de message
                            Snackbar.make(getActivity().findViewById(android.R.id.content), getResources().getString(R.string.nointernet), Snackbar.LENGTH_LONG)
                                    .setAction("internet", null).show();
                        }

                    } else {
                        // Disabling and re-enabling within the same click leaves the button
                        // clickable; only the toast is visible to the user.
                        boutton.setClickable(false);// on desactive lenvoi de message pendant la transition
                        Toast.makeText(getActivity(), getResources().getString(R.string.c1), Toast.LENGTH_LONG).show();
                        boutton.setClickable(true);// on reactive l'envoi de message
                    }
                }
            }
        });



        return myview;


    }

    private String encodeMessage(String message) {


        String convertStr = message;


        convertStr = convertStr.replaceAll("\\&","\\:and\\:");
        convertStr = convertStr.replaceAll("\\+","\\:plus\\:");

        convertStr = StringEscapeUtils.escapeJava(convertStr);

        return convertStr;
    }

    /**
     * Reverses encodeMessage by restoring the markers and then unescaping. Text that literally
     * contained ":and:" or ":plus:" also comes back as & or +.
     */
    private String decodeMessage(String message) {

        String convertStr = message;

        convertStr = convertStr.replaceAll(":and:",	"&");
        convertStr = convertStr.replaceAll(":plus:",	"+");

        convertStr = StringEscapeUtils.unescapeJava(convertStr);

        return convertStr;
    }


    /**
     * Full load: posts the device id and rebuilds the whole message list from the JSON array it
     * gets back.
     */
    public class taskmessages extends AsyncTask<String, String, Void>

    {


        /**
         * Each instance runs only once, so these parameters are added a single time per request.
         */
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        protected void onPreExecute()

        {
            super.onPreExecute();
            // Cleared so that onPostExecute cannot parse a body left over from an earlier task.
            result = null;


        }

        protected void onCancelled() {
            super.onCancelled();
            chargement.cancel(true);
        }

        protected Void doInBackground(String... params)

        {

            // Any failure here is swallowed. The read below then throws and result stays null,
            // which onPostExecute reports as no connection.
            try {

                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost("https://api.example/galderen/newtchat.php");

                nameValuePairs.add(new BasicNameValuePair("masterkey", "MASTER_KEY_PLACEHOLDER"));
                nameValuePairs.add(new BasicNameValuePair("idandroid", android_id));

                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                is = entity.getContent();


            } catch (Exception e) {

            }

            try {
                // Each line is appended with "\n", so result ends in a newline; JSONArray accepts
                // the trailing whitespace.
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                is.close();
                result = sb.toString();
            } catch (Exception e) {
            }
            return null;
        }

        protected void onPostExecute(Void result) {


            if (Chat.this.result != null) {
                try {



                    // Expects an array of objects with the keys id, idandroid, pseudo, photo,
                    // local, date and textemesssage (spelled with three s).
                    JSONArray jArray = new JSONArray(Chat.this.result);
                    // tout le tchat est recharge : la liste d'une vue precedente repart de zero
                    messages.clear();
                    for (int i = 0; i < jArray.length(); i++) //pour chaque element du tableau JSON
                    {
                        JSONObject jObject = jArray.getJSONObject(i); //on recupere l'element i du tableau

                        // A missing key throws JSONException and ends the loop. Messages already
                        // added stay in the list, but the adapter is not rebound and the progress
                        // bar stays visible.
                        int id = jObject.getInt("id");
                        String idandroid = jObject.getString("idandroid");
                        String pseudo = jObject.getString("pseudo");
                        // The photo value is a file name appended to the chat image base path.
                        String photo = "https://api.example/galderen/tchat/" + jObject.getString("photo");
                        String local = jObject.getString("local");
                        String date = jObject.getString("date");
                        String texte = jObject.getString("textemesssage"); //text

                        TpoissonBDD bdd = new TpoissonBDD(getActivity());
                        bdd.open();
                        // The database is opened and closed once for each message to count local
                        // reports for its id.
                        int myCount = bdd.countsignal(id);
                        bdd.close();

                        // A count of one or more hides the sender's name and text behind the sign1
                        // and sign2 strings.
                        if (myCount == 1 || myCount > 1) {

                            pseudo = getResources().getString(R.string.sign1);
                            texte = getResources().getString(R.string.sign2);

                        }


                        messages.add(new Tuser(id, idandroid, pseudo, photo, texte, local, date));

                        // Ends as the id of the last array element; for example, ids 12, 15, 18
                        // leave 18.
                        compteurmess = jObject.getInt("id");




                    }


                    // tasknouveaux.onPreExecute reads this value back as the starting point for
                    // its request.
                    idmess.setText(String.valueOf(compteurmess));
                    MoncustomTchat adapter = new MoncustomTchat(getActivity(), messages);
                    list.setAdapter(adapter);




                  list.setSelection(messages.size() - 1);//SCROLL
                   // The progress bar is hidden only after a successful parse.
                   progress.setVisibility(View.INVISIBLE); //INVISIBLE



                } catch (JSONException e) {

                }

            } else {

                Snackbar.make(getView(), getResources().getString(R.string.nointernet), Snackbar.LENGTH_LONG)
                        .setAction("internet", null).show();

            }


        }
    }




    /**
     * Incremental refresh started by the timer: sends the last id seen and appends the returned
     * messages to the existing list.
     */
    public class tasknouveaux extends AsyncTask<String, String, Void>

    {

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        protected void onCancelled() {
            super.onCancelled();
            actualisation.cancel(true);
        }

        protected void onPreExecute()

        {
            super.onPreExecute();
            // idmess is only read back once the full load has finished and written to it; until
            // then compteurmess keeps its current value.
            if(chargement.getStatus() == AsyncTask.Status.FINISHED) {
                compteurmess = Integer.parseInt(idmess.getText().toString());
            }
            reponseok = true;
            result = null;


        }

        protected Void doInBackground(String... params)

        {
            try
            {
                // The last id received, for example "18", sent as text.
                nameValuePairs.add(new BasicNameValuePair("idmess", "" + compteurmess));
                nameValuePairs.add(new BasicNameValuePair("masterkey", "MASTER_KEY_PLACEHOLDER"));
                nameValuePairs.add(new BasicNameValuePair("idandroid", android_id));


                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost("https://api.example/galderen/newtchat2.php");
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                is = entity.getContent();

            } catch(Exception e){ reponseok = false; }

            if(reponseok) {
                try
                {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                    sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) { sb.append(line + "\n"); }
                    is.close();
                    result = sb.toString();
                }
                catch (Exception e)
                {

                }
            }

            return null;
        }

        protected void onPostExecute(Void result)
        {

            if (Chat.this.result != null) {
                try
                {


                    JSONArray jArray = new JSONArray(Chat.this.result);

                    // Unlike the full load, the list is not cleared here, so new messages are
                    // added after the ones already shown.
                    for (int i = 0; i < jArray.length(); i++) //pour chaque element du tableau JSON
                    {
                        JSONObject jObject = jArray.getJSONObject(i); //on recupere l'element i du tableau


                        int id = jObject.getInt("id");
                        String idandroid = jObject.getString("idandroid");
                        String pseudo = jObject.getString("pseudo");
                        String photo = "https://api.example/galderen/tchat/" + jObject.getString("photo");
                        String local = jObject.getString("local");
                        String date = jObject.getString("date");
                        String texte = jObject.getString("textemesssage"); //text

                        TpoissonBDD bdd = new TpoissonBDD(getActivity());
                        bdd.open();
                        int myCount = bdd.countsignal(id);
                        bdd.close();

                        if (myCount == 1 || myCount > 1) {

                            pseudo = getResources().getString(R.string.sign1);
                            texte = getResources().getString(R.string.sign2);

                        }


                        messages.add(new Tuser(id, idandroid, pseudo, photo, texte, local, date));

                        compteurmess = jObject.getInt("id");


                    }

                    // Every refresh, even one with an empty array, rebinds a new adapter and
                    // scrolls to the last message.
                    idmess.setText(String.valueOf(compteurmess));
                    MoncustomTchat adapter2 = new MoncustomTchat(getActivity(), messages);
                    list.setAdapter(adapter2);

                    list.setSelection(messages.size() - 1);//SCROLL


                } catch (JSONException e) {

                }

                // Runs even after a JSONException, so the counter keeps the id of the last message
                // parsed before the error, and the next request continues from there.
                idmess.setText(String.valueOf(compteurmess));
            }

        }
    }



    /**
     * Posts the typed message and empties the input box only if the server answers with HTTP 200.
     */
    public class taskenvoi extends AsyncTask<String, String, Void>

    {
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        /**
         * Defaults to false and becomes true only for a 200 status, so any exception counts as a
         * failed send.
         */
        boolean envoye;

        protected void onPreExecute()

        {

            super.onPreExecute();


            // Reads the input again; this is the same text onClick has just checked.
            messageenvoi = textmessage.getText().toString();

            // Logs the input in its raw, escaped and round-tripped forms for comparison.
            Log.i("CODE",""+encodeMessage(messageenvoi));
            Log.i("CODE2",""+StringEscapeUtils.escapeJava(messageenvoi));
            Log.i("CODE3",""+StringEscapeUtils.escapeJava(textmessage.getText().toString()));
            Log.i("CODE4",""+textmessage.getText().toString());
            Log.i("CODEFINAL",""+StringEscapeUtils.unescapeJava(StringEscapeUtils.escapeJava(messageenvoi)));


            // Builds the timestamp as day/month/year, then a space, the hour, a literal h, the
            // minutes and a literal min.
            String aujourdhuiheure = new SimpleDateFormat("HH'h'mm'min'").format(new Date());
            String datejour = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
            currentDate = datejour+" "+aujourdhuiheure;

        }

        protected Void doInBackground(String... params)

        {


            try
            {


                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost("https://api.example/galderen/newtchat3.php");


                nameValuePairs.add(new BasicNameValuePair("masterkey","MASTER_KEY_PLACEHOLDER"));
                // The text is sent through escapeJava alone, without the & and + markers of
                // encodeMessage, inside a UTF-8 form entity.
                nameValuePairs.add(new BasicNameValuePair("textemessage", StringEscapeUtils.escapeJava(messageenvoi)));
                nameValuePairs.add(new BasicNameValuePair("idandroid",android_id));
                nameValuePairs.add(new BasicNameValuePair("photo","none"));
                nameValuePairs.add(new BasicNameValuePair("date",""+currentDate));

                nameValuePairs.add(new BasicNameValuePair("locale",""+locale));


                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,"UTF-8"));
                // Only the status code is checked; the response body is not read.
                envoye = httpclient.execute(httppost).getStatusLine().getStatusCode() == HttpStatus.SC_OK;


            } catch(Exception e)
            {


            }


            return null;
        }

        protected void onCancelled() {
            super.onCancelled();
            envoimessage.cancel(true);
        }

        protected void onPostExecute(Void result)
        {
            if (envoye) {
                // The sent message is not added to the list here; it appears once a later refresh
                // fetches it.
                textmessage.setText(null);//on vide le texte de la zone de saisie du chat
            } else {
                // message non envoye : le texte reste dans la zone de saisie
                Snackbar.make(getActivity().findViewById(android.R.id.content), getResources().getString(R.string.nointernet), Snackbar.LENGTH_LONG)
                        .setAction("internet", null).show();
            }
            // Runs on both success and failure, so the button becomes usable again.
            boutton.setClickable(true);// on reactive l'envoi de message

        }
    }


    /**
     * Posts idpv and a device id and only logs the response body.
     */
    public class taskverifpv extends AsyncTask<String, String, Void>

    {

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        /**
         * This field hides the fragment's android_id inside this class.
         */
        String android_id;


        protected void onCancelled() {
            super.onCancelled();
            actualisation.cancel(true);
        }
        protected void onPreExecute()

        {
            super.onPreExecute();

            // Reset to false before each check.
            testeur = false;

            Log.e("ONPREEXE",""+android_id);

            TpoissonBDD verif = new TpoissonBDD(getActivity());
            //on ouvre la BDD
            verif.open();

            verif.close();


            try {
                // Text that is null or not a number resets both idpvtexte and idpv to 0.
                idpv = Integer.parseInt(idpvtexte);
            } catch (Exception e) {

                idpvtexte = "0";
                idpv=0;

            }

        }

        protected Void doInBackground(String... params)

        {




            try

            {

                Log.i("HTTP IDMESS2",""+idpv);

                nameValuePairs.add(new BasicNameValuePair("idandroid", android_id));
                nameValuePairs.add(new BasicNameValuePair("id", ""+idpv));
                nameValuePairs.add(new BasicNameValuePair("masterkey", "MASTER_KEY_PLACEHOLDER"));


                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost("https://api.example/fishing/checkpvidmess2.php");
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                is = entity.getContent();


            } catch (Exception e) {


            }


            try {
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(is, "UTF-8"));
                sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                is.close();
                result = sb.toString();
            } catch (Exception e) {

            }


            return null;
        }

        protected void onPostExecute(Void result)
        {
            // The body is only written to the log; it is not parsed.
            Log.i("Jason reception3",""+Chat.this.result);

        }
    }

    /**
     * Request code 11 is what onRequestPermissionsResult matches.
     */
    private void askForPermission2() {
        //ask for the permission

        ActivityCompat.requestPermissions(
                getActivity(),
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                11
        );

    }

    /**
     * Shows the d5 explanation with an action that asks for storage permission again.
     */
    private void explain2() {

        Snackbar.make(getView(), getResources().getString(R.string.d5), Snackbar.LENGTH_LONG)
                .setAction(getResources().getString(R.string.d4), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        askForPermission2();
                    }
                }).show();


    }

    /**
     * Does the same as explain2: it shows d5 and offers to ask again.
     */
    private void explain() {

        Snackbar.make(getView(), getResources().getString(R.string.d5), Snackbar.LENGTH_LONG)
                .setAction(getResources().getString(R.string.d4), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        askForPermission2();
                    }
                }).show();


    }

    /**
     * Used when Android will no longer show the permission prompt; its action opens this app's
     * settings page, where the user can grant the permission by hand.
     */
    private void displayOptions() {

        Snackbar.make(getView(), getResources().getString(R.string.d1), Snackbar.LENGTH_LONG)
                .setAction(getResources().getString(R.string.d2), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                }).show();


    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // cancel(true) means onPostExecute is not called, so a task that finishes late does not
        // touch views that no longer exist.
        if (chargement != null) {
            chargement.cancel(true);
        }

        if (actualisation != null) {
            actualisation.cancel(true);
        }

        if (envoimessage != null) {
            envoimessage.cancel(true);
        }


        // Without this, the timer would keep ticking and calling getActivity() after the view is
        // gone.
        compteur.cancel();

        Log.d("Tag", "FragmentA.onDestroyView() has been called.");

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // une demande interrompue rend des tableaux vides
        if (grantResults.length == 0) {
            return;
        }

        // Matches the request code used in askForPermission2.
        if (requestCode == 11) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // The storage folder is created only once write permission has been granted.
                Fonction.creerdossier();


            } else {

                // A false rationale after a denial means the prompt will not be shown again, so
                // the user is sent to settings; otherwise the reason is explained and a retry is
                // offered.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(

                        getActivity(), permissions[0])) {
                    //Show the way to the app settings...

                    displayOptions();


                } else {
                    //Show permission explanation ...

                    explain();

                }
            }
        }

    }

    /**
     * Sets mShowNonPersonalizedAdRequests to true only when the request is in the EEA or of
     * unknown location and the known status is NON_PERSONALIZED; in every other case the flag is
     * left as it was.
     */
    private void checkConsentStatus() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(getActivity());
        String[] publisherIds = {"pub-0000000000000000"}; // you can put more ids here
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
// User's consent status successfully updated. isUserInEeaOrUnknown allows you
// to display a consent dialog or not.
                if (ConsentInformation.getInstance(getActivity()).isRequestLocationInEeaOrUnknown()) {
                    if (consentStatus != ConsentStatus.UNKNOWN) {
                        if (consentStatus==ConsentStatus.NON_PERSONALIZED) {
                            mShowNonPersonalizedAdRequests = true;
                        }
                    }
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
// User's consent status failed to update.
            }
        });

    }


}
