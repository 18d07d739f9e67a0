/*
 * Stand-in for the app's own backend (the PHP scripts under /galderen/ that the app posts to), written from the
 * app's callers in src/main/java/galderen/max/com/galderen/; it is not that backend. JDK only: http on
 * 127.0.0.1:80 and https on 127.0.0.1:443, same handlers, answering by path whatever the host name the app used
 * (api.example, app.example, android.server.example, ..., images.example). It keeps everything it is told in
 * memory (profiles, chat messages, published catches and their images, comments, device stats, reports) and
 * answers from it; nothing is kept once it stops.
 *
 * Start: java stubs/BackendServer.java target/server.p12
 * (a PKCS12 keystore, password "changeit", alias galderen: scripts/backend-settings.sh makes it, together with
 * target/hosts and target/truststore.p12 that the app's JVM is given).
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.Executors;

public class BackendServer {

    interface Page {
        List<Map<String, String>> answer(Map<String, String> f);
    }

    // idandroid -> pseudotchat, apropos, local; idandroid -> profile photo (tchat/<idandroid>.jpg)
    static final Map<String, Map<String, String>> profils = new HashMap<>();
    static final Map<String, byte[]> photostchat = new HashMap<>();
    // id -> row, in id order
    static final TreeMap<Integer, Map<String, String>> messages = new TreeMap<>();
    static final TreeMap<Integer, Map<String, String>> poissons = new TreeMap<>();
    static final TreeMap<Integer, Map<String, String>> commentaires = new TreeMap<>();
    static final Map<Integer, byte[]> imagespoissons = new HashMap<>(); // images/<id>.jpg
    static final Map<String, Map<String, String>> stats = new LinkedHashMap<>(); // idandroid -> check.php row
    static final Map<String, Map<String, Integer>> signalements = new HashMap<>(); // kind -> reported id -> count
    static int dernierMessage, dernierPoisson, dernierCom, derniereStat;

    static final Map<String, Page> pages = new HashMap<>();

    static {
        // Chat.taskmessages: every message, oldest first (Chat keeps the last id it reads as idmess)
        pages.put("newtchat.php", f -> messagesApres(-1));
        // Chat.tasknouveaux: only the messages after idmess
        pages.put("newtchat2.php", f -> messagesApres(entier(f.get("idmess"))));
        // Chat.taskenvoi (its "photo" is always "none": the author's profile photo is joined in at reading)
        pages.put("newtchat3.php", f -> {
            Map<String, String> m = ligne("id", "" + ++dernierMessage);
            m.putAll(choisir(f, "idandroid", "textemessage", "date", "locale"));
            messages.put(dernierMessage, m);
            return messagesApres(dernierMessage - 1);
        });
        // Envoi2 / Envoi3: pseudo / about of the profile; they parse a JSON array and read nothing from it
        pages.put("envoitchat.php", f -> profil(f, "pseudotchat"));
        pages.put("envoitchat2.php", f -> profil(f, "apropos"));
        // Envoiphototchat: Base64.DEFAULT (lines of 76) JPEG
        pages.put("envoiphototchat.php", f -> {
            photostchat.put(f.getOrDefault("idandroid", ""), Base64.getMimeDecoder().decode(f.getOrDefault("image", "")));
            return profil(f, null);
        });
        // Envoiphotopoisson: a published catch under a new id, its image as images/<id>.jpg
        pages.put("envoiphotopoisson.php", f -> {
            Map<String, String> p = ligne("id", "" + ++dernierPoisson);
            p.putAll(choisir(f, "nom", "longueur", "poids", "heure", "date", "methode", "valide", "lat", "lng", "local",
                    "idandroid", "commentaire", "unitlongueur", "unitpoids"));
            poissons.put(dernierPoisson, p);
            imagespoissons.put(dernierPoisson, Base64.getMimeDecoder().decode(f.getOrDefault("image", "")));
            return List.of(auteur(p, "pseudotchat"));
        });
        // Voirlespoissonsdistant: the public feed, newest first, each with the number of its comments
        pages.put("reception2.php", f -> {
            List<Map<String, String>> l = new ArrayList<>();
            for (Map<String, String> p : poissons.descendingMap().values()) {
                Map<String, String> r = auteur(p, "pseudotchat");
                r.put("commentaire", "" + commentaires.values().stream().filter(c -> c.get("idpoisson").equals(p.get("id"))).count());
                l.add(r);
            }
            return l;
        });
        // Moncustomadapterapdistant.taskcommentaires: the comments of one catch, oldest first
        pages.put("getcommentaire.php", f -> {
            List<Map<String, String>> l = new ArrayList<>();
            for (Map<String, String> c : commentaires.values())
                if (c.get("idpoisson").equals(f.getOrDefault("idpoisson", ""))) l.add(commentaire(c));
            return l;
        });
        // Moncustomadapterapdistant.taskenvoicommentaire: no date is sent, the server stamps it
        pages.put("sendcommentaire.php", f -> {
            Map<String, String> c = ligne("id", "" + ++dernierCom);
            c.putAll(choisir(f, "idpoisson", "idandroid", "commentaire"));
            c.put("date", new SimpleDateFormat("dd/MM/yyyy HH'h'mm'min'").format(new Date()));
            commentaires.put(dernierCom, c);
            return List.of(commentaire(c));
        });
        // Moncustomadapterapdistant.taskremove: only the author's own catch goes
        pages.put("remove.php", f -> {
            int id = entier(f.get("idpoisson"));
            Map<String, String> p = poissons.get(id);
            boolean supprime = p != null && p.get("idandroid").equals(f.getOrDefault("idandroid", ""));
            if (supprime) {
                poissons.remove(id);
                imagespoissons.remove(id);
            }
            return List.of(ligne("idpoisson", "" + id, "supprime", supprime ? "1" : "0"));
        });
        // the report dialogs (CustomDialogClasssignal, 2 and 3): nothing reads the answer
        for (String kind : new String[]{"signalertchat.php", "signalerphoto.php", "signalercom.php"}) {
            pages.put(kind, f -> {
                String id = f.getOrDefault("iddistantfautif", "");
                int n = signalements.computeIfAbsent(kind, k -> new HashMap<>()).merge(id, 1, Integer::sum);
                return List.of(ligne("iddistantfautif", id, "signalements", "" + n));
            });
        }
        // MyJobService, Servicegeo, Serviceeegeo: the device's stats; answer the highest ids (read with getInt)
        pages.put("check.php", f -> {
            String idandroid = f.getOrDefault("idandroid", "");
            Map<String, String> avant = stats.get(idandroid);
            Map<String, String> s = ligne("id", avant != null ? avant.get("id") : "" + ++derniereStat);
            s.putAll(choisir(f, "idandroid", "poissonnormal", "poissonrapide", "total", "poissons", "date", "locale"));
            stats.put(idandroid, s);
            return List.of(ligne("idpoisson", "" + plusGrand(poissons), "idcom", "" + plusGrand(commentaires),
                    "idtchat", "" + plusGrand(messages)));
        });
        // Classement: one row per device, highest total first (a non-numeric total counts as 0, as the caller does)
        pages.put("getclassement.php", f -> {
            List<Map<String, String>> l = new ArrayList<>();
            for (Map<String, String> s : stats.values()) l.add(auteur(s, "pseudotchat"));
            l.sort((a, b) -> entier(b.get("total")) - entier(a.get("total")));
            return l;
        });
    }

    static List<Map<String, String>> messagesApres(int idmess) {
        List<Map<String, String>> l = new ArrayList<>();
        for (Map<String, String> m : messages.tailMap(idmess, false).values()) {
            Map<String, String> r = auteur(ligne("id", m.get("id"), "idandroid", m.get("idandroid")), "pseudo");
            r.put("local", m.get("locale"));
            r.put("date", m.get("date"));
            r.put("textemesssage", m.get("textemessage"));
            l.add(r);
        }
        return l;
    }

    static List<Map<String, String>> profil(Map<String, String> f, String champ) {
        String idandroid = f.getOrDefault("idandroid", "");
        Map<String, String> p = profils.computeIfAbsent(idandroid, k -> ligne("pseudotchat", "", "apropos", ""));
        if (champ != null) p.put(champ, f.getOrDefault(champ, ""));
        if (f.containsKey("local")) p.put("local", f.get("local"));
        Map<String, String> r = auteur(ligne("idandroid", idandroid), "pseudotchat");
        r.put("apropos", p.get("apropos"));
        return List.of(r);
    }

    static Map<String, String> commentaire(Map<String, String> c) {
        Map<String, String> r = auteur(ligne("id", c.get("id"), "idandroid", c.get("idandroid"), "commentaire",
                c.get("commentaire")), "pseudotchat");
        r.put("date", c.get("date"));
        return r;
    }

    /** Adds the author's pseudo (under the key the caller reads) and "photo": "<idandroid>.jpg" when the
     * author sent a profile photo (Chat appends it to .../tchat/; the other rows test its length > 2), else "". */
    static Map<String, String> auteur(Map<String, String> row, String clePseudo) {
        Map<String, String> r = new LinkedHashMap<>(row);
        String idandroid = row.getOrDefault("idandroid", "");
        Map<String, String> p = profils.get(idandroid);
        r.put(clePseudo, p == null ? "" : p.get("pseudotchat"));
        r.put("photo", photostchat.containsKey(idandroid) ? idandroid + ".jpg" : "");
        return r;
    }

    static Map<String, String> choisir(Map<String, String> f, String... cles) {
        Map<String, String> r = new LinkedHashMap<>();
        for (String k : cles) r.put(k, f.getOrDefault(k, ""));
        return r;
    }

    static Map<String, String> ligne(String... kv) {
        Map<String, String> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put(kv[i], kv[i + 1]);
        return r;
    }

    static int plusGrand(TreeMap<Integer, ?> t) {
        return t.isEmpty() ? 0 : t.lastKey();
    }

    static int entier(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    // Every value is written as a JSON string, as the PHP backend's rows are; getInt reads numeric strings.
    static String json(List<Map<String, String>> rows) {
        StringBuilder sb = new StringBuilder("[");
        for (Map<String, String> row : rows) {
            if (sb.length() > 1) sb.append(',');
            sb.append('{');
            boolean premier = true;
            for (Map.Entry<String, String> e : row.entrySet()) {
                if (!premier) sb.append(',');
                premier = false;
                chaine(sb, e.getKey()).append(':');
                chaine(sb, e.getValue());
            }
            sb.append('}');
        }
        return sb.append(']').toString();
    }

    static StringBuilder chaine(StringBuilder sb, String s) {
        sb.append('"');
        for (char c : (s == null ? "" : s).toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c == '\n') sb.append("\\n");
            else if (c == '\r') sb.append("\\r");
            else if (c == '\t') sb.append("\\t");
            else if (c < 0x20 || c == '\u2028' || c == '\u2029') sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.append('"');
    }

    // UrlEncodedFormEntity without a charset encodes in ISO-8859-1 and says no charset; with one (Chat.taskenvoi:
    // "UTF-8") it names it in Content-Type.
    static Map<String, String> formulaire(HttpExchange ex, byte[] corps) throws Exception {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int i = type.toLowerCase().indexOf("charset=");
        String charset = i >= 0 ? type.substring(i + 8).split(";")[0].trim().replace("\"", "")
                : ex.getRequestURI().getPath().endsWith("/newtchat3.php") ? "UTF-8" : "ISO-8859-1";
        Map<String, String> f = new HashMap<>();
        for (String paire : new String(corps, StandardCharsets.ISO_8859_1).split("&")) {
            if (paire.isEmpty()) continue;
            int eq = paire.indexOf('=');
            String k = eq < 0 ? paire : paire.substring(0, eq);
            String v = eq < 0 ? "" : paire.substring(eq + 1);
            f.put(URLDecoder.decode(k, charset), URLDecoder.decode(v, charset));
        }
        return f;
    }

    static final Object verrou = new Object();

    static void traiter(HttpExchange ex) {
        try {
            byte[] corps;
            try (InputStream in = ex.getRequestBody()) {
                corps = in.readAllBytes();
            }
            String chemin = ex.getRequestURI().getPath();
            String nom = chemin.substring(chemin.lastIndexOf('/') + 1);
            byte[] reponse = null;
            String type = "application/json; charset=utf-8";
            synchronized (verrou) {
                if (chemin.startsWith("/galderen/tchat/") && nom.endsWith(".jpg")) {
                    reponse = photostchat.get(nom.substring(0, nom.length() - 4));
                    type = "image/jpeg";
                } else if (chemin.startsWith("/galderen/images/") && nom.endsWith(".jpg")) {
                    reponse = imagespoissons.get(entier(nom.substring(0, nom.length() - 4)));
                    type = "image/jpeg";
                } else if (chemin.equals("/galderen/" + nom) && pages.containsKey(nom)) {
                    reponse = json(pages.get(nom).answer(formulaire(ex, corps))).getBytes(StandardCharsets.UTF_8);
                }
            }
            if (reponse == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, reponse.length == 0 ? -1 : reponse.length);
            ex.getResponseBody().write(reponse);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    public static void main(String[] args) throws Exception {
        char[] motdepasse = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[0])) {
            ks.load(in, motdepasse);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, motdepasse);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer s : new HttpServer[]{http, https}) {
            s.createContext("/", BackendServer::traiter);
            s.setExecutor(Executors.newCachedThreadPool());
            s.start();
        }
        System.out.println("BackendServer: http://127.0.0.1:80 and https://127.0.0.1:443 (stand-in backend)");
    }
}
