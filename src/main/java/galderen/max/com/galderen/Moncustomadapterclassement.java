/*
 * Binds a list of Classementdistant records to ranking rows that show a pseudonym, a total, a fish
 * count, a date and a picture. getView reuses rows through the ViewHolder kept in each view's tag.
 * It picks the picture in a fixed order: a cached JPEG in the app's imagetemp folder on external
 * storage, else a Picasso download shown over the fish placeholder, else the launcher icon when
 * the record has no photo. decodeFile sizes a bitmap from the file's bounds before decoding it,
 * and DownloadImageTask fetches a bitmap in the background and writes it into the imagetemp
 * folder.
 */
package galderen.max.com.galderen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

public class Moncustomadapterclassement extends BaseAdapter {

    LayoutInflater inflater;
    /**
     * Held by reference, not copied, and getView writes back into its items when it replaces a
     * short pseudonym.
     */
    List<Classementdistant> biblio;
    private Context context;


    public Moncustomadapterclassement(Context context, List<Classementdistant> biblio) {
        inflater = LayoutInflater.from(context);
        this.biblio = biblio;

        this.context = context;
    }

    @Override
    public int getCount() {
        // The count follows the live list, so callers that change it must call
        // notifyDataSetChanged for the list view to match.
        return biblio.size();
    }

    @Override
    public Object getItem(int position) {
        return biblio.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable when items are inserted or
        // removed.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // Inflation happens only when the list has no recycled row to offer; with a null parent,
        // the layout params of the row's root are ignored.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.affichageitemmpclassement, null);

            holder.nom = convertView.findViewById(R.id.nom);
            holder.total = convertView.findViewById(R.id.total);
            holder.poissons = convertView.findViewById(R.id.poissons);
            holder.ladate = convertView.findViewById(R.id.ladate);

            holder.imagetchat = convertView.findViewById(R.id.imagetchat);

            // The tag carries the holder so that recycled rows take the else branch and skip the
            // findViewById lookups.
            convertView.setTag(holder);


        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The drawable is looked up by its name "poisson" at run time; getIdentifier returns 0
        // when no such drawable exists.
        int poissoniddrawable = context.getResources().getIdentifier("poisson", "drawable", context.getPackageName());

        // Reset before any branch so a recycled row never keeps the previous row's picture while
        // the new one loads, nor gets it later from a download still pending for that row.
        Picasso.with(convertView.getContext()).cancelRequest(holder.imagetchat);
        holder.imagetchat.setImageResource(poissoniddrawable);

        if (holder.imagetchat != null) {

            try {

                    // A photo string longer than two characters counts as a photo, so "" or "0"
                    // gets the launcher icon; a null photo throws here and the catch below also
                    // sets the launcher icon.
                    if (biblio.get(position).getphoto().length() > 2) {

                        // The cached file is named after getidandroid, the same id that builds the
                        // download path below.
                        final File f = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/galderen.max.com.galderen/imagetemp/" + biblio.get(position).getidandroid() + ".jpg");

                        if ((f.exists())) {

                            // This decodes at full resolution, with none of the downsampling that
                            // decodeFile applies.
                            Bitmap bitmap = BitmapFactory.decodeFile("" + f);

                            holder.imagetchat.setImageBitmap(bitmap);

                        } else {

                            // The placeholder stays visible until Picasso finishes the download
                            // and replaces it.
                            holder.imagetchat.setImageResource(poissoniddrawable);
                            // chargement de l'image dans la liste
                            Picasso.with(convertView.getContext()).load("https://images.example/galderen/tchat/" + biblio.get(position).getidandroid() + ".jpg").into(holder.imagetchat);

                        }

                    } else {
                        holder.imagetchat.setImageResource(R.mipmap.ic_launcher);
                    }



            } catch (Exception e) {
                // Si probleme dans le chargement de l'image on va mettre l'icone de l'appli
                holder.imagetchat.setImageResource(R.mipmap.ic_launcher);
            }

        }

        // A pseudonym shorter than two characters, such as "X", is replaced by "Anonyme" in the
        // list item itself, so the change persists for later binds and for any other reader of the
        // list.
        if (biblio.get(position).getpseudotchat().toString().length() < 2 || biblio.get(position).getpseudotchat().toString().isEmpty()) {

            biblio.get(position).setPseudotchat("Anonyme");
        }

        // unescapeJava turns escape sequences stored in the pseudonym, such as a backslash-u00e9
        // sequence, into real characters before they are shown.
        holder.nom.setText(StringEscapeUtils.unescapeJava(biblio.get(position).getpseudotchat()));

        holder.total.setText(biblio.get(position).gettotal());
        holder.poissons.setText(biblio.get(position).getpoissons());
        holder.ladate.setText(biblio.get(position).getdate());

        return convertView;
    }

    /**
     * Decodes a power-of-two downsampled bitmap that stays at least largeur x hauteur. For example, a
     * 1000x800 file asked for at 180x180 gives scale 4 and a 250x200 bitmap. Returns null if the
     * file is missing.
     */
    public static Bitmap decodeFile(File f, int largeur, int hauteur) {
        try {
            //Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            int scale = 1;
            // With this flag set, the first pass only fills outWidth and outHeight and allocates
            // no pixels.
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
            // inSampleSize divides both sides by scale, so the second pass allocates only the
            // reduced bitmap.
            o2.inSampleSize = scale;
            try (FileInputStream in = new FileInputStream(f)) {
                return BitmapFactory.decodeStream(in, null, o2);
            }
        } catch (IOException e) {
            // A missing file raises FileNotFoundException, which is an IOException, so the method
            // returns null.
            return null;
        }
    }

    /**
     * Caches the row's views so that rebinding a recycled row costs no view lookups.
     */
    public class ViewHolder {

        ImageView country;
        TextView nom;
        TextView total;
        TextView poissons;
        TextView ladate;

        ImageView imagetchat;

    }


    /**
     * Downloads the bitmap at urls[0] off the UI thread, then shows it and saves it under the name
     * urls[1] in the imagetemp folder.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage=null;
        String nomimage;
        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            // Callers must pass two strings; with only one, this line throws
            // ArrayIndexOutOfBoundsException.
            nomimage = urls[1];
            Bitmap mIcon11 = null;
            try {
                InputStream in = new URL(urldisplay).openStream();
                // Any failure is printed and leaves mIcon11 null, and that null becomes the
                // result.
                mIcon11 = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mIcon11;
        }

        protected void onPostExecute(Bitmap result)
        {
            // This runs on the UI thread; a null result clears the image, and the compress call
            // then throws, which the catch below prints.
            bmImage.setImageBitmap(result);
            FileOutputStream fos = null;
            try
            {
                File file = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/galderen.max.com.galderen/imagetemp/" + nomimage);

                fos = new FileOutputStream(file);

                // PNG is lossless, so the quality value of 100 has no effect.
                result.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
            catch(Exception ex){
                ex.printStackTrace();
            }
            finally{
                // The finally block closes the stream whether or not compress succeeded.
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }


}
