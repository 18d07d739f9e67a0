/*
 * Shows one fish species: its name, its picture and the catches stored locally for it. The picture
 * comes from a cached file when one exists, otherwise from a default drawable, and the catches are
 * read through TpoissonBDD. The fragment needs the arguments "idrace" and "nomrace". The add
 * button forwards both to an Ajoutobjet fragment, which replaces this one in content_frame. The
 * fragment also writes the database's total count into a TextView that belongs to the hosting
 * activity, not to this layout.
 */
package galderen.max.com.galderen;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Voirlespoissons extends Fragment {

    ListView list;
    LinearLayout remove;

    private AdView mAdView;


    /**
     * A field rather than a local, so it outlives a rebuilt view; that is why it is cleared before
     * each refill.
     */
    List<Tpoisson>
            listOfComplexObjects = new ArrayList<Tpoisson

            >();


    @Nullable


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.voirlespoissons, container, false);


        getActivity().
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        // The arguments must contain idrace as a decimal string: a missing bundle throws at
        // getString, and a non-numeric idrace throws NumberFormatException at parseInt further
        // down.
        Bundle bundle = this.getArguments();
        final String idrace = bundle.getString("idrace");
        final String nomrace = bundle.getString("nomrace");

        ImageView s = view.findViewById(R.id.imagep);
        Button ajouter = view.findViewById(R.id.ajouter);


        TextView nompoisson = view.findViewById(R.id.nompoisson);





        list = view.findViewById(R.id.list);



        TpoissonBDD bdd = new TpoissonBDD(getActivity());
        bdd.open();
        bdd.getpay();

        bdd.close();

        remove = view.findViewById(R.id.remove);
        // GONE is the setting that remains, so the block is hidden and takes no layout space.
        remove.setVisibility(View.INVISIBLE);
        remove.setVisibility(View.GONE);



        nompoisson.setText("" + nomrace);
        // Cached pictures are looked up by species id under the app's folder on external storage;
        // for example, idrace "7" gives menutemp/7.jpg.
        String dossierimages = Environment.getExternalStorageDirectory().getPath() + "/Android/data/galderen.max.com.galderen/menutemp/";

        final Bitmap bitmap;
        File file = new File(dossierimages, "" + idrace + ".jpg");
        if (file.exists()) {

            bitmap = Fonction.decodeFile(file, 320, 260);


            s.setImageBitmap(bitmap);
        } else {


            // Resolves the default drawable by its name at run time, not through a compile-time R
            // reference.
            int iddrawable = getActivity().getResources().getIdentifier(
                    "poissonjj", "drawable", getActivity().getPackageName());
            s.setImageResource(iddrawable);
        }
        ajouter.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           Fragment fragment = null;
                                           fragment = new Ajoutobjet();

                                           Bundle args = new Bundle();
                                           args.putString("idrace", idrace);
                                           args.putString("nomrace", nomrace);

                                           fragment.setArguments(args);


                                           FragmentManager fragmentManager;
                                           fragmentManager = getActivity().getSupportFragmentManager();
                                           // The transaction replaces whatever fills
                                           // content_frame, and it is not added to the back stack
                                           // here.
                                           FragmentTransaction transaction = fragmentManager.beginTransaction().setCustomAnimations(
                                                   R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
                                           transaction.replace(R.id.content_frame, fragment).commit();


                                       }
                                   }
        );


        bdd.open();

        Integer.parseInt(idrace);

        // idrace is parsed again for the query, so it must have the same numeric form the database
        // stores.
        ArrayList<Tpoisson> poissons = bdd.getallpoissonsparrace(Integer.parseInt(idrace));


        bdd.close();


        // Back from the map page makes this view again on the same instance: the list starts over.
        listOfComplexObjects.clear();
        for (Tpoisson poisson : poissons) {

            // Copies each stored record into a new Tpoisson. The argument order (latitude and
            // longitude before methode, then unixdate and publi) must match Tpoisson's positional
            // constructor.
            listOfComplexObjects.add(new Tpoisson(

                    poisson.getId(),
                    poisson.getnompoisson(),

                    poisson.gettaille(),
                    poisson.getpoids(),
                    poisson.getdate(),
                    poisson.getheure(),

                    poisson.getlatitude(),
                    poisson.getlongitude(),
                    poisson.getmethode(),
                    poisson.getunixdate(),
                    poisson.getpubli()


            ));


        }


        // The adapter gets the refilled list, so rows follow the order returned by
        // getallpoissonsparrace.
        Moncustomadapterap adapter = new
                Moncustomadapterap(getActivity(),
                getContext(), listOfComplexObjects);


        list.setAdapter(adapter);


        // Any failure here is swallowed so the fragment still shows, for example a missing
        // textView8 in the current activity or a database error.
        try {

            TextView qte = getActivity().findViewById(R.id.textView8);
            bdd.open();
            Integer total = bdd.counteurtotal();
            qte.setText("" + total);
            bdd.close();


        } catch (Exception e) {

        }

        return view;







    }

}
