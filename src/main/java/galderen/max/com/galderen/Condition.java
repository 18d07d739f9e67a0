package galderen.max.com.galderen;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Reads the boot flag from TpoissonBDD on creation and forwards to MainActivity when it is 1.
 * Otherwise it shows the condition layout with an accept and a refuse control. Accepting calls
 * updateboot before opening MainActivity, so the stored flag is written before the next screen
 * starts. Refusing finishes the activity and ends the process.
 */
public class Condition extends AppCompatActivity {
    Context context;
    View parentLayout;
    Button connexion;
    int compteurtentative;
    TextView accept;
    TextView refuse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.condition);
        TpoissonBDD bdd = new TpoissonBDD(this);
        bdd.open();
        int boot = bdd.getboot();
        bdd.close();
        // finish does not return from onCreate, so the code below still runs and sets up the
        // listeners on an activity that is already finishing.
        if (boot==1) {
            Intent pageprincipalintent = new Intent(this, MainActivity.class);
            startActivity(pageprincipalintent);
            finish();
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        parentLayout = findViewById(android.R.id.content);
        accept = findViewById(R.id.register);
        refuse = findViewById(R.id.conditionnon);

        compteurtentative=0;
        context=getApplicationContext();

        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh database helper is opened and closed inside the click, apart from the
                // one used in onCreate.
                TpoissonBDD bdd = new TpoissonBDD(Condition.this);
                bdd.open();
                bdd.updateboot();
                bdd.close();
                Intent i = new Intent(Condition.this, MainActivity.class);
                startActivity(i);
                finish();
            }
        });

        refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Condition.this.finish();
                    // Called after finish, this stops the whole process rather than only leaving
                    // this screen.
                    System.exit(0);
                }
                catch (Exception e) {}
            }
        });

    }
}
