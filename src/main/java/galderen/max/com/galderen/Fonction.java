package galderen.max.com.galderen;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Fonctions communes a plusieurs ecrans : etat du reseau, dossiers de l'appli et images.
 */
public class Fonction {

    // dossier de l'appli sur le stockage externe
    private static final String DOSSIER = "/Android/data/galderen.max.com.galderen/";

    // vrai si un reseau est actif
    public static boolean connection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null && cm.getActiveNetworkInfo() != null;
    }

    // vrai si le reseau actif est connecte
    public static boolean connection2(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // cree les dossiers ou l'appli lit et ecrit ses images
    public static void creerdossier() {
        String racine = Environment.getExternalStorageDirectory().getPath() + DOSSIER;
        String[] dossiers = {"images", "thumbs", "menutemp", "moi", "imagetemp", "imagetemp2"};
        for (String nom : dossiers) {
            new File(racine + nom).mkdirs();
        }
    }

    // image reduite par puissance de 2, null si le fichier manque
    public static Bitmap decodeFile(File f, int largeur, int hauteur) {
        return Moncustomadapterimage.decodeFile(f, largeur, hauteur);
    }

    // chemin lisible de l'image choisie dans la galerie : la colonne DATA du MediaStore, sinon
    // (fournisseur de documents, image en ligne) une copie de l'image dans fichier ; null si elle
    // ne se lit pas
    public static String cheminimage(Context context, Uri uri, File fichier) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndex(projection[0]);
            String chemin = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
            cursor.close();
            if (chemin != null && new File(chemin).canRead()) {
                return chemin;
            }
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(fichier)) {
            byte[] tampon = new byte[8192];
            for (int n; (n = in.read(tampon)) > 0; ) {
                out.write(tampon, 0, n);
            }
            return fichier.getPath();
        } catch (Exception e) {
            return null;
        }
    }

    // tourne ou retourne l'image selon l'orientation EXIF
    public static Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
        Matrix matrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.setRotate(180);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate(-90);
                break;
            default:
                // normal, indefinie ou inconnue : l'image reste telle quelle
                return bitmap;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
