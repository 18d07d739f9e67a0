package galderen.max.com.galderen;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * Adapter du tchat : une ligne par message (Tuser) avec le pseudo, le texte, la date, la photo de
 * l'auteur et l'action signaler. Un message deja signale arrive de Chat avec sign1/sign2 a la
 * place du pseudo et du texte.
 */
public class MoncustomTchat extends BaseAdapter {

    //déclaration des variables
    private Activity activity;
    LayoutInflater inflater;
    List<Tuser> biblio;


    //constructeur
    public MoncustomTchat(Activity activity, List<Tuser> biblio) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.biblio = biblio;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        if (convertView == null) {

            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.affichageitemtchat, null);
            holder.message = convertView.findViewById(R.id.message);
            holder.pseudotchat = convertView.findViewById(R.id.nom);
            holder.image = convertView.findViewById(R.id.imagetchat);
            holder.ladate = convertView.findViewById(R.id.ladate);
            holder.signaler = convertView.findViewById(R.id.signaler);
            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();

        }

        final Tuser tuser = biblio.get(position);

        // comme les autres listes, un pseudo de moins de deux caracteres s'affiche "Anonyme"
        if (tuser.getpseudo().length() < 2) {
            holder.pseudotchat.setText("Anonyme");
        } else {
            holder.pseudotchat.setText(StringEscapeUtils.unescapeJava(tuser.getpseudo()));
        }
        holder.message.setText(StringEscapeUtils.unescapeJava(tuser.gettextemessage()));
        holder.ladate.setText(tuser.getladate());

        //photo utilisateur : Chat a ajoute l'adresse du dossier tchat devant le nom de la photo
        // (un telechargement encore en cours pour la ligne recyclee est annule)
        Picasso.with(convertView.getContext()).cancelRequest(holder.image);
        try {
            String nomphoto = tuser.getphoto().substring(tuser.getphoto().lastIndexOf("/") + 1);
            //on verifie si le champ photo est rempli
            if (nomphoto.length() > 2) {
                Picasso.with(convertView.getContext()).load(tuser.getphoto()).into(holder.image);
            } else {
                holder.image.setImageResource(R.mipmap.ic_launcher);
            }
        } catch (Exception e) {
            holder.image.setImageResource(R.mipmap.ic_launcher);
        }

        // la ligne entiere est donnee au dialogue, qui y retrouve R.id.signaler
        final View rowView = convertView;
        holder.signaler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomDialogClasssignal classsignal = new CustomDialogClasssignal(activity, tuser.getidd(), rowView);
                classsignal.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                classsignal.show();
            }
        });

        return convertView;
    }


    /**
     * Garde les vues de la ligne dans son tag : findViewById ne tourne qu'une fois par ligne.
     */
    public class ViewHolder {
        TextView message;
        TextView pseudotchat;
        TextView ladate;
        TextView signaler;
        ImageView image;
    }
}
