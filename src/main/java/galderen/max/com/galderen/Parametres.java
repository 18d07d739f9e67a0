/*
 * Shows the settings screen, locked to portrait. It loads the two unit strings and three
 * notification flags from TpoissonBDD once into the form. Each switch writes its flag as soon as
 * it is toggled. The save button writes only the two unit fields, then swaps the main content back
 * to ContentMainActivity.
 */
package galderen.max.com.galderen;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.Objects;

public class Parametres extends Fragment {

    ////FONCTION PRINCIPAL////
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // to the container itself.
        View rootView = inflater.inflate(R.layout.parametres, container, false);
        // The orientation is set on the hosting activity, so portrait stays in effect after this
        // fragment is replaced.
        Objects.requireNonNull(getActivity()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //SCREEN EN POTRAIT

        // One TpoissonBDD instance is captured by all four listeners below, and every access, here
        // and in them, opens and closes it around the call.
        final TpoissonBDD bdd = new TpoissonBDD(getActivity());
        bdd.open();
        final int getnotiftchat = bdd.getnotiftchat();
        final int getnotifpoisson = bdd.getnotifpoisson();
        final int getnotifcom = bdd.getnotifcom();
        final String longueur2 = bdd.getlongueur();
        final String poids2 = bdd.getpoids();
        bdd.close();

        /////////// ACTION BOUTON + VARIABLE
        sauvegarder = rootView.findViewById(R.id.sauvegarder);
        poids = rootView.findViewById(R.id.poids);
        longueur = rootView.findViewById(R.id.longueur);

        com = rootView.findViewById(R.id.com);
        poisson = rootView.findViewById(R.id.poisson);
        chat =  rootView.findViewById(R.id.chat);

        //RECUPERATION CHAMPS UNITES
        poids.setText(""+poids2);
        longueur.setText(""+longueur2);

        // The switches are set here, before their listeners are attached below, so loading the
        // stored state writes nothing back. Any flag value other than 1, such as 0 or 2, shows as
        // off.
        if (getnotifcom==1)
        {
            com.setChecked(true);
        }
        else
        {
            com.setChecked(false);
        }
        if (getnotiftchat==1)
        {
            chat.setChecked(true);
        }
        else
        {
            chat.setChecked(false);
        }
        if (getnotifpoisson==1)
        {
            poisson.setChecked(true);
        }
        else
        {
            poisson.setChecked(false);
        }
        sauvegarder.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                bdd.open();
                // Only the two unit fields are saved on this click, since the switches have
                // already written their flags when toggled.
                bdd.updateunit(longueur.getText().toString(),poids.getText().toString());
                bdd.close();
                FragmentManager fm = getActivity().getSupportFragmentManager();
                Fragment fragment;
                fragment = new ContentMainActivity();
                // Replacing the content frame removes this settings fragment, with the enter and
                // exit animations playing for the swap.
                fm.beginTransaction().setCustomAnimations(R.anim.enter,R.anim.exit,R.anim.pop_enter,R.anim.pop_exit).replace(R.id.content_frame, fragment).commit();
            } });
        // Each toggle writes 1 when on and 0 when off straight away, without waiting for the save
        // button.
        chat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    bdd.open();
                    bdd.updatetchat(1);
                    bdd.close();
                }
                else
                {
                    bdd.open();
                    bdd.updatetchat(0);
                    bdd.close();
                }
            }});

        poisson.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    bdd.open();
                    bdd.updatepoisson(1);
                    bdd.close();
                }
                else
                {
                    bdd.open();
                    bdd.updatepoisson(0);
                    bdd.close();
                }
            }});

        com.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    bdd.open();
                    bdd.updatecom(1);
                    bdd.close();
                }
                else
                {
                    bdd.open();
                    bdd.updatecom(0);
                    bdd.close();
                }
            }});

        return rootView;
    }
    //////////////DECLARATION VARIABLE//////////////////////////////

    //ACTION BOUTON
    Button sauvegarder;

    //FORMULAIRE
    EditText poids;
    EditText longueur;

    //TOGGLE NOTIFICATION
    Switch poisson;
    Switch com;
    Switch chat;

}
