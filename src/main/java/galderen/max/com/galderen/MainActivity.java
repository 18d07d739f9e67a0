/*
 * Wires the drawer menu so that each item replaces the fragment in content_frame through afficher,
 * with any unknown item falling back to the home screen. On first creation it picks the opening
 * screen from the "getfrag" extra. It then schedules the background check: a periodic job on
 * Android O and later, a started service before that. Permission results are passed on to
 * whichever fragment is in content_frame.
 */
package galderen.max.com.galderen;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import java.io.File;

/**
 * Main screen: a drawer menu whose header shows the profile photo, the pseudo and the number of
 * catches, and content_frame where every screen is shown. It also starts the background check.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Kept as fields because the menu listener and onOptionsItemSelected both use them after
     * onCreate returns.
     */
    DrawerLayout drawer;
    ActionBarDrawerToggle toggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainactivity);

        drawer = findViewById(R.id.drawer_layout);
        toggle = new ActionBarDrawerToggle(this, drawer, R.string.menu_ouvrir, R.string.menu_fermer);
        drawer.addDrawerListener(toggle);
        // This assumes the theme provides an action bar; getSupportActionBar returns null
        // otherwise and this line would throw.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Sets the toggle's icon to match the drawer's current open or closed state.
        toggle.syncState();

        //en-tête du menu : photo de profil, pseudo et nombre de prises
        NavigationView navigationView = findViewById(R.id.nav_view);
        View header = navigationView.getHeaderView(0);
        ImageView mPictureMenu = header.findViewById(R.id.imageView);
        TextView mName = header.findViewById(R.id.textView6);
        TextView mNBpoissons = header.findViewById(R.id.textView8);
        // The font file must exist in assets, or createFromAsset throws.
        mName.setTypeface(Typeface.createFromAsset(getAssets(), "pepperoni_pizza.ttf"));
        TpoissonBDD bdd = new TpoissonBDD(this);
        bdd.open();
        mName.setText(bdd.getpseudo());
        // The "" + turns the count into a String; passing a bare int to setText would be read as a
        // resource id.
        mNBpoissons.setText("" + bdd.counteurtotal());
        bdd.close();
        // This is the moi folder made by Fonction.creerdossier, with the profile photo stored as
        // 1.jpg.
        File imgFile = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/"
                + "galderen.max.com.galderen" + "/moi/1.jpg");
        if (imgFile.exists()) {
            // The photo is decoded down to about 180 by 180 pixels for the small header image.
            Bitmap myBitmap = Fonction.decodeFile(imgFile, 180, 180);
            mPictureMenu.setImageBitmap(myBitmap);
        } else {
            mPictureMenu.setImageResource(R.mipmap.ic_launcher);
        }

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                int id = item.getItemId();
                Fragment fragment;
                if (id == R.id.nav_creerobjet) {
                    fragment = new Creerobjet();
                } else if (id == R.id.nav_allmap) {
                    fragment = new Allmap();
                } else if (id == R.id.nav_distant) {
                    fragment = new Voirlespoissonsdistant();
                } else if (id == R.id.nav_tchat) {
                    fragment = new Chat();
                } else if (id == R.id.nav_classement) {
                    fragment = new Classement();
                } else if (id == R.id.nav_biographie) {
                    fragment = new Biographie();
                } else if (id == R.id.nav_parametres) {
                    fragment = new Parametres();
                } else {
                    fragment = new ContentMainActivity();
                }
                afficher(fragment);
                drawer.closeDrawer(GravityCompat.START);
                // Returning true marks the tapped item as selected.
                return true;
            }
        });

        //écran demandé par une notification ("getfrag"), sinon la page d'accueil
        if (savedInstanceState == null) {
            // This runs only on first creation. After recreation the fragment manager restores the
            // fragment that was shown, so it is not replaced here.
            String getfrag = getIntent().getStringExtra("getfrag");
            if ("tchat".equals(getfrag)) {
                afficher(new Chat());
            } else if ("poisson".equals(getfrag) || "com".equals(getfrag)) {
                afficher(new Voirlespoissonsdistant());
            } else {
                afficher(new ContentMainActivity());
            }
        }

        //vérification en arrière-plan : MyJobService à partir d'Android O, Serviceeegeo avant
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The job runs every 15 minutes, only when some network is available.
            JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
            // 1001 is outside the 0-1000 job id range that MyJobService gives WorkManager.
            JobInfo jobInfo = new JobInfo.Builder(1001, new ComponentName(this, MyJobService.class))
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setPeriodic(15 * 60 * 1000)
                    .build();
            // Scheduling again with the same id replaces the earlier job, so each onCreate leaves
            // one job, not a growing number.
            jobScheduler.schedule(jobInfo);
        } else {
            startService(new Intent(this, Serviceeegeo.class));
        }
    }

    /**
     * Nothing is added to the back stack, so Back does not return to the previous screen.
     */
    void afficher(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit).replace(R.id.content_frame, fragment).commit();
    }

    // The screens ask for permissions through this activity: the answer goes on to the one shown.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This assumes a fragment is in content_frame; findFragmentById returns null otherwise.
        getSupportFragmentManager().findFragmentById(R.id.content_frame).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle in the action bar opens and closes the menu.
        if (toggle.onOptionsItemSelected(item)) {
            // The toggle handled the tap, so it is consumed here.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
