/*
 * Runs a background check that reports local catch counts to a remote endpoint and turns the ids
 * it sends back into chat, catch and comment notifications. onStartJob creates the notification
 * channel and reads the three notification settings from TpoissonBDD. When one of them is on and
 * both Fonction connectivity checks pass, it starts a fresh taskverif. That task gathers counts
 * from the database in onPreExecute, posts them as a form in doInBackground, and in onPostExecute
 * compares each returned id with the stored one before calling jobFinished. The steps pass data
 * through the service fields, and onStopJob cancels the running task.
 */
package galderen.max.com.galderen;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.work.Configuration;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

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

public class MyJobService extends JobService {

    Context ctx;
    /**
     * Total from counteurtotal, filled in onPreExecute and sent as the "total" form field.
     */
    int nombrepoissontotal;
    InputStream responseStream = null;
    StringBuilder responseBuilder = null;
    /**
     * Replaced by a new task on every onStartJob, because an AsyncTask instance can be executed
     * only once.
     */
    public AsyncTask<String, String, Void> verification = null;
    Boolean testeur;
    /**
     * Species names with their counts, built in onPreExecute and sent as the "poissons" field.
     */
    String listepoissons;
    /**
     * Sum of the positive countfish3 results over all traces, reset to 0 before each run.
     */
    int poissonnormal = 0;
    boolean TESTFINAL;
    /**
     * Response body written by doInBackground and read by onPostExecute; null means the request
     * failed or was not made.
     */
    String result = null;
    /**
     * Kept so that onPostExecute, which runs after onStartJob has returned, can end this job with
     * jobFinished.
     */
    JobParameters params;

    public MyJobService() {
        new Configuration.Builder().setJobSchedulerJobIdRange(0, 1000);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        // The task uses this context on both the main thread and the worker thread to open the
        // database and read settings.
        ctx = getBaseContext();
        this.params = params;
        testeur = false;
        // from Android O a notification without a channel is not shown
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id "galderen" must match the id passed to every
            // NotificationCompat.Builder below, or those notifications have no channel on Android
            // O and later.
            NotificationChannel canal = new NotificationChannel("galderen", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            // The pattern alternates wait and vibrate times in milliseconds: wait 1s, vibrate 1s,
            // pause 1s, vibrate 1s, pause 1s.
            canal.setVibrationPattern(new long[]{1000, 1000, 1000, 1000, 1000});
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(canal);
        }


        verification = new taskverif();

       // Each setting counts as enabled only when it equals 1; the same values are read again in
       // onPostExecute.
       TpoissonBDD bdd = new TpoissonBDD(ctx);
        bdd.open();
        int getnotiftchat = bdd.getnotiftchat();
        int getnotifpoisson = bdd.getnotifpoisson();
        int getnotifcom  = bdd.getnotifcom();

        bdd.close();


        // The status test passes here, because the task was just created and is still PENDING.
        if (( getnotiftchat ==1  || getnotifpoisson == 1 || getnotifcom  ==1)
                &&
                ((verification.getStatus() == AsyncTask.Status.FINISHED || verification.getStatus() != AsyncTask.Status.RUNNING))
                && Fonction.connection(ctx) && Fonction.connection2(ctx)) {
 try {

            // execute() calls onPreExecute on this thread before it returns, so the database reads
            // there happen inside onStartJob, and only the request runs on the worker thread.
            verification.execute();

            Log.i("HAHA EXECUTE", "START");


        }catch (Exception e){  Log.i(" haha SERVICE EXECUTE","exeption");}

            }


        // the job stays active while the check runs; onPostExecute ends it
        return verification.getStatus() != AsyncTask.Status.PENDING;

    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Cancelling stops onPostExecute from running, so jobFinished is not called from the task
        // for this run.
        if (verification !=null) {
        try {
            // Passing true interrupts the worker thread if doInBackground is blocked on the
            // network.
            verification.cancel(true);

        } catch (Exception e) {
        }
        }




        // Returning false tells the scheduler not to reschedule the stopped job.
        return false;
    }

    /**
     * Carries one round trip: database reads on the main thread, the HTTP post on a worker thread,
     * and notification handling back on the main thread.
     */
    public class taskverif extends AsyncTask<String, String, Void> {
        /**
         * Belongs to a single task instance, so the form fields never pile up across runs.
         */
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        String android_id;
        /**
         * The three ids stay 0 unless the server answer contains at least one object.
         */
        int idpoisson;
        int idcom;
        int idtchat;

        /**
         * AsyncTask calls this on the main thread instead of onPostExecute once the task is
         * cancelled.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            verification.cancel(true);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Device identifier sent as the "idandroid" form field.
            android_id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
            // Cleared first so that a failed request in doInBackground leaves null and
            // onPostExecute skips all id handling.
            result = null;
            TpoissonBDD bdd = new TpoissonBDD(ctx);
            bdd.open();
            bdd.countrace();
            nombrepoissontotal = bdd.counteurtotal();
            bdd.close();


            poissonnormal = 0;
            bdd.open();
            ArrayList<Trace> traces = bdd.getallpoissons3p();
            bdd.close();
            listepoissons = "";
            // Example: traces A with 3 fish and B with 0 give poissonnormal 3 and listepoissons "A
            // 3  ", since only species with a positive count are listed.
            for (Trace trace : traces) {

                bdd.open();
                int nombre2 = bdd.countfish3(trace.getId());
                int totalpetit2;
                // Counts of zero or below add nothing, so poissonnormal can only grow.
                if (nombre2 > 0) {
                    totalpetit2 = 0 + nombre2;
                    poissonnormal += totalpetit2;
                } else
                    totalpetit2 = 0;
                Log.i(trace.getnompoisson() + "", nombre2 + "");
                bdd.close();
                int totalpoisson3 = 0 + totalpetit2;
                String trace2;
                if (totalpoisson3 > 0) {


                    // Each entry is the name, a space, the count and two trailing spaces, with no
                    // other separator between species.
                    trace2 = trace.getnompoisson() + " " + totalpoisson3 + "  ";
                    listepoissons += trace2;

                }
            }


        }

        /**
         * Runs on a worker thread; the varargs parameter is unused because execute() is called
         * without arguments.
         */
        @Override
        protected Void doInBackground(String... params) {


            try {

                // Quoted letters are literal text, so a time prints as, for example, "14h07min".
                SimpleDateFormat sdf1 = new SimpleDateFormat("HH'h'mm'min'");
                String heure = sdf1.format(new Date());

                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                // Day, month and four-digit year come first, then a space and the time above.
                String date = "" + sdf.format(new Date()) + " " + heure;
                Locale localuser = ctx.getResources().getConfiguration().locale;
                // Country code of the current locale in lower case, for example "FR" becomes "fr".
                String locale = localuser.getCountry().toLowerCase();


                // Form fields: the device id, a fixed masterkey value, both counts, the species
                // list, the local date and time, and the country code.
                nameValuePairs.add(new BasicNameValuePair("idandroid", android_id));
                nameValuePairs.add(new BasicNameValuePair("masterkey", "YOUR_MASTER_KEY"));
                nameValuePairs.add(new BasicNameValuePair("poissonnormal", "" + poissonnormal));
                // This field is always sent as 0.
                nameValuePairs.add(new BasicNameValuePair("poissonrapide", "" + 0));
                nameValuePairs.add(new BasicNameValuePair("total", "" + nombrepoissontotal));
                nameValuePairs.add(new BasicNameValuePair("poissons", listepoissons));
                nameValuePairs.add(new BasicNameValuePair("date", "" + date));
                nameValuePairs.add(new BasicNameValuePair("locale", "" + locale));




                HttpClient httpClientping = new DefaultHttpClient();
                HttpPost httppostping = new HttpPost("https://android.service.example/galderen/check.php");
                // The pairs are sent URL-encoded in the POST body.
                httppostping.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse responseping = httpClientping.execute(httppostping);
                HttpEntity entityping = responseping.getEntity();
                responseStream = entityping.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream, "UTF-8"));
                String line = null;
                responseBuilder = new StringBuilder();
                // Every line gets a trailing "\n", so the stored result always ends with a
                // newline.
                while ((line = reader.readLine()) != null) {
                    responseBuilder.append(line + "\n");

                }
                responseStream.close();

                // Reached only when the whole response was read; any exception above is swallowed
                // and leaves result null.
                result = responseBuilder.toString();



            } catch (Exception e) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {


            Log.i("JOBSHULDER", "" + result);
            Log.i("JOBSHULDER", "" + result);

            // With a null result the method goes straight to jobFinished at the end.
            if(result !=null){
                Log.i("RESULET", ""+result);

                try {
                    // The answer must be a JSON array of objects holding idpoisson, idcom and
                    // idtchat. Each pass overwrites the ids, so only the last object counts:
                    // [{idpoisson:5,…},{idpoisson:7,…}] yields 7.
                    JSONArray arr = new JSONArray(result);
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject nouveauxids = arr.getJSONObject(i);
                        // getInt throws JSONException when a key is missing or not numeric, which
                        // ends the job through the catch below.
                        idpoisson = nouveauxids.getInt("idpoisson");
                        idcom = nouveauxids.getInt("idcom");
                        idtchat = nouveauxids.getInt("idtchat");


                    }
                } catch (JSONException e) {
                    // an unreadable answer leaves the stored ids as they are
                    jobFinished(params, false);
                    return;
                }
                Log.i("IDPOISSON LOCAL", "" + idpoisson);
                Log.i("IDCOM LOCAL", "" + idcom);
                Log.i("IDCHAT LOCAL", "" + idtchat);


                // The settings are read again, so a notification type turned off while the request
                // ran produces no notification.
                TpoissonBDD bdd = new TpoissonBDD(ctx);
                bdd.open();
                int getnotiftchat  = bdd.getnotiftchat();
                int getnotifpoisson  = bdd.getnotifpoisson();
                int getnotifcom  = bdd.getnotifcom();
                bdd.close();
                // Same rule for all three kinds: stored 0 only records the server id, a higher
                // server id is stored and notified, a lower one is stored silently, and an equal
                // one only logs.
                if(getnotiftchat == 1){


                    bdd.open();
                    int getidtchat = bdd.getidtchat();
                    bdd.close();

                    // 0 means no id is stored yet, so the first run sets a baseline without
                    // notifying.
                    if(getidtchat == 0){
                        bdd.open();
                        bdd.updateidtchat(idtchat);
                        bdd.close();
                    }
                    else if (getidtchat < idtchat){
                        bdd.open();
                        bdd.updateidtchat(idtchat);
                        bdd.close();
                        Intent ii = new Intent(ctx, MainActivity.class);
                        ii.putExtra("getfrag","tchat");
                        // Extras do not make two PendingIntents different, so request codes 0, 1
                        // and 2 keep the three targets apart; FLAG_IMMUTABLE is required when
                        // targeting Android 12 and later.
                        PendingIntent contentIntent4 = PendingIntent.getActivity(ctx, 0, ii, PendingIntent.FLAG_IMMUTABLE);
                        Notification notification = new NotificationCompat.Builder(MyJobService.this, "galderen")
                                .setContentTitle(getApplicationContext().getString(R.string.tchat))
                                .setTicker(getApplicationContext().getString(R.string.app_name))
                                .setContentText(getApplicationContext().getString(R.string.tchat2))
                                .setContentIntent(contentIntent4)

                                .setWhen(System.currentTimeMillis())
                                .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                                .setAutoCancel(true)

                                .setSmallIcon(R.mipmap.galderen)
                                .build();

                        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                        notification.flags |= Notification.FLAG_AUTO_CANCEL;
                        // Id 0 is reserved for chat, so a newer chat notification replaces the
                        // previous one without touching the other two kinds.
                        notificationManager.notify(0, notification);


                    }else if (getidtchat > idtchat){
                        // Storing the lower id lets a later, higher id from the server trigger a
                        // notification again.
                        bdd.open();
                        bdd.updateidtchat(idtchat);
                        bdd.close();
                    }
                    else{   Log.e("Error ID Tchat", "id :" + idtchat);}


                }


                // Catch notifications follow the chat rules, using request code and notification
                // id 1.
                if(getnotifpoisson == 1){



                   bdd.open();
                   int getidpoisson = bdd.getidpoisson();
                   bdd.close();
                   if(getidpoisson == 0){
                       bdd.open();
                       bdd.updateidpoisson(idpoisson);
                       bdd.close();
                   }
                   else if (getidpoisson < idpoisson){
                       bdd.open();
                       bdd.updateidpoisson(idpoisson);
                       bdd.close();
                       Intent ii = new Intent(ctx, MainActivity.class);
                       ii.putExtra("getfrag","poisson");
                       PendingIntent contentIntent2 = PendingIntent.getActivity(ctx, 1, ii, PendingIntent.FLAG_IMMUTABLE);
                       Notification notification = new NotificationCompat.Builder(MyJobService.this, "galderen")
                               .setContentTitle(getApplicationContext().getString(R.string.voir))
                               .setTicker(getApplicationContext().getString(R.string.app_name))
                               .setContentText(getApplicationContext().getString(R.string.voir2))
                               .setContentIntent(contentIntent2)

                               .setWhen(System.currentTimeMillis())
                               .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})

                               .setAutoCancel(true)
                               .setSmallIcon(R.mipmap.galderen)
                               .build();

                       NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                       notification.flags |= Notification.FLAG_AUTO_CANCEL;
                       // Id 1 replaces only an earlier catch notification.
                       notificationManager.notify(1, notification);


                   }else if (getidpoisson > idpoisson) {
                       bdd.open();
                       // As with chat, the stored id follows the server down so that a later
                       // increase notifies.
                       bdd.updateidpoisson(idpoisson);
                       bdd.close();

                   }
                   else{   Log.e("Error ID Poisson", "id :" + idpoisson);}

                }

                // Comment notifications follow the same rules, using request code and notification
                // id 2.
                if (getnotifcom  ==1) {


                    bdd.open();
                    int getidcom = bdd.getidcom();
                    bdd.close();
                    if (getidcom == 0) {
                        bdd.open();
                        bdd.updateidcom(idcom);
                        bdd.close();
                    } else if (getidcom < idcom) {
                        bdd.open();
                        bdd.updateidcom(idcom);
                        bdd.close();
                        Intent ii = new Intent(ctx, MainActivity.class);
                        ii.putExtra("getfrag","com");
                        PendingIntent contentIntent3 = PendingIntent.getActivity(ctx, 2, ii, PendingIntent.FLAG_IMMUTABLE);
                        Notification notification = new NotificationCompat.Builder(MyJobService.this, "galderen")
                                .setContentTitle(getApplicationContext().getString(R.string.commentaire))
                                .setTicker(getApplicationContext().getString(R.string.app_name))
                                .setContentText(getApplicationContext().getString(R.string.commentaire2))
                                .setContentIntent(contentIntent3)

                                .setWhen(System.currentTimeMillis())
                                .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})

                                .setAutoCancel(true)
                                .setSmallIcon(R.mipmap.galderen)
                                .build();

                        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                        notification.flags |= Notification.FLAG_AUTO_CANCEL;
                        // Id 2 replaces only an earlier comment notification.
                        notificationManager.notify(2, notification);


                    } else if (getidcom > idcom){
                        bdd.open();
                        // Stored comment id lowered to the server value without notifying.
                        bdd.updateidcom(idcom);
                        bdd.close();
                    }
                    else{   Log.e("Error ID COM", "id :" + idcom);}
                }


                Log.i("SERVICE FIN POST", "fin post execute");


            }

            // Every run that reaches onPostExecute ends the job exactly once, either here or in
            // the JSON error branch; false means no retry.
            jobFinished(params, false);
        }
    }
}
