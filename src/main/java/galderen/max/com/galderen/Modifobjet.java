package galderen.max.com.galderen;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import java.io.File;

/**
 * Screen for editing an entry: the Creerobjet form, filled with the name and picture of the entry
 * given by the arguments idrace and nomrace. The picture goes to menutemp/idrace.jpg and the name
 * is stored with updaterace.
 */
public class Modifobjet extends Creerobjet {

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        Bundle bundle = this.getArguments();
        final String idrace = bundle.getString("idrace");
        final String nomrace = bundle.getString("nomrace");

        // The camera and the gallery write the picture of this entry, not of a new one.
        imagephoto = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/galderen.max.com.galderen/menutemp/"+idrace+".jpg");
        imagethumbs = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/galderen.max.com.galderen/menutemp/"+idrace+".jpg");

        final EditText nompoisson = rootView.findViewById(R.id.nompoisson);
        nompoisson.setText("" + nomrace);

        if (imagethumbs.exists()) {
            photopoisson.setBackgroundResource(0);
            photopoisson.setImageBitmap(Fonction.decodeFile(imagethumbs, 320, 260));
        }

        Button ajouter = rootView.findViewById(R.id.button);

        ajouter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Only names of 3 or more characters are saved, as in Creerobjet.
                if (!nompoisson.getText().toString().isEmpty() && nompoisson.getText().toString().length()>2) {

                    TpoissonBDD bdd = new TpoissonBDD(getActivity());
                    bdd.open();

                    int id = Integer.parseInt(idrace);
                    bdd.updaterace(nompoisson.getText().toString(), bdd.getnomimage(id), id);

                    bdd.close();

                    ContentMainActivity nextFrag = new ContentMainActivity();
                    getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit).replace(R.id.content_frame, nextFrag).commit();


                }
            }
        });


        return rootView;
    }

}
