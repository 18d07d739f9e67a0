/*
 * Sends the device id, an apropos text and the lowercased country code to a second chat endpoint
 * from a worker thread, and keeps the reply as text in result. Errors in building, sending or
 * reading are caught there, so result stays null. onPostExecute uses that null to show the
 * no-internet toast; a non-null body is parsed as a JSON array of objects. The context is cast to
 * Activity on error paths, so it must be one.
 */
package galderen.max.com.galderen;

import android.app.Activity;
import android.content.Context;
import android.net.ParseException;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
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

public class Envoi3 extends AsyncTask<Object, Integer, Void> {

    /**
     * The reply body with every line ending in "\n", or null when the request or the read failed.
     */
    String result;
    boolean envoitest;
    InputStream is = null;
    int progress;
    StringBuilder sb = null;
    /**
     * Fields are added once per run; a second execute of the same task is refused by AsyncTask.
     */
    ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    private View myView;

    public Context myCtx;
    String local;

    public Envoi3(Context ctx) {
        myCtx = ctx;
        // The lowercased country of the configuration locale at construction time, for example
        // "DE" gives "de", sent as local.
        local = myCtx.getResources().getConfiguration().locale.getCountry().toLowerCase();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        envoitest = false;
    }

    @Override
    protected void onCancelled() {

        super.onCancelled();
    }

    @Override
    protected Void doInBackground(Object... params) {
        try {
            // Expects params[0] and params[1] as Strings; anything else throws inside the try and
            // ends with result null.
            String idandroid = (String) params[0];
            String apropos = (String) params[1];

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost;
            httppost = new HttpPost("https://android.server.example/galderen/envoitchat2.php");

            nameValuePairs.add(new BasicNameValuePair("masterkey", "MASTER_KEY_PLACEHOLDER"));
            nameValuePairs.add(new BasicNameValuePair("idandroid", idandroid));
            nameValuePairs.add(new BasicNameValuePair("apropos", apropos));
            nameValuePairs.add(new BasicNameValuePair("local", local));

            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            envoitest = false;
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity entity = response.getEntity();

            envoitest = false;
            //Recuperation du resultat
            is = entity.getContent();
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        is, "UTF-8"));
                sb = new StringBuilder();
                String line = null;
                // Line breaks are rebuilt as "\n", so "x\r\ny" is read as "x\ny\n".
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                is.close();
                result = sb.toString();
            } catch (Exception e) {
                ((Activity) myCtx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

        } catch (final Exception e) {
            ((Activity) myCtx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        envoitest = false;
        // A null result means the request or the read failed: the user is told and parsing is
        // skipped.
        if (this.result == null) {
            Toast.makeText(myCtx, myCtx.getResources().getString(R.string.nointernet), Toast.LENGTH_LONG).show();
            return;
        }
        try {

            // Anything other than a JSON array, or an element that is not an object, raises
            // JSONException, which is caught.
            JSONArray jsonA = new JSONArray(this.result);
            for (int i = 0; i < jsonA.length(); i++) {
                JSONObject oneObject = jsonA.getJSONObject(i);

            }
        } catch (final JSONException jsonE) {
            ((Activity) myCtx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        } catch (final ParseException pe) {
            ((Activity) myCtx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }


    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);

    }
}
