/*
 * Asks the user to confirm reporting a remote user's id. Yes starts tasksignaler and closes the
 * dialog at once; No just closes it. The task posts the id with a key, and only an HTTP 200 reply
 * records the id locally through TpoissonBDD.insertsignal. Any other reply, or no reply at all,
 * shows the no-internet message instead. The calling activity c provides the context for the
 * database and the toast, because the dialog is already gone when the task finishes.
 */
package galderen.max.com.galderen;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class CustomDialogClasssignal extends Dialog implements
        android.view.View.OnClickListener {

    public Activity c;
    public Dialog d;
    public Button yes, no;
    public AutoCompleteTextView textlove;

    TextView signaler;
    View v;

    int iddistantfinal;





    /**
     * The int id is sent to the server as its decimal text and stored as an int.
     */
    public CustomDialogClasssignal(Activity a, int iddistantfinal,View v) {
        super(a);
        this.c = a;
        this.iddistantfinal=iddistantfinal;
        this.v=v;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialogsignal);

        yes = findViewById(R.id.btn_yes);
        no = findViewById(R.id.btn_no);


        // This is fetched from the caller's view, which must contain a view with id signaler.
        signaler = v.findViewById(R.id.signaler);


        yes.setOnClickListener(this);
        no.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // Every click ends with the dialog dismissed, including clicks from an unexpected view id.
        switch (v.getId()) {

            case R.id.btn_yes:

                // The upload runs on its own thread. The local record is written once the server
                // has taken the report (tasksignaler.onPostExecute).
                new tasksignaler().execute();

                dismiss();
                break;
            case R.id.btn_no:
                dismiss();
                break;
            default:
                break;
        }
        dismiss();
    }

    /**
     * Posts the id on a background thread. Once the server has taken it, the id is recorded
     * locally; otherwise the user is told and may report again. Each instance executes once.
     */
    public class tasksignaler extends AsyncTask<String, String, Void> {

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        /**
         * This stays false unless the reply status is 200. Any exception, such as having no
         * network, leaves it false, so onPostExecute shows the toast instead of storing the
         * report.
         */
        boolean signale;

        protected void onPreExecute() {
            super.onPreExecute();

            Log.i("Envoi Message", "PRE");



        }


        @Override
        protected void onCancelled() {
            super.onCancelled();



        }

        @Override
        protected Void doInBackground(String... params) {

            try {

                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm");
                String currentDateandTime = sdf.format(new Date());


                HttpClient httpclient;
                HttpPost httppost;

                httpclient = new DefaultHttpClient();
                httppost = new HttpPost("https://app.example/galderen/signalertchat.php");


                // ajout masterkey comme parametre POST
                nameValuePairs.add(new BasicNameValuePair("masterkey", "YOUR_MASTER_KEY"));

                nameValuePairs.add(new BasicNameValuePair("iddistantfautif", ""+iddistantfinal));



                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                // Only the status line is checked, not the body. For example, a 500 reply, or a
                // 200 reply whose body reports an error, gives false and true respectively.
                signale = httpclient.execute(httppost).getStatusLine().getStatusCode() == HttpStatus.SC_OK;
                // This is reached only after a response has arrived; an exception jumps past it to
                // the empty catch.
                httpclient.getConnectionManager().shutdown();



            } catch (Exception e) {

            }

            return null;
        }

        /**
         * This runs on the main thread after doInBackground, so the database write and the toast
         * both happen there. A failed report stores nothing locally, which lets the user report
         * the same id again later.
         */
        protected void onPostExecute(Void unused) {

            if (signale) {
                TpoissonBDD bdd = new TpoissonBDD(c);
                bdd.open();
                bdd.insertsignal(iddistantfinal);
                bdd.close();
            } else {
                Toast.makeText(c, c.getResources().getString(R.string.nointernet), Toast.LENGTH_LONG).show();
            }
            Log.i("Result HAHA", "");

        }
    }


}
