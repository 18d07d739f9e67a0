/*
 * Sends a summary of the locally stored catches to a server as a form POST, then compares the
 * chat, fish and comment ids in the reply with the ids kept in TpoissonBDD and posts a
 * notification when one has grown. onStartCommand reads the three notification preferences and,
 * when the conditions hold, executes a new taskverif. The task counts catches per species on the
 * main thread, posts them in the background, then handles the reply back on the main thread. The
 * service fields listepoissons, poissonnormal, nombrepoissontotal and result carry data between
 * these steps. Finally it may start Serviceeegeo if that service is not found running.
 */
package galderen.max.com.galderen;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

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

/**
 * A started-only service: onBind returns null, so clients cannot bind, and all work begins in
 * onStartCommand.
 */
public class Servicegeo  extends Service {

    /**
     * Filled in onPreExecute and sent as the "poissons" field.
     */
    String listepoissons;
    InputStream responseStream = null;
    Boolean testeur;
    /**
     * Total from counteurtotal, sent as the "total" field.
     */
    int nombrepoissontotal;
    String DERID;
    StringBuilder responseBuilder = null;
    /**
     * Stays null unless doInBackground reads the whole reply, and onPostExecute skips all id
     * handling while it is null.
     */
    String result = null;
    Context ctx;
    /**
     * Sum of the per-species counts, sent as "poissonnormal".
     */
    int poissonnormal = 0;
    int retour;
    String idbase;
    boolean TESTFINAL;

    /**
     * Reassigned to a fresh task on every start command, because an AsyncTask instance can execute
     * only once.
     */
    public AsyncTask<String, String, Void> verification;

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("SERVICE DESTROY:","on destroy");
    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        TESTFINAL=false;

        Log.i("SERVICE CREATE:","on create");

    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Kept in a field because the task reads ctx for its database, settings and resource
        // calls.
        ctx = getBaseContext();
        testeur=false;

        // A newly created task is in PENDING state, so the status test below passes for it.
        verification = new taskverif();

        TpoissonBDD bdd = new TpoissonBDD(ctx);
        bdd.open();
        int getnotiftchat = bdd.getnotiftchat();
        int getnotifpoisson = bdd.getnotifpoisson();
        int getnotifcom = bdd.getnotifcom();
        bdd.close();

        // At least one of the three preferences must equal 1, and the device must be below API 26
        // (O). Otherwise nothing runs, and the call only returns START_STICKY.
        if((getnotiftchat==1||getnotifpoisson==1||getnotifcom==1) && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Log.i("SERVICE PREF OK:","pref ok");
           if (verification.getStatus() == AsyncTask.Status.FINISHED || verification.getStatus() != AsyncTask.Status.RUNNING) {
                // Both Fonction checks on ctx must return true before the request is attempted.
                if(Fonction.connection(ctx) && Fonction.connection2(ctx)) {

                    try {
                        // execute throws IllegalStateException if the task already ran. The catch
                        // swallows it, so the service keeps going.
                        verification.execute();
                        Log.i("SERVICE EXECUTE", "ok");
                    } catch (Exception e) {
                        Log.i("SERVICE EXECUTE", "exeption");
                    }
                }
            }
        }

        // START_STICKY asks the system to recreate the service after it is killed; the intent
        // argument is never read, so a null intent on restart does no harm.
        return START_STICKY;

    }

    /**
     * Scans every service returned by getRunningServices for the fully qualified class name of
     * Serviceeegeo; onPostExecute uses the answer to avoid starting it again.
     */
    private boolean isMyServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if ("galderen.max.com.galderen.Serviceeegeo".equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
    /**
     * Inner, non-static task: its three callbacks read and write the outer service's fields, and
     * run in the order onPreExecute, doInBackground, onPostExecute.
     */
    public class taskverif extends AsyncTask<String, String, Void> {

        int idpoisson;
        int idcom;
        int idtchat;
        String android_id;
        /**
         * One list per task instance; since each instance executes once, it holds exactly the
         * eight pairs added in doInBackground.
         */
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        protected void onCancelled() {
            super.onCancelled();
            verification.cancel(true);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Read on the main thread before the background step; sent as "idandroid".
            android_id = Settings.Secure.getString(
                    ctx.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // Cleared so that a failed request leaves result null and onPostExecute skips the id
            // handling.
            result=null;
            Log.i("SERVICE HTTP", "pre execute");
            TpoissonBDD poissonBdd = new TpoissonBDD(ctx);
            poissonBdd.open();
            // Only logged; it plays no part in the request.
            int countrace = poissonBdd.countrace();
            nombrepoissontotal = poissonBdd.counteurtotal();
            poissonBdd.close();
            poissonnormal=0;
            Log.i("Nombre de race", "" + countrace);
            Log.i("Poissontotal", "" + nombrepoissontotal);
            // The same helper is reopened for every query: each access is wrapped in its own open
            // and close.
            poissonBdd.open();
            final ArrayList<Trace> traces = poissonBdd.getallpoissons3p();
            poissonBdd.close();
            listepoissons="";

            // Only species with at least one catch go into listepoissons: a species with 2 catches
            // adds its name, a space, "2" and two spaces. poissonnormal ends as the sum of those counts.
            for (Trace poissonChaq : traces) {
                // Reset per species, so nombre equals countfish3 when positive and stays 0 otherwise.
                int nombre =0;
                Log.i("CHACUN", "" + poissonChaq.getnompoisson());

                // Opened and closed once per species; countfish3 counts catches for that species
                // id.
                poissonBdd.open();
                int countfish3 = poissonBdd.countfish3(poissonChaq.getId());
                if (countfish3 > 0) {
                    nombre = nombre + countfish3;
                    poissonnormal = poissonnormal+ nombre;
                }
                Log.i("" + poissonChaq.getnompoisson(), "" + countfish3);
                poissonBdd.close();

                if (nombre > 0) {
                    String con=poissonChaq.getnompoisson()+" "+nombre+"  ";
                    listepoissons=listepoissons+con;
                }
            }
        }

        @Override
        protected Void doInBackground(String... params) {

            try {

                // At 14:05 the time pattern gives "14h05min"; mdate then joins the day/month/year
                // string, a space and that time.
                String pattern2 = "HH'h'mm'min'";
                String Datepattern2 = "dd/MM/yyyy";
                String heure = new SimpleDateFormat(pattern2).format(new java.util.Date());
                String dateString2 = new SimpleDateFormat(Datepattern2).format(new java.util.Date());

                String mdate = (dateString2+" "+heure);

                // Lower-cased country code of the current locale, so "FR" is sent as "fr".
                String locale2 = ctx.getResources().getConfiguration().locale.getCountry().toLowerCase();

                nameValuePairs.add(new BasicNameValuePair("idandroid", android_id));
                nameValuePairs.add(new BasicNameValuePair("masterkey", "YOUR_MASTER_KEY"));
                nameValuePairs.add(new BasicNameValuePair("poissonnormal", "" + poissonnormal));
                // Always sent as "0".
                nameValuePairs.add(new BasicNameValuePair("poissonrapide", "0"));
                nameValuePairs.add(new BasicNameValuePair("total", "" + nombrepoissontotal));
                nameValuePairs.add(new BasicNameValuePair("poissons", listepoissons));
                nameValuePairs.add(new BasicNameValuePair("date", "" + mdate));
                nameValuePairs.add(new BasicNameValuePair("locale", "" + locale2));

                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost("https://android.example/galderen/check.php");

                // The eight pairs are sent URL-encoded as the form body.
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                responseStream = entity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream, "UTF-8"));
                responseBuilder = new StringBuilder();
                String line = null;

                // readLine strips line endings, so each line gets "\n" appended; a two-line reply
                // becomes "a\nb\n".
                while ((line = reader.readLine()) != null) {
                    responseBuilder.append(line + "\n");
                }
                responseStream.close();
                // Set only after the whole body is read; any exception from the request or the
                // read jumps to the empty catch and leaves result null.
                result = responseBuilder.toString();

            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            Log.i("SERVICE HTTP", "post execute");
            if (result != null) {

                Log.i("RESULT NOT NULL", "" + result);
                try {

                    // The reply must be a JSON array. Each element overwrites the three ids, so
                    // the last element wins. An empty array leaves them at 0, the int default in a
                    // new task. If an element lacks one of the keys, getInt throws.
                    JSONArray jsonResult = new JSONArray(result);
                    for (int i = 0; i < jsonResult.length(); i++) {
                        JSONObject jsonSon = jsonResult.getJSONObject(i);

                        idpoisson = jsonSon.getInt("idpoisson");
                        idcom = jsonSon.getInt("idcom");
                        idtchat = jsonSon.getInt("idtchat");
                    }
                }catch (JSONException e) {
                    // A parse error ends the check here, so the stored ids stay as they are.
                    return;
                }

                Log.i("ID Tchat", "id :" + idtchat);
                Log.i("ID Poisson", "id :" + idpoisson);
                Log.i(" ID COM", "id :" + idcom);

                // The preferences are read again here, so the values in force when the reply
                // arrives decide which kinds are handled.
                TpoissonBDD poissonBdd = new TpoissonBDD(ctx);

                poissonBdd.open();
                int getnotiftchat = poissonBdd.getnotiftchat();
                int getnotifpoisson = poissonBdd.getnotifpoisson();
                int getnotifcom = poissonBdd.getnotifcom();
                poissonBdd.close();


                // Chat rule, repeated for fish and comments: a stored id of 0 just stores the
                // server id. A lower stored id is replaced and a notification is shown. A higher
                // stored id is lowered to the server value without notifying. An equal id is only
                // logged. Stored 40 and server 42 give 42 plus a notification; stored 42 and
                // server 40 store 40 silently.
                if(getnotiftchat==1){
                    poissonBdd.open();
                    int getidtchat = poissonBdd.getidtchat();
                    poissonBdd.close();

                    if(getidtchat==0){
                        poissonBdd.open();
                        poissonBdd.updateidtchat(idtchat);
                        poissonBdd.close();
                    }else{
                        if(getidtchat<idtchat){
                            poissonBdd.open();
                            poissonBdd.updateidtchat(idtchat);
                            poissonBdd.close();
                            // Tapping opens MainActivity with the extra getfrag set to "tchat".
                            Intent b = new Intent(ctx,MainActivity.class);
                            b.putExtra("getfrag","tchat");
                            // Request codes 0, 1 and 2 keep the three PendingIntents separate.
                            // Intent matching ignores extras, so with a shared code one
                            // PendingIntent would take the place of another.
                            PendingIntent contentIntent2=PendingIntent.getActivity(ctx, 0,b, PendingIntent.FLAG_IMMUTABLE);

                            // The vibration pattern waits 1 s, then switches between vibrating and
                            // pausing for 1 s each.
                            Notification notification = new NotificationCompat.Builder(Servicegeo.this)
                                    .setContentTitle(getApplicationContext().getString(R.string.tchat))
                                    .setTicker(getApplicationContext().getString((R.string.app_name)))
                                    .setContentText(getApplicationContext().getString((R.string.tchat2)))
                                    .setContentIntent(contentIntent2)
                                    .setWhen(System.currentTimeMillis())
                                    .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                                    .setAutoCancel(true)
                                    .setSmallIcon(R.mipmap.galderen)
                                    .build();
                            NotificationManager mNotificationManager=(NotificationManager)getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                            notification.flags |= Notification.FLAG_AUTO_CANCEL;

                            // Notification id 0 is reserved for chat, so a newer chat alert
                            // replaces the previous one rather than stacking.
                            mNotificationManager.notify(0, notification);
                        }else if(getidtchat>idtchat) {
                            //id trop haut
                            poissonBdd.open();
                            poissonBdd.updateidtchat(idtchat);
                            poissonBdd.close();
                        }else{
                            Log.e("Error ID Tchat", "id :" + idtchat);
                        }
                    }
                }
                // Same rule as the chat block, using idpoisson, request code 1 and notification id
                // 1.
                if(getnotifpoisson==1){
                    poissonBdd.open();
                    int getidpoisson = poissonBdd.getidpoisson();
                    poissonBdd.close();

                    if (getidpoisson == 0) {
                        //maj à zero
                        poissonBdd.open();
                        poissonBdd.updateidpoisson(idpoisson);
                        poissonBdd.close();
                    } else {
                        if(getidpoisson<idpoisson) {
                            poissonBdd.open();
                            poissonBdd.updateidpoisson(idpoisson);
                            poissonBdd.close();

                            Intent c = new Intent(ctx, MainActivity.class);
                            c.putExtra("getfrag","poisson");

                            PendingIntent contentIntent = PendingIntent.getActivity(ctx, 1, c, PendingIntent.FLAG_IMMUTABLE);
                            Notification notification3 = new NotificationCompat.Builder(Servicegeo.this)
                                    .setContentTitle(getApplicationContext().getString((R.string.voir)))
                                    .setTicker(getApplicationContext().getString((R.string.app_name)))
                                    .setContentText(getApplicationContext().getString((R.string.voir2)))
                                    .setContentIntent(contentIntent)
                                    .setWhen(System.currentTimeMillis())
                                    .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                                    .setAutoCancel(true)
                                    .setSmallIcon(R.mipmap.galderen)
                                    .build();
                            NotificationManager mNotificationManager3 = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                            notification3.flags |= Notification.FLAG_AUTO_CANCEL;
                            mNotificationManager3.notify(1, notification3);
                        }else if(getidpoisson>idpoisson) {
                            //id trop haut
                            poissonBdd.open();
                            poissonBdd.updateidpoisson(idpoisson);
                            poissonBdd.close();
                        }else{
                            Log.e("Error ID Poisson", "id :" + idpoisson);
                        }
                    }
                }
                // Same rule again, using idcom, request code 2 and notification id 2.
                if(getnotifcom==1) {
                    poissonBdd.open();
                    int getidcom = poissonBdd.getidcom();
                    poissonBdd.close();

                    if (getidcom == 0) {
                        //maj à zero
                        poissonBdd.open();
                        poissonBdd.updateidcom(idcom);
                        poissonBdd.close();
                    } else {
                        if(getidcom<idcom) {
                            poissonBdd.open();
                            poissonBdd.updateidcom(idcom);
                            poissonBdd.close();

                            Intent a = new Intent(ctx, MainActivity.class);
                            a.putExtra("getfrag","com");

                            PendingIntent contentIntent3 = PendingIntent.getActivity(ctx, 2, a, PendingIntent.FLAG_IMMUTABLE);
                            Notification notification2 = new NotificationCompat.Builder(Servicegeo.this)
                                    .setContentTitle(getApplicationContext().getString((R.string.commentaire)))
                                    .setTicker(getApplicationContext().getString((R.string.app_name)))
                                    .setContentText(getApplicationContext().getString((R.string.commentaire2)))
                                    .setContentIntent(contentIntent3)
                                    .setWhen(System.currentTimeMillis())
                                    .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                                    .setAutoCancel(true)
                                    .setSmallIcon(R.mipmap.galderen)
                                    .build();
                            NotificationManager mNotificationManager2 = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                            notification2.flags |= Notification.FLAG_AUTO_CANCEL;
                            mNotificationManager2.notify(2, notification2);
                        }
                        else if(getidcom>idcom) {
                            //id trop haut
                            poissonBdd.open();
                            poissonBdd.updateidcom(idcom);
                            poissonBdd.close();
                        }else{
                            Log.e("Error ID COM", "id :" + idcom);
                        }
                    }
                }
                Log.i("SERVICE FIN POST", "fin post execute");
            }

            // Reached whether or not result was null, but not after a JSON parse error, which
            // returns early. Any exception from startService is swallowed.
            if(!isMyServiceRunning() && Fonction.connection(ctx) && Fonction.connection2(ctx)) {
                try {
                    Log.i("START SERVICE","START");
                    Intent i = new Intent(ctx, Serviceeegeo.class);
                    startService(i);
                } catch (Exception ex) {

                }
            }

        }
    }
}
