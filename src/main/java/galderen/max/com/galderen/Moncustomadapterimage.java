/*
 * Binds a list of Trace records to rows that each show a name, a catch count read from TpoissonBDD
 * and a picture cached in the menutemp folder on external storage. Each row's id is stored in the
 * hidden-purpose idrace TextView, and every click handler reads the id back from that view. A tap
 * on the row opens Voirlespoissons, the edit icon opens Modifobjet, and the delete icon asks for
 * confirmation before it removes the record and returns to ContentMainActivity. Every fragment
 * swap goes through the context, so the adapter must be built with a FragmentActivity.
 */
package galderen.max.com.galderen;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public class Moncustomadapterimage extends BaseAdapter {

    LayoutInflater inflater;
    /**
     * Held by reference, so the list must only change on the UI thread, followed by
     * notifyDataSetChanged.
     */
    List<Trace> biblio;
    private Context context;

    public Moncustomadapterimage(Context context, List<Trace> biblio) {
        inflater = LayoutInflater.from(context);
        this.biblio = biblio;
        this.context = context;
    }

    @Override
    public int getCount() {
        return biblio.size();
    }

    @Override
    public Object getItem(int position) {
        return biblio.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is returned as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            // A view is inflated only when there is no recycled row; otherwise the holder comes
            // back from the tag.
            convertView = inflater.inflate(R.layout.affichageitemmpimage, null);
            holder = new ViewHolder();

            holder.titre = convertView.findViewById(R.id.titre);

            holder.modif = convertView.findViewById(R.id.modif);
            holder.supprime = convertView.findViewById(R.id.supprime);
            holder.idrace = convertView.findViewById(R.id.idrace);

            holder.imagep = convertView.findViewById(R.id.imagep);

            holder.nombre = convertView.findViewById(R.id.nombre);
            holder.nombre2 = convertView.findViewById(R.id.nombre2);

            holder.linearprincipal = convertView.findViewById(R.id.linearprincipal);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.titre.setText(biblio.get(position).getnompoisson());
        // The click handlers below read the id back from this view, and since they are re-attached
        // on every bind, they always act on the row currently shown.
        holder.idrace.setText(biblio.get(position).getId() + "");
        holder.nombre.setText(biblio.get(position).getId() + "");

        // Both icons are made visible again on each bind, because a recycled row keeps whatever
        // visibility it had before.
        holder.modif.setVisibility(View.VISIBLE);
        holder.supprime.setVisibility(View.VISIBLE);

        // A database connection is opened and closed on the UI thread each time a row is bound, so
        // a scrolling list queries once per row shown.
        TpoissonBDD bdd = new TpoissonBDD(context);

        bdd.open();

        // The count is looked up with the id as text, read back from idrace, and the result
        // replaces the id that was just written into nombre.
        int nbprises = bdd.counteurace(holder.idrace.getText().toString());

        holder.nombre.setText(nbprises + "");

        bdd.close();

        // Each picture is cached under the record's id, for example 7.jpg for id 7.
        final File f = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/galderen.max.com.galderen/menutemp/" + biblio.get(position).getId() + ".jpg");

        if ((f.exists())) {

            // The picture is downsampled to at least 180 by 180; a 400 by 300 file stays at scale
            // 1, because halving it to 150 would drop below 180.
            Bitmap bm = decodeFile(f, 180, 180);
            holder.imagep.setImageBitmap(bm);

        } else {

            // When no cached file exists, the drawable named "galderen" is resolved by name;
            // getIdentifier gives 0 when it is missing.
            int poissoniddrawable = context.getResources().getIdentifier("galderen", "drawable", context.getPackageName());
            holder.imagep.setImageResource(poissoniddrawable);

        }


        // Onclick
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Only ids of zero or more open the list, so a row with a negative id ignores
                // taps; a non-numeric text would throw NumberFormatException.
                if (Integer.parseInt(holder.idrace.getText().toString()) >= 0) {
                    String id = holder.idrace.getText().toString();
                    String titre = holder.titre.getText().toString();

                    Voirlespoissons fragment = new Voirlespoissons();
                    Bundle bundle = new Bundle();
                    bundle.putString("idrace", holder.idrace.getText().toString());
                    bundle.putString("nomrace", holder.titre.getText().toString());
                    // Adding the transaction to the back stack lets the back button return to this
                    // list; the cast throws ClassCastException unless the context is a
                    // FragmentActivity.
                    fragment.setArguments(bundle);

                    ((FragmentActivity) context).getSupportFragmentManager()
                            .beginTransaction()
                            .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                            .addToBackStack(null)
                            .replace(R.id.content_frame, fragment)
                            .commit();

                }

            }
        });

        // Modifier la catégorie

        holder.modif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The edit screen receives the same two arguments, idrace and nomrace, as the
                // detail screen.
                Modifobjet fragment = new Modifobjet();
                Bundle bundle = new Bundle();
                bundle.putString("idrace", holder.idrace.getText().toString());

                bundle.putString("nomrace", holder.titre.getText().toString());
                fragment.setArguments(bundle);

                ((FragmentActivity) context).getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                        .addToBackStack(null)
                        .replace(R.id.content_frame, fragment)
                        .commit();
            }
        });


        holder.supprime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Deletion waits for the user to confirm with the positive button; the negative
                // button only dismisses the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
                builder.setMessage("\n" + context.getResources().getString(R.string.s2) + "\n" + "\n" + context.getResources().getString(R.string.s3))
                        .setPositiveButton(context.getResources().getString(R.string.oui), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {


                                TpoissonBDD bdd = new TpoissonBDD(context);
                                bdd.open();
                                // The record is removed by the id parsed from the row's idrace
                                // view, not by the list position.
                                bdd.removerace(Integer.parseInt(holder.idrace.getText().toString()));

                                bdd.close();

                                // This replacement is not added to the back stack, so the back
                                // button cannot return to the list that still shows the deleted
                                // row.
                                ContentMainActivity fragment = new ContentMainActivity();
                                ((FragmentActivity) context).getSupportFragmentManager()
                                        .beginTransaction()
                                        .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit)
                                        .replace(R.id.content_frame, fragment)
                                        .commit();

                            }
                        })
                        .setNegativeButton(context.getResources().getString(R.string.non), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                dialog.cancel();
                            }
                        });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();


            }
        });


        return convertView;
    }

    /**
     * Same sampling as in the ranking adapter: at least largeur x hauteur, and null if the file is
     * missing.
     */
    public static Bitmap decodeFile(File f, int largeur, int hauteur) {
        try {
            //Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            int scale = 1;
            o.inJustDecodeBounds = true;
            try (FileInputStream in = new FileInputStream(f)) {
                BitmapFactory.decodeStream(in, null, o);
            }

            // On double l'echelle tant que l'image divisee reste plus grande que la taille demandee
            while (o.outWidth / scale / 2 >= largeur && o.outHeight / scale / 2 >= hauteur) {
                scale *= 2;
            }

            //Decode avec l'inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            try (FileInputStream in = new FileInputStream(f)) {
                return BitmapFactory.decodeStream(in, null, o2);
            }
        } catch (IOException e) {
            return null;
        }
    }




    /**
     * Holds the row's views, found once when the row is inflated.
     */
    public class ViewHolder {
        TextView titre;

        TextView nombre;
        TextView nombre2;

        TextView idrace;

        ImageView imagep;
        ImageView modif;
        ImageView supprime;

        LinearLayout linearprincipal;
    }


}
