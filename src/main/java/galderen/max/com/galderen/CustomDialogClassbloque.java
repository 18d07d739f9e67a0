/*
 * Asks the user to confirm blocking a remote user. Yes writes iddistantfinal through
 * TpoissonBDD.insertbloque and closes the dialog; No just closes it. The calling activity serves
 * as the database context, and a view supplied by the caller provides the signaler text view. The
 * nested tasksignaler posts the id to a server in the background and ignores both the reply and
 * any error.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class CustomDialogClassbloque extends Dialog implements
        android.view.View.OnClickListener {

    public Activity c;
    public Dialog d;
    public Button yes, no;
    public AutoCompleteTextView textlove;

    TextView signaler;
    View v;

    String iddistantfinal;





    /**
     * The id is kept as a string and stored as given. v must contain a view with id signaler,
     * because onCreate looks it up there.
     */
    public CustomDialogClassbloque(Activity a, String iddistantfinal,View v) {
        super(a);
        this.c = a;
        this.iddistantfinal=iddistantfinal;
        this.v=v;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialogsignal3);

        yes = findViewById(R.id.btn_yes);
        no = findViewById(R.id.btn_no);


        // This is looked up in the caller's view, not in this dialog's layout.
        signaler = v.findViewById(R.id.signaler);


        yes.setOnClickListener(this);
        no.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // Every click ends with the dialog dismissed, including clicks from an unexpected view id.
        switch (v.getId()) {

            case R.id.btn_yes:



                TpoissonBDD bdd = new TpoissonBDD(c);
                bdd.open();

                // Blocking is recorded only in the local database. No request is sent from this
                // click.
                bdd.insertbloque(iddistantfinal);

                bdd.close();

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
     * This posts masterkey and iddistantfautif as a URL-encoded form. The response entity is
     * fetched but not read, and every exception is swallowed, so onPostExecute only logs whatever
     * happened.
     */
    public class tasksignaler extends AsyncTask<String, String, Void> {

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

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
                httpclient.execute(httppost).getEntity();



            } catch (Exception e) {

            }

            return null;
        }

        protected void onPostExecute(Void unused) {

            Log.i("Result HAHA", "");

        }
    }


}
