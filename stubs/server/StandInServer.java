package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the publisher's server, for tests and local runs: a JDK HTTP server on 127.0.0.1
 * that answers the catalogue and article requests of the app's REST API from the small data set
 * at the end of this file, in the JSON the app's parsers read.
 *
 * Served under {@code /services/} (point a service's url, or the server root, at {@link #root()}):
 * <ul>
 * <li>{@code GET catalog/publications?q=&orderBy=&offset=&limit=}: the publications whose title or
 * publisher has a word starting with each word of q, or whose country or language code or one of
 * whose categories is that word; ordered by "rank" or "title" (asc or desc); a list under "items".
 * Each publication names its categories (id, name, display-name, order), from which the app's
 * filter lists can be built.</li>
 * <li>{@code GET catalog/publications/{cid}}: one publication.</li>
 * <li>{@code GET v2/search?Query=&DocumentsType=1&ArticleSearchFields=All&AdditionalFields=All&ShortTextLength=&Period=AllTime
 * &SortOrder=&ContinuationToken=&Limit=} (also Author, Languages, Countries, StartDate/EndDate yyyy-MM-dd, HideSame):
 * the articles with a word starting with each word of Query in their title or text, by Relevance (a title word counts
 * twice, then newest) or Date (newest first), page ContinuationToken (from 0) of Limit of them; under "items" in the
 * lowercase format with the first ShortTextLength characters of their text as short content, with the query's words
 * as "queryTokens" and the next page as "continuationToken". The query goes into the caller's recent searches.</li>
 * <li>{@code GET fts/GetRecommendation?pattern=&rowCount=}: the titles of the articles v2/search finds best for the
 * pattern, a list of strings. {@code GET fts/GetHistory?SearchArea=4&pattern=&rowCount=}: the caller's recent
 * searches starting with the pattern, newest first; {@code fts/RemoveHistory?SearchArea=4} forgets them (401 without
 * an activation; 4 is the only search area held).</li>
 * <li>{@code GET v1/favorites?type=}, {@code PUT/DELETE v1/favorites/{cid}}: the publications the
 * caller follows (of the type, when given), under "items"; a PUT follows a publication, a DELETE
 * stops following it. Follows are kept by the caller's activation user name: the signed-in account,
 * or the device. 404 for a cid the catalogue does not hold.</li>
 * <li>{@code GET getimage?cid=&date=yyyyMMdd&width=}: the cover of the publication's issue of the
 * date (its latest without one), a plain PNG in the publication's colour, width wide and a third
 * taller; 404 for a publication or issue the data set does not hold. The XML
 * {@code get-thumbnails-url} names this address as the thumbnail host. {@code getimage?regionKey=}: an
 * article's image or a video's thumbnail (the capitalized format's "Images" and "Videos"), a plain placeholder
 * PNG; {@code GET video?id=}: the page of an article's video (an HTML page, the player's address).</li>
 * <li>{@code GET v1/articles?ids=a,b&articleFields=1}: the articles with these ids, in the
 * lowercase format; their paragraphs with articleFields=1 or fields=text, else only a short
 * content. With lang= an article the data set holds in that language (one article, in French) comes
 * in it, with its own language as "originalLanguage"; any other still comes in its own language,
 * which its "language" field names.</li>
 * <li>{@code GET v1/articles/{id}/directlink/}: the article's link to share ({"url": this server's root,
 * "articles/" and the id}); 404 for an article the data set lacks. {@code GET v1/clientconfig}: the
 * translation languages, the languages of the publications, each translating into the others.</li>
 * <li>{@code GET v1/categories/{id}/feed/items?limit=&offset=} (also {@code v1/categories/{id}/locales/{l}/feed/items}, the
 * articles of the locale's language): page offset/limit of the articles of the category's section, under "items" as
 * {"id", "type":1}; 400 for a category the data set lacks.</li>
 * <li>{@code GET articles/GetItems?articles=a,b}, and {@code v1/articles?ids=a,b&list=} (the articles of a
 * feed's list): the articles under "Articles", in the capitalized format.</li>
 * <li>{@code GET v1/homefeed/items?direction=&token=&limit=}: a page of the home feed, every article of the data set
 * in its order under its category as section (type 6), as {"id", "type":1, "section"}; the article ids are the
 * tokens ("meta": firstToken, lastToken of the page): direction -1 pages before the token, 1 after it, none from the
 * token the caller last put ({@code PUT v1/homefeed/token}, body {"token"}) or the start; 400 for an unknown token.</li>
 * <li>{@code GET articles/{id}/similars?limit=&offset=}: page offset/limit of the article's similar stories (its
 * related articles of the data set, SIMILARS), under "Items" as {"Id", "Type":1}; 400 for an article the data set
 * lacks. Both article formats give an article's count of them ("similars": {"count"}, "SimilarsCount").</li>
 * <li>{@code PUT/GET/DELETE v1/articles/{id}/collections/}: puts the article in the signed-in account's
 * collections that the body names, reads or takes it out of them; {@code GET
 * users/{profileId}/collections/{id}/items?startToken=&limit=}: a page of the account's collection, its articles then
 * the page sets filed in it (the account's profile id is the one users/current/profile gives; others have none).</li>
 * <li>{@code GET/POST v1/collections/}, {@code PUT/DELETE v1/collections/{id}}: lists the account's collections, makes,
 * renames ({"name"}) or deletes one.</li>
 * <li>{@code POST v1/collections/actions}: a stored collection action; type 2 takes away the collection its payload names.</li>
 * <li>{@code POST v1/pagesets}, {@code GET/PUT v1/pagesets/{id}}, {@code POST v1/pagesets/{id}/collections/}, {@code GET
 * v1/pagesets/collections?ids=}: the account's page clippings, made, read, filed in its collections and listed (see {@link #pageSets}).</li>
 * <li>{@code POST} of an XML request to the root (the app's ServerRequest): {@code sign-up} and {@code register-account}
 * make a new account (see {@link #signUp}); {@code universal-register}
 * signs the data set's account (or one sign-up made) in to one of its services and refuses any other user name or password (error 101) or
 * service (105); without a service-name it lists the account's services (service-name elements with their
 * display-service-name) for the app's service chooser,
 * {@code register-device} activates a device account, {@code unregister} ends the sender's
 * activation. Each activation gets its own number, which later requests send back.
 * Account devices: {@code get-activations} lists the sender's account's devices, {@code unregister} ends the last
 * activation its body names (one of the sender's account), and universal-register past the data set's device limit is
 * refused (error 201) with the account's devices; the refused device may then end one of them (unregister naming it).
 * Once {@link #endSubscription} ended a service's subscription, its signed-in readers' requests are refused (error 203);
 * once {@link #closeService} closed it, every request naming it (error 204).
 * {@code POST auth/RecoverPassword} ({"logonName"}) records a password
 * recovery for the data set's account (404 for another name).
 * {@code get-issue-dates} lists the dates of the issues of the publications in CID, up to
 * end-date, newest first, at most limit of them. {@code process-inapp-purchases} accepts the
 * sender's purchases only when each one's token was recorded by {@link #recordPurchase} (error 103
 * otherwise); {@code renew-download-license} is refused (error 104): the data set holds no licence.
 * {@code get-issues} orders the issue of CID on issueDate: one of a free title (the catalogue's "free"), or the one the
 * caller was given, goes into the caller's library (result 0); another is not in the caller's subscription (result 7,
 * request-access-result 451), one the data set lacks is not available (102). {@code get-messages} announces the issues
 * that came into the caller's library (issue-id, title, pages) until {@code delete-messages} takes their ids off.
 * {@code get-subscription-status} answers the sender's subscription: the data set holds none, so its status is 0
 * (no access), with no trial, no plan and no expiry; a sender given an issue holds a purchase.</li>
 * <li>{@code GET subscriptions/trial/eligibility}: whether the caller may start a free trial; the data set holds no
 * trial, so none may ({"eligible":false}). {@code GET v1/subscriptions}: the plans on sale, under "items"; the data
 * set holds none. Both 401 for an activation the server doesn't hold.</li>
 * <li>{@code POST v1/auth/token}: a token for the activation named by the basic credentials (user
 * name and activation number); 401 for an activation the server doesn't hold.</li>
 * <li>{@code POST social/UploadPhoto?accessToken=}: the signed-in account's photo (a multipart form's file), served at
 * {@code GET avatar?user=}; {@code DELETE v1/accounts/current} takes the signed-in account away.</li>
 * <li>{@code GET/PUT v1/accounts/current/profile}, {@code .../notificationsettings}, {@code PUT
 * .../email}, {@code .../password} (only with the current password) and {@code GET
 * users/current/profile}: the signed-in account's details, stored and read back; 401 for a device
 * account.</li>
 * <li>{@code GET social/profiles/{id}} and {@code POST users/{id}/follow} / {@code unfollow} (the signed-in account): an
 * article author's profile (its id is the author's name in lowercase with dashes, given as the article's
 * publication.author.profileId, Source.ChannelId in the capitalized format) with whether the account follows it, and
 * following it or not, stored by the account's user name apart from the publications it follows; an author the data
 * set does not hold is 404.</li>
 * <li>{@code GET social/vote?id=&vote=} (1, 0 or -1; the signed-in account): stores the account's
 * vote on an article and answers it with the article's likes and dislikes, which
 * articles/GetItems also gives.</li>
 * <li>{@code GET social/get?id=}: an article's likes and dislikes and the caller's own vote (0 for none or a device).</li>
 * <li>{@code GET audio/{id}_{lang}.mp3}: the article's audio, one second of silence as a plain WAV file.</li>
 * <li>{@code GET v1/gifts/campaigns/{id}/promoblock}: the data set's one gift campaign (id {@link #GIFT_CAMPAIGN}) with
 * its one gift, the latest issue of the first publication, as the caller stands to it (claimed, has access, gifts left);
 * 404 for another campaign.</li>
 * <li>{@code POST gifts/campaigns/{id}/allocategift/}: allocates the campaign's gift to the caller, once; a second
 * allocation for the same caller is refused (409).</li>
 * <li>XML {@code manage-gifted-access} with the gift's claim key as {@code <jwt>}: gives the gift's issue to the caller
 * it was allocated to (kept in {@link #giftedIssues}); without an allocation the answer holds an {@code <error>}.</li>
 * <li>{@code GET articlecomments/GetComments?articleId=} and {@code POST articlecomments/PostComment}
 * / {@code EditComment} (a form body; the edited comment is parentPostId): the comments of an
 * article, stored and read back; posting needs the signed-in account.</li>
 * <li>{@code POST articlecomments/DeleteComment} (form: postId), {@code POST articlecomments/AbuseReport} (JSON:
 * commentId, action) and {@code GET articlecomments/VoteForPost?postId=&vote=} (1 or -1), for the signed-in account:
 * deletes its own comment (403 for another's), records a report, or stores its vote on a comment and answers the
 * comment's likes and dislikes. The data set's comments (COMMENTS) are another reader's; both article formats
 * count an article's comments ("comments": {"count"}, "PostsCount").</li>
 * <li>{@code GET contactus} (and the other pages of SITE_PAGES): a page of the publisher's site, a small HTML page.</li>
 * <li>HotSpot (HOTSPOT): XML {@code get-hotspot-status} says whether the caller is in the data set's hotspot, by the
 * Wi-Fi addresses or geo-fence its request carries, and {@code get-bloom-filter} gives a filter of the hotspot's BSSID;
 * {@code POST SponsorshipManager/SetMirovikStatus} ({"enabled"}) stores whether the caller's hotspot offers are on,
 * which get-hotspot-status gives back as mirovik-enabled.</li>
 * <li>Log upload: {@code POST v1/upload/token} gives the caller (its basic credentials) an upload token
 * ({"access_token", "expires_on" in epoch seconds, an hour on}), 401 for an activation the server doesn't hold;
 * {@code POST v1/upload} (multipart, the token as its Authorization header) stores the file part it carries for
 * that caller and answers 201 with the stored log's address as its Location; 401 for a token it did not give or
 * one expired.</li>
 * </ul>
 * A parameter value the server does not know is answered 400 with a Message. Anything else is answered 404.
 * Start it from the command line with an optional port:
 * {@code java -cp target/classes server.StandInServer 8080}.
 */
public final class StandInServer {

    /** A publication of the catalogue, with its categories and the colour of its cover. */
    static final class Publication {
        String cid, title, publisher, country, language, type;
        int rank, colour;
        /** A free title's issues are given to any caller who orders them. */
        boolean free;
        final List<Category> categories = new ArrayList<>();
    }

    /** A category of the catalogue, with the fields the app's Category reads. */
    static final class Category {
        String id, name, displayName;
        int order;
    }

    /** An issue of a publication, by its date (yyyy-MM-dd), with its page count. */
    static final class Issue {
        Publication publication;
        String date;
        int pages;
        /** The issue may be read aloud (its activation's DocumentOptions/EnableTTS). */
        boolean audio;
    }

    static final class Article {
        String id, section, title, subtitle, author;
        Issue issue;
        int page;
        List<String> paragraphs = new ArrayList<>();
        /** The articles of the data set related to this one (SIMILARS). */
        final List<Article> similars = new ArrayList<>();
        /** The votes on the article by user name: 1 likes it, -1 does not. */
        final Map<String, Integer> votes = new LinkedHashMap<>();

        long count(int vote) {
            return votes.values().stream().filter(v -> v == vote).count();
        }
    }

    /** The licence of an issue in a caller's library: its key opens the issue's activation and files. */
    static final class Licence {
        String key, userName;
        Issue issue;
    }

    /** An activation the server handed out: a device account, or the account signed in on a device. */
    static final class Activation {
        String number, id, serviceName, userName, clientName, clientNumber;
        boolean registeredUser;
        long createdAt;
    }

    /** The data set's one account, or one made by sign-up, as it stands after the changes the app sent. */
    static final class Account {
        String userName, password, firstName, lastName, email, number;
        boolean emailNotifications, pushNotifications = true;
        /** The e-mails asked for: offers (promo) and the news digest. */
        boolean promo, newsDigest;
        /** Taken away (DELETE v1/accounts/current): it signs in no more. */
        boolean deleted;
    }

    /** A comment on an article, written by the signed-in account or by a reader of the data set (COMMENTS). */
    static final class Post {
        String id, articleId, text;
        /** The writer's user name, nickname and account number. */
        String userName, author, authorId;
        /** The votes on the comment by user name (1 likes it, -1 does not), and the reasons it was reported for. */
        final Map<String, Integer> votes = new LinkedHashMap<>();
        final List<String> reports = new ArrayList<>();
    }

    private final HttpServer http;
    final Account account = new Account();
    /** The accounts sign-up made, by user name in lower case. */
    final Map<String, Account> signedUp = new LinkedHashMap<>();
    final List<Post> posts = new ArrayList<>();
    /** The account's collections (by id, e.g. "readlater"): the ids of their articles, newest first. */
    final Map<String, List<String>> collections = new LinkedHashMap<>();
    final Map<String, Activation> activations = new LinkedHashMap<>();
    /** The tokens of the purchases a test recorded as paid; no other purchase is. */
    final List<String> purchases = new ArrayList<>();
    final Map<String, Category> categories = new LinkedHashMap<>();
    final Map<String, Publication> publications = new LinkedHashMap<>();
    /** The cids each caller follows (by the user name of the caller's activation), in the order followed. */
    final Map<String, List<String>> follows = new LinkedHashMap<>();
    final List<Issue> issues = new ArrayList<>();
    final Map<String, Article> articles = new LinkedHashMap<>();
    /** The home feed token each caller last put (by its activation number; "" for none). */
    final Map<String, String> homeFeedTokens = new LinkedHashMap<>();
    /** The upload tokens given (v1/upload/token): the caller's user name and the expiry (epoch seconds), by token. */
    final Map<String, String[]> uploadTokens = new LinkedHashMap<>();
    /** The logs uploaded (v1/upload), in order: the caller's user name, the file's name and its text. */
    final List<String[]> uploads = new ArrayList<>();
    /** The queries each caller searched (by the user name of the caller's activation), newest first. */
    final Map<String, List<String>> searches = new LinkedHashMap<>();
    /** The licence keys get-messages handed out (each names its caller and issue), by key. */
    final Map<String, Licence> licences = new LinkedHashMap<>();

    private StandInServer(int port) throws IOException {
        load();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/services/", this::handle);
    }

    /** Starts a stand-in on a free port of 127.0.0.1. */
    public static StandInServer start() throws IOException {
        return start(0);
    }

    public static StandInServer start(int port) throws IOException {
        StandInServer server = new StandInServer(port);
        server.http.start();
        return server;
    }

    /** The server root to give the app, ending with "/". */
    public String root() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/services/";
    }

    /** Records a purchase, by its store token, as paid. */
    public synchronized void recordPurchase(String token) {
        purchases.add(token);
    }

    /** The issue (cid:yyyy-MM-dd) manage-gifted-access gave the caller of this user name, or null. */
    public synchronized String giftedIssue(String userName) {
        Issue issue = giftedIssues.get(userName);
        return issue == null ? null : issue.publication.cid + ":" + issue.date;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.root());
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String answer;
        try {
            String path = exchange.getRequestURI().getPath().substring("/services/".length());
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String[] parts = path.split("/");
            boolean post = "POST".equals(exchange.getRequestMethod());
            if (post && path.isEmpty()) {
                exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
                answer = xmlCommand(body(exchange));
                send(exchange, 200, answer);
                return;
            } else if (post && path.equals("v1/auth/token")) {
                Activation activation = caller(exchange);
                if (activation == null) {
                    status = 401;
                    answer = message("Unknown activation");
                } else {
                    String token = UUID.randomUUID().toString();
                    synchronized (this) {
                        tokens.put(token, activation.number);
                    }
                    answer = "{\"token\":" + quote(token) + "}";
                }
            } else if (post && path.equals("social/UploadPhoto")) {
                // The signed-in account's photo, the file of a multipart form, for the caller of the access token.
                Activation activation;
                synchronized (this) {
                    activation = activations.get(tokens.get(query.get("accessToken")));
                }
                byte[] photo = multipartFile(exchange.getRequestBody().readAllBytes());
                if (activation == null || !activation.registeredUser) {
                    status = 401;
                    answer = message("Sign in first");
                } else if (photo == null) {
                    status = 400;
                    answer = message("No photo");
                } else {
                    synchronized (this) {
                        avatars.put(activation.userName.toLowerCase(Locale.ROOT), photo);
                    }
                    answer = "{}";
                }
            } else if (path.equals("avatar") && avatar(query.getOrDefault("user", "")) != null) {
                byte[] photo = avatar(query.get("user"));
                exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
                exchange.sendResponseHeaders(200, photo.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(photo);
                }
                return;
            } else if (path.equals("articlecomments/GetComments")) {
                answer = comments(query.getOrDefault("articleId", ""));
            } else if (path.equals("articlecomments/VoteForPost") || post && (path.equals("articlecomments/DeleteComment") || path.equals("articlecomments/AbuseReport"))) {
                Activation activation = caller(exchange);
                if (activation == null || !activation.registeredUser) {
                    status = 401;
                    answer = message("Sign in first");
                } else {
                    String[] result = commentAction(activation, path.substring("articlecomments/".length()), query, body(exchange));
                    status = Integer.parseInt(result[0]);
                    answer = result[1];
                }
            } else if (post && path.equals("v1/collections/actions")) {
                // A stored collection action sent (CollectionActions): type 2 names ({"payload": {"collection"}}) a
                // collection of the account's own that was taken away, which goes with its articles.
                Activation activation = caller(exchange);
                Map<String, String> action = jsonFields(body(exchange));
                String named = action.get("collection");
                synchronized (this) {
                    if (activation == null || !activation.registeredUser) {
                        status = 401;
                        answer = message("Sign in first");
                    } else if (!"2".equals(action.get("type")) || named == null || !collectionNames.containsKey(named)) {
                        status = 400;
                        answer = message("No such action");
                    } else {
                        collections.remove(named);
                        collectionNames.remove(named);
                        answer = "{\"ok\":true}";
                    }
                }
            } else if ((parts.length == 2 || parts.length == 3) && path.startsWith("v1/collections")) {
                Activation activation = caller(exchange);
                if (activation == null || !activation.registeredUser) {
                    status = 401;
                    answer = message("Sign in first");
                } else {
                    String[] result = ownCollections(exchange.getRequestMethod(), parts.length == 3 ? parts[2] : null, body(exchange));
                    status = Integer.parseInt(result[0]);
                    answer = result[1];
                }
            } else if (path.equals("v1/pagesets") || path.startsWith("v1/pagesets/")) {
                Activation activation = caller(exchange);
                if (activation == null || !activation.registeredUser) {
                    status = 401;
                    answer = message("Sign in first");
                } else {
                    String[] result = pageSets(exchange.getRequestMethod(), parts, query.getOrDefault("ids", ""), body(exchange));
                    status = Integer.parseInt(result[0]);
                    answer = result[1];
                }
            } else if (parts.length == 4 && path.startsWith("v1/articles/") && parts[3].equals("collections")) {
                Activation activation = caller(exchange);
                if (activation == null || !activation.registeredUser) {
                    status = 401;
                    answer = message("Sign in first");
                } else {
                    answer = articleCollections(parts[2], exchange.getRequestMethod(), body(exchange));
                }
            } else if (parts.length == 5 && parts[0].equals("users") && parts[2].equals("collections") && parts[4].equals("items")) {
                answer = collectionItems(parts[1], parts[3], number(query, "startToken", 0), number(query, "limit", 18));
            } else if ((parts.length == 3 && path.startsWith("social/profiles/")) || (post && parts.length == 3 && parts[0].equals("users") && parts[2].matches("follow|unfollow"))) {
                Activation activation = caller(exchange);
                boolean action = parts[0].equals("users");
                if (activation == null || !activation.registeredUser) {
                    status = 401;
                    answer = message("Sign in first");
                } else if ((answer = profileRequest(activation, action ? parts[1] : parts[2], action ? parts[2] : null)) == null) {
                    status = 404;
                    answer = message("Unknown profile: " + path);
                }
            } else if (path.equals("social/get")) {
                answer = votes(caller(exchange), query.getOrDefault("id", ""));
            } else if (path.startsWith("v1/accounts/current/") || path.equals("v1/accounts/current") || path.equals("users/current/profile") || path.equals("social/vote")
                    || (post && (path.equals("articlecomments/PostComment") || path.equals("articlecomments/EditComment")))) {
                Activation activation = caller(exchange);
                if (activation == null || !activation.registeredUser) {
                    status = 401;
                    answer = message("Sign in first");
                } else if (path.equals("social/vote")) {
                    answer = vote(activation, query.getOrDefault("id", ""), query.getOrDefault("vote", ""));
                } else if (path.startsWith("articlecomments/")) {
                    answer = postComment(path.endsWith("EditComment"), parseQuery(body(exchange)));
                } else {
                    answer = accountRequest(accountNamed(activation.userName), path, exchange.getRequestMethod(), body(exchange));
                }
            } else if (path.equals("v1/favorites") || (parts.length == 3 && path.startsWith("v1/favorites/"))) {
                Activation activation = caller(exchange);
                if (activation == null) {
                    status = 401;
                    answer = message("Unknown activation");
                } else if (parts.length == 3 && !publications.containsKey(parts[2])) {
                    status = 404;
                    answer = message("Unknown publication: " + parts[2]);
                } else {
                    answer = favorites(activation, parts.length == 3 ? parts[2] : null, exchange.getRequestMethod(), query.get("type"));
                }
            } else if (path.equals("license") || path.equals("issuefiles")) {
                // An issue's activation, and its files (part pdf, pages, small_pages or layout), for the holder of its licence key.
                Licence licence = licence(query.get("key"));
                if (path.equals("license")) {
                    exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
                    send(exchange, 200, activationResponse(licence));
                    return;
                }
                String part = query.getOrDefault("part", "");
                byte[] file = licence == null ? null : part.equals("layout") ? issueLayout(licence.issue) : issueFile(licence.issue, part);
                if (file != null) {
                    exchange.sendResponseHeaders(200, file.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(file);
                    }
                    return;
                }
                status = 404;
                answer = message("No such file");
            } else if (path.equals("video") && videoPage(query.get("id")) != null) {
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                send(exchange, 200, videoPage(query.get("id")));
                return;
            } else if (sitePage(path) != null) {
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                send(exchange, 200, sitePage(path));
                return;
            } else if (path.equals("getimage")) {
                byte[] cover = query.containsKey("regionKey") ? articleImage(query.get("regionKey")) : cover(query.get("cid"), query.get("date"), number(query, "width", 200));
                if (cover != null) {
                    exchange.getResponseHeaders().set("Content-Type", "image/png");
                    exchange.sendResponseHeaders(200, cover.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(cover);
                    }
                    return;
                }
                status = 404;
                answer = message("No cover for " + query.get("cid") + " " + query.get("date"));
            } else if (parts.length == 2 && parts[0].equals("audio")) {
                // Listen: an article's audio in its publication's language (audio/{id}_{lang}.mp3), made here as a
                // plain WAV file of one second of silence (8 kHz, 8-bit mono); 404 for an article or language it lacks.
                Matcher name = Pattern.compile("(\\w+)_(\\w+)\\.mp3").matcher(parts[1]);
                Article article = name.matches() ? articles.get(name.group(1)) : null;
                if (article != null && article.issue.publication.language.equalsIgnoreCase(name.group(2))) {
                    int rate = 8000;
                    java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + rate).order(java.nio.ByteOrder.LITTLE_ENDIAN);
                    wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + rate).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                            .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8)
                            .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(rate);
                    while (wav.hasRemaining()) {
                        wav.put((byte) 0x80);
                    }
                    exchange.getResponseHeaders().set("Content-Type", "audio/wav");
                    exchange.sendResponseHeaders(200, wav.capacity());
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(wav.array());
                    }
                    return;
                }
                status = 404;
                answer = message("No audio " + parts[1]);
            } else if (post && parts.length == 4 && path.startsWith("gifts/campaigns/") && parts[3].equals("allocategift")) {
                Activation activation = caller(exchange);
                if (activation == null) {
                    status = 401;
                    answer = message("Unknown activation");
                } else if (!parts[2].equals(GIFT_CAMPAIGN)) {
                    status = 404;
                    answer = message("Unknown campaign: " + parts[2]);
                } else if (giftsAllocated.containsKey(activation.userName)) {
                    status = 409;
                    answer = message("The gift of this campaign is already claimed");
                } else {
                    answer = allocateGift(activation);
                }
            } else if (post && path.equals("v1/upload/token")) {
                Activation activation = caller(exchange);
                if (activation == null) {
                    status = 401;
                    answer = message("Unknown activation");
                } else {
                    String token = UUID.randomUUID().toString();
                    long expiresOn = System.currentTimeMillis() / 1000 + 3600;
                    synchronized (this) {
                        uploadTokens.put(token, new String[]{activation.userName, String.valueOf(expiresOn)});
                    }
                    answer = "{\"access_token\":" + quote(token) + ",\"expires_on\":" + expiresOn + "}";
                }
            } else if (post && path.equals("v1/upload")) {
                String[] log = uploadLog(exchange.getRequestHeaders().getFirst("Authorization"),
                        exchange.getRequestHeaders().getFirst("Content-Type"), body(exchange));
                if (log == null) {
                    status = 401;
                    answer = message("No upload token");
                } else {
                    status = 201;
                    exchange.getResponseHeaders().set("Location", root() + "v1/upload/" + log[3]);
                    answer = "{}";
                }
            } else if (post && path.equals("SponsorshipManager/SetMirovikStatus")) {
                Activation activation = caller(exchange);
                status = activation == null ? 401 : 200;
                answer = activation == null ? message("Unknown activation") : setMirovik(activation.userName, jsonFields(body(exchange)).get("enabled"));
            } else if (post && path.equals("auth/RecoverPassword")) {
                String[] result = recoverPassword(jsonFields(body(exchange)).get("logonName"));
                status = Integer.parseInt(result[0]);
                answer = result[1];
            } else if (!"GET".equals(exchange.getRequestMethod())) {
                status = 405;
                answer = message("Only GET is served here");
            } else if (parts.length == 5 && path.startsWith("v1/gifts/campaigns/") && parts[4].equals("promoblock")) {
                if (parts[3].equals(GIFT_CAMPAIGN)) {
                    answer = promoBlock(caller(exchange));
                } else {
                    status = 404;
                    answer = message("Unknown campaign: " + parts[3]);
                }
            } else if (path.equals("catalog/publications")) {
                answer = catalogue(query);
            } else if (path.equals("subscriptions/trial/eligibility") || path.equals("v1/subscriptions")) {
                if (caller(exchange) == null) {
                    status = 401;
                    answer = message("Unknown activation");
                } else {
                    // The data set holds no plans and no trial: none is on sale and none may be started.
                    answer = path.equals("v1/subscriptions") ? "{\"items\":[]}" : "{\"eligible\":false}";
                }
            } else if (path.equals("v2/search")) {
                answer = search(query, caller(exchange));
            } else if (path.equals("fts/GetRecommendation")) {
                answer = recommendations(query.getOrDefault("pattern", ""), number(query, "rowCount", 10));
            } else if (path.equals("fts/GetHistory") || path.equals("fts/RemoveHistory")) {
                Activation activation = caller(exchange);
                if (activation == null) {
                    status = 401;
                    answer = message("Unknown activation");
                } else {
                    answer = history(activation, path.endsWith("RemoveHistory"), query);
                }
            } else if (parts.length == 3 && path.startsWith("catalog/publications/") && publications.containsKey(parts[2])) {
                answer = publicationJson(publications.get(parts[2]));
            } else if (parts.length == 4 && path.startsWith("v1/articles/") && parts[3].equals("directlink")) {
                // Share and translate: an article's link, the translation languages, an article in another language.
                if (articles.containsKey(parts[2])) {
                    answer = "{\"url\":" + quote(root() + "articles/" + parts[2]) + "}";
                } else {
                    status = 404;
                    answer = message("No article " + parts[2]);
                }
            } else if (path.equals("v1/clientconfig")) {
                answer = clientConfig();
            } else if (path.equals("v1/articles") && query.containsKey("lang") && !query.containsKey("list")) {
                boolean full = "1".equals(query.get("articleFields")) || query.getOrDefault("fields", "").contains("text");
                StringBuilder out = new StringBuilder("[");
                for (Article article : findArticles(query.get("ids"))) {
                    out.append(out.length() > 1 ? "," : "").append(translatedJson(article, query.get("lang"), full));
                }
                answer = out.append(']').toString();
            } else if (path.equals("v1/articles") && query.containsKey("list")) {
                answer = itemsJson(findArticles(query.get("ids")));
            } else if (path.equals("v1/articles")) {
                String fields = query.getOrDefault("fields", "");
                boolean full = "1".equals(query.get("articleFields")) || fields.contains("text");
                StringBuilder out = new StringBuilder("[");
                for (Article article : findArticles(query.get("ids"))) {
                    out.append(out.length() > 1 ? "," : "").append(articleJson(article, full));
                }
                answer = out.append(']').toString();
            } else if ((parts.length == 5 || parts.length == 7 && parts[3].equals("locales")) && path.startsWith("v1/categories/") && path.endsWith("/feed/items")) {
                // A category's feed: the ids of the articles of its section (of the locale's language), page offset/limit.
                String locale = parts.length == 7 ? parts[4].split("-")[0] : null;
                Category category = categories.values().stream().filter(c -> c.id.equals(parts[2]) || c.name.equals(parts[2])).findFirst()
                        .orElseThrow(() -> new IllegalArgumentException("Unknown category: " + parts[2]));
                StringBuilder out = new StringBuilder("{\"items\":[");
                articles.values().stream().filter(a -> a.section.equalsIgnoreCase(category.name))
                        .filter(a -> locale == null || a.issue.publication.language.equalsIgnoreCase(locale))
                        .skip(number(query, "offset", 0)).limit(number(query, "limit", 20))
                        .forEach(a -> out.append(out.charAt(out.length() - 1) == '[' ? "" : ",").append("{\"id\":").append(quote(a.id)).append(",\"type\":1}"));
                answer = out.append("]}").toString();
            } else if (path.equals("v1/homefeed/items") || path.equals("v1/homefeed/token")) {
                // The home feed, paged by article ids as tokens; the token the app last showed is kept for its caller.
                Activation activation = caller(exchange);
                String key = activation == null ? "" : activation.number;
                if ("PUT".equals(exchange.getRequestMethod())) {
                    homeFeedTokens.put(key, jsonFields(body(exchange)).get("token"));
                    answer = "{}";
                } else {
                    answer = homeFeed(query, homeFeedTokens.get(key));
                }
            } else if (parts.length == 3 && parts[0].equals("articles") && parts[2].equals("similars")) {
                // An article's similar stories: its related articles, page offset/limit.
                Article article = articles.get(parts[1]);
                if (article == null) {
                    throw new IllegalArgumentException("Unknown article: " + parts[1]);
                }
                StringBuilder out = new StringBuilder("{\"Items\":[");
                article.similars.stream().skip(number(query, "offset", 0)).limit(number(query, "limit", 20))
                        .forEach(a -> out.append(out.charAt(out.length() - 1) == '[' ? "" : ",").append("{\"Id\":").append(quote(a.id)).append(",\"Type\":1}"));
                answer = out.append("]}").toString();
            } else if (path.equals("articles/GetItems")) {
                answer = itemsJson(findArticles(query.get("articles")));
            } else {
                status = 404;
                answer = message("Not found: " + path);
            }
        } catch (IllegalArgumentException e) {
            status = 400;
            answer = message(e.getMessage());
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, status, answer);
    }

    /**
     * Stores the file part of a multipart upload for the caller its token was given to: the caller's user name, the
     * file's name, its text and its number; null for a token not given or expired.
     */
    private synchronized String[] uploadLog(String token, String contentType, String body) {
        String[] given = token == null ? null : uploadTokens.get(token);
        if (given == null || Long.parseLong(given[1]) <= System.currentTimeMillis() / 1000) {
            return null;
        }
        String boundary = contentType == null ? "" : contentType.replaceFirst(".*boundary=", "");
        Matcher part = Pattern.compile("filename=\"([^\"]*)\"\r\n(?:[^\r\n]+\r\n)*\r\n(.*?)\r\n--" + Pattern.quote(boundary), Pattern.DOTALL).matcher(body);
        if (!part.find()) {
            throw new IllegalArgumentException("No file in the upload");
        }
        String[] log = {given[0], part.group(1), part.group(2), String.valueOf(uploads.size() + 1)};
        uploads.add(log);
        return log;
    }

    /** The logs uploaded so far: each one's caller (user name), file name and text. */
    public synchronized List<String[]> uploadedLogs() {
        List<String[]> logs = new ArrayList<>();
        for (String[] log : uploads) {
            logs.add(new String[]{log[0], log[1], log[2]});
        }
        return logs;
    }

    private static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String answer) throws IOException {
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Answers one XML request of the app's ServerRequest: the request's type names the command, its
     * authentication block the sender. Errors come back as error-code and error-message.
     */
    private synchronized String xmlCommand(String xml) {
        Matcher type = Pattern.compile("<request [^>]*type='([^']*)'").matcher(xml);
        String command = type.find() ? type.group(1) : "";
        String serviceName = tag(xml, "service-name");
        requestXml = xml;
        String refused = refusedService(xml);
        if (refused != null) {
            return refused;
        }
        switch (command) {
            case "get-activations":
                return activationsAnswer(xml);
            case "sign-up":
            case "register-account":
                return signUp(xml);
            case "universal-register": {
                Account account = accountNamed(String.valueOf(tag(xml, "user-name")).trim());
                if (account == null || !account.password.equals(tag(xml, "user-password"))) {
                    return xmlError(101, "The user name or password is wrong");
                }
                if (serviceName == null) {
                    // the service chooser asks which services the account holds
                    return xmlAnswer(accountServicesXml());
                }
                if (!accountServices.containsKey(serviceName)) {
                    return xmlError(105, "The account holds no service of this name");
                }
                if (devicesOf(account.userName).size() >= DEVICE_LIMIT) {
                    refusedAtLimit.put(String.valueOf(tag(xml, "installkey1")), account.userName);
                    return xmlAnswer("<error-code>201</error-code><error-message>The account is in use on its most devices</error-message><user-activations><user-name>" + escapeXml(account.userName) + "</user-name>" + devicesXml(account.userName) + "</user-activations>");
                }
                refusedAtLimit.remove(String.valueOf(tag(xml, "installkey1")));
                return xmlAnswer(activationXml(activate(serviceName, account.userName, true)) + "<display-service-name>"
                        + escapeXml(accountServices.get(serviceName)) + "</display-service-name><user-profile><first-name>"
                        + escapeXml(account.firstName) + "</first-name><last-name>" + escapeXml(account.lastName) + "</last-name><logon-name>"
                        + escapeXml(account.userName) + "</logon-name><account-number>" + account.number + "</account-number><profile-photo-url>"
                        + escapeXml(avatarUrl(account.userName)) + "</profile-photo-url></user-profile>");
            }
            case "register-device": {
                return xmlAnswer(activationXml(activate(serviceName, "device-" + tag(xml, "device-id"), false)));
            }
            case "unregister":
                return unregister(xml);
            case "get-issue-dates": {
                // The issues of the listed publications up to end-date (yyyy-MM-dd), newest first, at most limit of them.
                List<String> cids = List.of(String.valueOf(tag(xml, "CID")).split(","));
                String end = tag(xml, "end-date");
                String limit = tag(xml, "limit");
                List<Issue> found = new ArrayList<>();
                for (Issue issue : issues) {
                    if (cids.contains(issue.publication.cid) && (end == null || issue.date.compareTo(end) <= 0)) {
                        found.add(issue);
                    }
                }
                found.sort(Comparator.comparing((Issue issue) -> issue.date).reversed());
                StringBuilder dates = new StringBuilder();
                for (Issue issue : found.subList(0, limit == null ? found.size() : Math.min(found.size(), Integer.parseInt(limit)))) {
                    dates.append("<date cid='").append(escapeXml(issue.publication.cid)).append("' issue-version='1'>").append(issue.date).append("</date>");
                }
                return xmlAnswer(dates.toString());
            }
            case "process-inapp-purchases": {
                // A purchase is paid only when a test's own call recorded its token (recordPurchase).
                if (!activations.containsKey(tag(xml, "activation-number"))) {
                    return xmlError(102, "Unknown activation");
                }
                Matcher tokens = Pattern.compile("<token>(.*?)</token>", Pattern.DOTALL).matcher(xml);
                StringBuilder paid = new StringBuilder();
                while (tokens.find()) {
                    if (!purchases.contains(tokens.group(1))) {
                        return xmlError(103, "The purchase is not paid");
                    }
                    paid.append("<purchase><token>").append(escapeXml(tokens.group(1))).append("</token></purchase>");
                }
                return xmlAnswer(paid.toString());
            }
            case "get-thumbnails-url":
                // The stand-in serves the covers itself (getimage).
                return xmlAnswer("<thumbnails-url><url>" + escapeXml(root() + "getimage") + "</url></thumbnails-url>");
            case "get-subscription-status": {
                Activation activation = activations.get(tag(xml, "activation-number"));
                if (activation == null) {
                    return xmlError(102, "Unknown activation");
                }
                return xmlAnswer(subscriptionStatus(giftedIssues.containsKey(activation.userName)));
            }
            case "manage-gifted-access": {
                // The gift's claim key (the jwt) gives its issue to the caller that was allocated the gift.
                Activation activation = activations.get(tag(xml, "activation-number"));
                if (activation == null) {
                    return xmlError(102, "Unknown activation");
                }
                if (!giftsAllocated.containsKey(activation.userName) || !giftKey().equals(tag(xml, "jwt"))) {
                    return xmlAnswer("<error>No gift is allocated for this key</error>");
                }
                giftedIssues.put(activation.userName, giftIssue());
                return xmlAnswer("");
            }
            case "get-issues": {
                // The issue of CID on issueDate (yyyy-MM-dd): a free title's, or the one the caller was given, goes into
                // the caller's library (result 0); another is not in the caller's subscription, one the data set lacks is
                // not available (result 7 and the request-access-result the app shows).
                Activation activation = activations.get(tag(xml, "activation-number"));
                if (activation == null) {
                    return xmlError(102, "Unknown activation");
                }
                String cid = String.valueOf(tag(xml, "CID"));
                String date = String.valueOf(tag(xml, "issueDate"));
                Issue issue = issues.stream().filter(i -> i.publication.cid.equals(cid) && i.date.equals(date)).findFirst().orElse(null);
                String asked = " cid='" + escapeXml(cid) + "' date='" + escapeXml(date) + "'";
                if (issue == null) {
                    return xmlAnswer("<issue result='7' request-access-result='102'" + asked + "/>");
                }
                if (!issue.publication.free && giftedIssues.get(activation.userName) != issue) {
                    return xmlAnswer("<issue result='7' request-access-result='451'" + asked + "/>");
                }
                List<Issue> held = library.computeIfAbsent(activation.userName, name -> new ArrayList<>());
                if (!held.contains(issue)) {
                    held.add(issue);
                    messages.computeIfAbsent(activation.userName, name -> new ArrayList<>()).add(issue);
                }
                return xmlAnswer("<issue result='0'" + asked + " title='" + escapeXml(issue.publication.title) + "'/>");
            }
            case "get-messages": {
                // The issues that came into the caller's library since it last deleted their messages.
                Activation activation = activations.get(tag(xml, "activation-number"));
                if (activation == null) {
                    return xmlError(102, "Unknown activation");
                }
                StringBuilder out = new StringBuilder();
                for (Issue issue : messages.getOrDefault(activation.userName, List.of())) {
                    out.append("<message id='").append(messageId(issue)).append("' type='add'><issue-id>").append(issueId(issue))
                            .append("</issue-id><title>").append(escapeXml(issue.publication.title)).append("</title><pages>")
                            .append(issue.pages).append("</pages><enable-smart>true</enable-smart><get-license-url3>").append(escapeXml(root() + "license?key="
                                    + licenceKey(activation.userName, issue))).append("</get-license-url3></message>");
                }
                return xmlAnswer(out.toString());
            }
            case "delete-messages": {
                Activation activation = activations.get(tag(xml, "activation-number"));
                if (activation == null) {
                    return xmlError(102, "Unknown activation");
                }
                List<String> ids = new ArrayList<>();
                Matcher id = Pattern.compile("<message id='(\\d+)'").matcher(xml);
                while (id.find()) {
                    ids.add(id.group(1));
                }
                messages.getOrDefault(activation.userName, new ArrayList<>()).removeIf(issue -> ids.contains(String.valueOf(messageId(issue))));
                return xmlAnswer("");
            }
            case "renew-download-license":
                // The data set holds no download licence, so none is renewed.
                return xmlError(104, "No licence is held for this issue");
            case "get-bundles": {
                // The auto-delivery bundles the caller's account holds.
                Activation activation = activations.get(tag(xml, "activation-number"));
                if (activation == null) {
                    return xmlError(102, "Unknown activation");
                }
                StringBuilder out = new StringBuilder();
                for (DeliveryBundle bundle : bundles) {
                    if (bundle.userName.equals(activation.userName)) {
                        Publication publication = publications.get(bundle.cid);
                        out.append("<bundle user-product-id='").append(bundle.productId).append("' name='").append(escapeXml(publication.title))
                                .append("' description='").append(escapeXml("Each new issue, delivered")).append("' expiration-date='")
                                .append(bundle.expires).append("'/>");
                    }
                }
                return xmlAnswer(out.toString());
            }
            case "cancel-bundle": {
                // Takes the bundle of this user-product-id off the caller's account; one it does not hold is refused.
                Activation activation = activations.get(tag(xml, "activation-number"));
                if (activation == null) {
                    return xmlError(102, "Unknown activation");
                }
                String productId = String.valueOf(tag(xml, "user-product-id"));
                if (!bundles.removeIf(bundle -> bundle.userName.equals(activation.userName) && bundle.productId.equals(productId))) {
                    return xmlError(105, "No such bundle: " + productId);
                }
                return xmlAnswer("");
            }
            case "get-ad-units": {
                // The service's ad units; no ad is served for them (the ads SDK's stand-in has no fill).
                StringBuilder out = new StringBuilder();
                for (String[] unit : adUnits) {
                    out.append("<ad-unit placement='").append(escapeXml(unit[0])).append("' position='").append(escapeXml(unit[1]))
                            .append("' unitId='").append(escapeXml(unit[2])).append("'/>");
                }
                return xmlAnswer(out.toString());
            }
            case "get-hotspot-status":
            case "get-bloom-filter":
                return hotspotAnswer(command, xml);
            default:
                return xmlError(100, "Unknown command: " + command);
        }
    }

    // HotSpot: the data set's one hotspot (id, name, the SSID and BSSID of its Wi-Fi, its industry and country, the
    // latitude, longitude and radius in metres of its geo-fence), and whether each caller (by user name) turned its
    // offers (mirovik) on; none is on until SetMirovikStatus turns it on.
    public static final String[] HOTSPOT = {"hs-harbour-library", "Harbour Library", "HarbourLibrary", "02:00:5e:10:00:01", "Library", "GB",
            "50.9097", "-1.4044", "150"};
    private final Map<String, Boolean> mirovik = new java.util.concurrent.ConcurrentHashMap<>();

    /** Stores the caller's SetMirovikStatus ({"enabled": true|false}) and answers it. */
    private String setMirovik(String userName, String enabled) {
        if (!"true".equals(enabled) && !"false".equals(enabled)) {
            throw new IllegalArgumentException("enabled must be true or false");
        }
        mirovik.put(userName, Boolean.parseBoolean(enabled));
        return "{\"enabled\":" + enabled + "}";
    }

    /**
     * get-bloom-filter: a Bloom filter (hash count, size in bits, bits; Base64) holding the hotspot's BSSID as the
     * decimal text of its number. get-hotspot-status: the caller is in the hotspot when the request's
     * CurrentMACAddress or one of its HotSpotMACAddresses is the hotspot's BSSID (as a decimal number), or its
     * geo-fence-id is the hotspot's id: status 1 with the hotspot, the caller's mirovik and the hotspot's geo-fence
     * (mirovik-locations); else status 0.
     */
    private String hotspotAnswer(String command, String xml) {
        String bssid = new java.math.BigInteger(HOTSPOT[3].replace(":", ""), 16).toString();
        if (command.equals("get-bloom-filter")) {
            int hashes = 3, size = 64;
            byte[] bits = new byte[size / 8], key = bssid.getBytes(StandardCharsets.UTF_8);
            long hash1 = murmur3(key, -1756908916) & 0xffffffffL, hash2 = murmur3(key, (int) hash1) & 0xffffffffL;
            for (int i = 0; i < hashes; i++) {
                long bit = ((int) (i * hash2 + hash1) & 0xffffffffL) % size;
                bits[(int) (bit >> 3)] |= (byte) (1 << (bit % 8));
            }
            byte[] filter = java.nio.ByteBuffer.allocate(8 + bits.length).putInt(hashes).putInt(size).put(bits).array();
            return xmlAnswer("<bf>" + Base64.getEncoder().encodeToString(filter) + "</bf>");
        }
        Activation activation = activations.get(tag(xml, "activation-number"));
        if (activation == null) {
            return xmlError(102, "Unknown activation");
        }
        boolean inside = bssid.equals(tag(xml, "CurrentMACAddress")) || HOTSPOT[0].equals(tag(xml, "geo-fence-id"))
                || List.of(String.valueOf(tag(xml, "HotSpotMACAddresses")).split(",")).contains(bssid);
        String status = !inside ? "<account-status status='0'/>" : "<account-status status='1' id='" + escapeXml(HOTSPOT[0])
                + "' name='" + escapeXml(HOTSPOT[1]) + "' title='" + escapeXml(HOTSPOT[1]) + "' industry='" + escapeXml(HOTSPOT[4])
                + "' location='" + HOTSPOT[5] + "' mirovik-enabled='" + (mirovik.getOrDefault(activation.userName, false) ? 1 : 0)
                + "'><mirovik-locations><location id='" + escapeXml(HOTSPOT[0]) + "' lat='" + HOTSPOT[6] + "' lng='" + HOTSPOT[7]
                + "' radius='" + HOTSPOT[8] + "'/></mirovik-locations></account-status>";
        return xmlAnswer(status + "<call-interval>30</call-interval>");
    }

    /** MurmurHash3 (x86, 32 bits) of the bytes with the seed. */
    private static int murmur3(byte[] data, int seed) {
        int h = seed, tail = data.length & ~3, k = 0;
        for (int i = 0; i < tail; i += 4) {
            h ^= Integer.rotateLeft((data[i] & 0xff | (data[i + 1] & 0xff) << 8 | (data[i + 2] & 0xff) << 16 | (data[i + 3] & 0xff) << 24) * 0xcc9e2d51, 15) * 0x1b873593;
            h = Integer.rotateLeft(h, 13) * 5 + 0xe6546b64;
        }
        for (int i = data.length - 1; i >= tail; i--) {
            k = k << 8 | data[i] & 0xff;
        }
        if (data.length > tail) {
            h ^= Integer.rotateLeft(k * 0xcc9e2d51, 15) * 0x1b873593;
        }
        h ^= data.length;
        h = (h ^ h >>> 16) * 0x85ebca6b;
        h = (h ^ h >>> 13) * 0xc2b2ae35;
        return h ^ h >>> 16;
    }

    /**
     * The signed-in account's profile, notification settings, e-mail, password and social profile:
     * a GET reads them, a PUT stores the fields its JSON body names.
     */
    private synchronized String accountRequest(Account account, String path, String method, String body) {
        Map<String, String> fields = jsonFields(body);
        boolean put = "PUT".equals(method);
        if ("DELETE".equals(method) && path.equals("v1/accounts/current")) {
            // The account goes, with its activations and photo: it signs in no more.
            if (account == this.account) {
                account.deleted = true;
            }
            signedUp.remove(account.userName.toLowerCase(Locale.ROOT));
            avatars.remove(account.userName.toLowerCase(Locale.ROOT));
            activations.values().removeIf(each -> account.userName.equals(each.userName));
            return "{}";
        }
        if (!put && !"GET".equals(method)) {
            throw new IllegalArgumentException("Only GET and PUT are served here");
        }
        switch (path) {
            case "v1/accounts/current/profile":
                if (put) {
                    account.firstName = field(fields, "FirstName", account.firstName);
                    account.lastName = field(fields, "LastName", account.lastName);
                    account.email = field(fields, "Email", account.email);
                }
                return "{\"FirstName\":" + quote(account.firstName) + ",\"LastName\":" + quote(account.lastName)
                        + ",\"Email\":" + quote(account.email) + ",\"UserName\":" + quote(account.userName) + ",\"IsRenewing\":false}";
            case "v1/accounts/current/notificationsettings":
                if (put) {
                    account.emailNotifications = Boolean.parseBoolean(field(fields, "EmailNotifications", String.valueOf(account.emailNotifications)));
                    account.pushNotifications = Boolean.parseBoolean(field(fields, "PushNotifications", String.valueOf(account.pushNotifications)));
                    account.promo = Boolean.parseBoolean(field(fields, "promo", String.valueOf(account.promo)));
                    account.newsDigest = Boolean.parseBoolean(field(fields, "newsDigest", String.valueOf(account.newsDigest)));
                }
                return "{\"EmailNotifications\":" + account.emailNotifications + ",\"PushNotifications\":" + account.pushNotifications
                        + ",\"promo\":" + account.promo + ",\"newsDigest\":" + account.newsDigest + "}";
            case "v1/accounts/current/email":
                account.email = field(fields, "Email", account.email);
                return "{\"Email\":" + quote(account.email) + "}";
            case "v1/accounts/current/password":
                if (!account.password.equals(fields.get("currentPassword"))) {
                    throw new IllegalArgumentException("The current password is wrong");
                }
                account.password = field(fields, "NewPassword", account.password);
                return "{}";
            case "users/current/profile":
                return "{\"Id\":" + quote("p-" + account.number) + ",\"Nickname\":" + quote(account.firstName)
                        + (avatars.containsKey(account.userName.toLowerCase(Locale.ROOT)) ? ",\"PhotoUrl\":" + quote(avatarUrl(account.userName)) : "") + "}";
            default:
                throw new IllegalArgumentException("Unknown account request: " + path);
        }
    }

    /**
     * The collections an article is in: a PUT puts it in those its body names ({"collections": [ids]}) and takes it
     * out of the others, a DELETE takes it out of all; each answers the collections it is in then.
     */
    private synchronized String articleCollections(String articleId, String method, String body) {
        if (!articles.containsKey(articleId)) {
            throw new IllegalArgumentException("Unknown article: " + articleId);
        }
        if ("PUT".equals(method) || "DELETE".equals(method)) {
            List<String> wanted = new ArrayList<>();
            if ("PUT".equals(method)) {
                Matcher ids = Pattern.compile("\"([^\"]*)\"").matcher(body.substring(body.indexOf('[') + 1, body.indexOf(']')));
                while (ids.find()) {
                    wanted.add(ids.group(1));
                }
            }
            for (String id : wanted) {
                collections.computeIfAbsent(id, k -> new ArrayList<>());
            }
            for (Map.Entry<String, List<String>> collection : collections.entrySet()) {
                collection.getValue().remove(articleId);
                if (wanted.contains(collection.getKey())) {
                    collection.getValue().add(0, articleId);
                }
            }
        }
        StringBuilder out = new StringBuilder("{\"collections\":[");
        for (Map.Entry<String, List<String>> collection : collections.entrySet()) {
            if (collection.getValue().contains(articleId)) {
                out.append(out.charAt(out.length() - 1) == '[' ? "" : ",").append(quote(collection.getKey()));
            }
        }
        return out.append("]}").toString();
    }

    /** The names of the collections the account made (by id); one an article was put in by id is named by its id. */
    final Map<String, String> collectionNames = new LinkedHashMap<>();

    /**
     * The account's collections: a GET lists them ({"id", "name", "title", "type"}: 2 for one the account made, else
     * 1), a POST of {"name"} makes one, a PUT of {"name"} to its id renames it, a DELETE to its id takes it away with
     * its articles; each answers the collection. 404 for an id the account lacks, 400 for a blank name.
     */
    private synchronized String[] ownCollections(String method, String id, String body) {
        String name = "GET".equals(method) || "DELETE".equals(method) ? "-" : jsonFields(body).getOrDefault("name", "").trim();
        if (name.isEmpty()) {
            return new String[] {"400", message("A collection needs a name")};
        }
        if (id == null && "GET".equals(method)) {
            StringBuilder out = new StringBuilder("[");
            for (String each : collections.keySet()) {
                out.append(out.length() > 1 ? "," : "").append(ownCollection(each));
            }
            return new String[] {"200", out.append("]").toString()};
        } else if (id == null && "POST".equals(method)) {
            id = "c" + (collectionNames.size() + 1);
            while (collections.containsKey(id)) {
                id = id + "x";
            }
            collections.put(id, new ArrayList<>());
        } else if (id == null || !collections.containsKey(id)) {
            return new String[] {"404", message("No such collection")};
        }
        String answer = ownCollection(id);
        if ("DELETE".equals(method)) {
            collections.remove(id);
            collectionNames.remove(id);
        } else if (!"GET".equals(method)) {
            collectionNames.put(id, name);
            answer = ownCollection(id);
        }
        return new String[] {"200", answer};
    }

    private String ownCollection(String id) {
        String name = collectionNames.getOrDefault(id, id);
        return "{\"id\":" + quote(id) + ",\"name\":" + quote(name) + ",\"title\":" + quote(name)
                + ",\"type\":" + (collectionNames.containsKey(id) ? 2 : 1) + "}";
    }

    /** The account's page sets (clippings) by id: the issue ("cid:yyyy-MM-dd") and its page numbers. */
    final Map<String, String[]> pageSets = new LinkedHashMap<>();
    /** The collections each page set is in, by page set id. */
    final Map<String, List<String>> pageSetCollections = new LinkedHashMap<>();

    /**
     * Page sets: a POST to v1/pagesets of {"issue", "pages": [numbers]} makes one, a GET or a PUT of {"pages"} to
     * v1/pagesets/{id} reads it or replaces its pages, a POST of {"collections": [ids]} to v1/pagesets/{id}/collections/
     * files it in those of the account's collections (404 for one it lacks) and takes it out of the others, a GET of
     * v1/pagesets/collections?ids= lists each page set named with its collections. 404 for a page set it lacks.
     */
    private synchronized String[] pageSets(String method, String[] parts, String ids, String body) {
        if (parts.length == 3 && parts[2].equals("collections")) {
            StringBuilder out = new StringBuilder("[");
            for (String id : ids.split(",")) {
                if (pageSets.containsKey(id)) {
                    out.append(out.length() > 1 ? "," : "").append("{\"id\":").append(quote(id)).append(",\"collections\":[");
                    int before = out.length();
                    for (String collection : pageSetCollections.getOrDefault(id, List.of())) {
                        if (collections.containsKey(collection)) {
                            out.append(out.length() > before ? "," : "").append("{\"id\":").append(quote(collection)).append("}");
                        }
                    }
                    out.append("]}");
                }
            }
            return new String[] {"200", out.append("]").toString()};
        }
        String id;
        if (parts.length == 2 && "POST".equals(method)) {
            String issue = jsonFields(body).getOrDefault("issue", "");
            String pages = pageNumbers(body);
            if (issueCid(issue) == null || pages.isEmpty()) {
                return new String[] {"400", message("A page set needs an issue of the data set and pages")};
            }
            id = "ps" + (pageSets.size() + 1);
            pageSets.put(id, new String[] {issue, pages});
        } else if (parts.length < 3 || !pageSets.containsKey(parts[2])) {
            return new String[] {"404", message("No such page set")};
        } else {
            id = parts[2];
        }
        if (parts.length == 4 && parts[3].equals("collections") && "POST".equals(method)) {
            List<String> wanted = new ArrayList<>();
            Matcher named = Pattern.compile("\"([^\"]*)\"").matcher(body.substring(body.indexOf('[') + 1, body.indexOf(']')));
            while (named.find()) {
                if (!collections.containsKey(named.group(1))) {
                    return new String[] {"404", message("No such collection")};
                }
                wanted.add(named.group(1));
            }
            pageSetCollections.put(id, wanted);
            StringBuilder out = new StringBuilder("{\"collections\":[");
            for (String collection : wanted) {
                out.append(out.charAt(out.length() - 1) == '[' ? "" : ",").append(quote(collection));
            }
            return new String[] {"200", out.append("]}").toString()};
        } else if (parts.length == 3 && "PUT".equals(method)) {
            String pages = pageNumbers(body);
            if (pages.isEmpty()) {
                return new String[] {"400", message("A page set needs pages")};
            }
            pageSets.get(id)[1] = pages;
        } else if (parts.length != 3 && !(parts.length == 2 && "POST".equals(method))) {
            return new String[] {"404", message("Unknown page set request")};
        }
        String[] pageSet = pageSets.get(id);
        return new String[] {"200", "{\"id\":" + quote(id) + ",\"issue\":" + quote(pageSet[0]) + ",\"pages\":[" + pageSet[1] + "]}"};
    }

    /** The cid of the data set's publication an issue key (cid, yyyyMMdd, ...) is of; null for none. */
    private String issueCid(String issueKey) {
        for (String cid : publications.keySet()) {
            if (issueKey.startsWith(cid) && issueKey.length() >= cid.length() + 8) {
                return cid;
            }
        }
        return null;
    }

    /** A page set as an item of a collection (Type 8): who saved it, its publication and pages. */
    private String pageSetItem(String id) {
        String[] pageSet = pageSets.get(id);
        String cid = issueCid(pageSet[0]);
        String date = pageSet[0].substring(cid.length(), cid.length() + 8);
        StringBuilder pages = new StringBuilder();
        for (String page : pageSet[1].split(",")) {
            pages.append(pages.length() > 0 ? "," : "").append("{\"Cid\":").append(quote(cid)).append(",\"PageNumber\":").append(page)
                    .append(",\"IssueDate\":").append(quote(date)).append("}");
        }
        return "{\"Id\":" + quote(id) + ",\"Type\":8,\"Data\":{\"Id\":" + quote(id) + ",\"PageSetId\":" + quote(id)
                + ",\"OwnerName\":" + quote(account.firstName + " " + account.lastName) + ",\"Cid\":" + quote(cid) + ",\"Pages\":[" + pages + "]}}";
    }

    /** The page numbers of a body's "pages" array, joined by commas; empty when it has none. */
    private static String pageNumbers(String body) {
        Matcher pages = Pattern.compile("\"pages\"\\s*:\\s*\\[([0-9,\\s]*)\\]").matcher(body);
        return pages.find() ? pages.group(1).replaceAll("\\s", "") : "";
    }

    /**
     * A page of a user's collection: its articles by id, from the offset that startToken gives; LastToken is the next
     * page's, null after the last one. Only the account has collections; any other profile's are empty.
     */
    private synchronized String collectionItems(String profileId, String collectionId, int start, int limit) {
        List<String> ids = new ArrayList<>(profileId.equals("p-" + account.number) ? collections.getOrDefault(collectionId, List.of()) : List.of());
        int articleCount = ids.size();
        if (profileId.equals("p-" + account.number)) {
            for (Map.Entry<String, List<String>> filed : pageSetCollections.entrySet()) {
                if (filed.getValue().contains(collectionId)) {
                    ids.add(filed.getKey());
                }
            }
        }
        int end = Math.min(ids.size(), start + limit);
        StringBuilder out = new StringBuilder("{\"Items\":[");
        for (int i = start; i < end; i++) {
            out.append(i > start ? "," : "").append(i < articleCount ? "{\"Id\":" + quote(ids.get(i)) + ",\"Type\":1}" : pageSetItem(ids.get(i)));
        }
        return out.append("],\"Meta\":{\"LastToken\":").append(end < ids.size() ? quote(String.valueOf(end)) : "null").append("}}").toString();
    }

    /**
     * The publications the caller follows, of the type when given (e.g. "newspaper"), under "items"; a PUT of a cid
     * follows the publication first, a DELETE stops following it.
     */
    private synchronized String favorites(Activation caller, String cid, String method, String type) {
        List<String> cids = follows.computeIfAbsent(caller.userName, k -> new ArrayList<>());
        if (cid != null && "PUT".equals(method)) {
            if (!cids.contains(cid)) {
                cids.add(cid);
            }
        } else if (cid != null && "DELETE".equals(method)) {
            cids.remove(cid);
        } else if (cid != null || !"GET".equals(method)) {
            throw new IllegalArgumentException("Only GET of the list, PUT and DELETE of a cid are served here");
        }
        StringBuilder out = new StringBuilder("{\"items\":[");
        for (String followed : cids) {
            Publication publication = publications.get(followed);
            if (type == null || type.equalsIgnoreCase(publication.type)) {
                out.append(out.charAt(out.length() - 1) == '[' ? "" : ",").append(publicationJson(publication));
            }
        }
        return out.append("]}").toString();
    }

    /**
     * The cover of the publication's issue of the date (yyyyMMdd; its latest issue without one), width pixels wide
     * and a third taller: a plain image in the publication's colour. Null for a publication or issue the data set
     * does not hold.
     */
    private byte[] cover(String cid, String date, int width) throws IOException {
        Issue found = null;
        for (Issue issue : issues) {
            if (issue.publication.cid.equals(cid) && (date == null ? found == null || issue.date.compareTo(found.date) > 0
                    : issue.date.replace("-", "").equals(date))) {
                found = issue;
            }
        }
        if (found == null) {
            return null;
        }
        int w = Math.max(1, Math.min(width, 1000));
        return png(found.publication.colour, w, w * 4 / 3);
    }

    /** The key of the caller's licence of the issue, made the first time it is announced. */
    private String licenceKey(String userName, Issue issue) {
        for (Licence licence : licences.values()) {
            if (licence.userName.equals(userName) && licence.issue == issue) {
                return licence.key;
            }
        }
        Licence licence = new Licence();
        licence.key = UUID.randomUUID().toString();
        licence.userName = userName;
        licence.issue = issue;
        licences.put(licence.key, licence);
        return licence.key;
    }

    /** The licence of the key while its issue is still in its caller's library, else null. */
    private synchronized Licence licence(String key) {
        Licence licence = key == null ? null : licences.get(key);
        return licence != null && library.getOrDefault(licence.userName, List.of()).contains(licence.issue) ? licence : null;
    }

    /**
     * The activation of a licensed issue: whether it may be read aloud (EnableTTS), its pages (600 by 800 each) and the URLs of its PDF (DownloadUrls), its page
     * images (ThumbnailUrlsByWidth) and their small copies (ThumbnailUrlsByHeight); status 104 without a licence.
     */
    private String activationResponse(Licence licence) {
        StringBuilder out = new StringBuilder("<?xml version='1.0' encoding='utf-8'?><ActivationResponse xmlns='http://tempuri.org/'>");
        if (licence == null) {
            return out.append("<StatusCode>104</StatusCode></ActivationResponse>").toString();
        }
        String files = root() + "issuefiles?key=" + licence.key + "&part=";
        out.append("<StatusCode>0</StatusCode><Certificate>").append(licence.key).append("</Certificate><Issue>")
                .append(issueId(licence.issue)).append("</Issue><DocumentOptions><EnableTTS>").append(licence.issue.audio)
                .append("</EnableTTS></DocumentOptions><DocumentInfo><Pages>");
        for (int page = 1; page <= licence.issue.pages; page++) {
            out.append("<Page Number='").append(page).append("' Width='600' Height='800'/>");
        }
        return out.append("</Pages></DocumentInfo><DownloadUrls><Url>").append(escapeXml(files + "pdf"))
                .append("</Url></DownloadUrls><ThumbnailUrlsByWidth><Url>").append(escapeXml(files + "pages"))
                .append("</Url></ThumbnailUrlsByWidth><ThumbnailUrlsByHeight><Url>").append(escapeXml(files + "small_pages"))
                .append("</Url></ThumbnailUrlsByHeight><SmartLayoutUrls><Url>").append(escapeXml(files + "layout"))
                .append("</Url></SmartLayoutUrls></ActivationResponse>").toString();
    }

    /**
     * The issue's layout, an archive holding layout.xml: its pages and, on each, the articles the data set places there, each over the page's body
     * (40,120 520x600) with its title at the top of it; a page with an article takes the article's section, the pages after it keep that
     * section, and a page before any article has its number for a section.
     */
    private byte[] issueLayout(Issue issue) throws IOException {
        StringBuilder out = new StringBuilder("<?xml version='1.0' encoding='utf-8'?><issue ID='").append(issueId(issue))
                .append("' title='").append(escapeXml(issue.publication.title)).append("' language='").append(issue.publication.language)
                .append("' version='1'><pages>");
        String section = null;
        for (int page = 1; page <= issue.pages; page++) {
            StringBuilder body = new StringBuilder();
            for (Article a : articles.values()) {
                if (a.issue == issue && a.page == page) {
                    section = a.section;
                    body.append("<article AID='").append(a.id).append("' region-id='").append(a.id).append("'><title><text>").append(escapeXml(a.title))
                            .append("</text><rect>40 120 520 80</rect></title><rect>40 120 520 600</rect></article>");
                }
            }
            out.append("<page number='").append(page).append("' width='600' height='800' section='")
                    .append(escapeXml(section != null ? section : String.valueOf(page))).append("'>").append(body).append("</page>");
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("layout.xml"));
            zip.write(out.append("</pages></issue>").toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    /** A file of the issue: its PDF, one plain page of the title's colour each, or a zip of page images p1.png ... */
    private static byte[] issueFile(Issue issue, String part) throws IOException {
        if (part.equals("pdf")) {
            return issuePdf(issue);
        }
        if (!part.equals("pages") && !part.equals("small_pages")) {
            return null;
        }
        int width = part.equals("pages") ? 300 : 75;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int page = 1; page <= issue.pages; page++) {
                zip.putNextEntry(new ZipEntry("p" + page + ".png"));
                zip.write(png(issue.publication.colour, width, width * 4 / 3));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static byte[] issuePdf(Issue issue) {
        int colour = issue.publication.colour;
        String fill = String.format(Locale.US, "%.3f %.3f %.3f rg 0 0 600 800 re f", (colour >> 16 & 255) / 255f,
                (colour >> 8 & 255) / 255f, (colour & 255) / 255f);
        List<String> objects = new ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        StringBuilder kids = new StringBuilder();
        for (int page = 0; page < issue.pages; page++) {
            kids.append(3 + 2 * page).append(" 0 R ");
            objects.add(null);
            objects.add(null);
        }
        objects.add(1, "<< /Type /Pages /Kids [" + kids + "] /Count " + issue.pages + " >>");
        for (int page = 0; page < issue.pages; page++) {
            objects.set(2 + 2 * page, "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 600 800] /Contents " + (4 + 2 * page) + " 0 R >>");
            objects.set(3 + 2 * page, "<< /Length " + fill.length() + " >>\nstream\n" + fill + "\nendstream");
        }
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format(Locale.US, "%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** A plain PNG of one colour. */
    private static byte[] png(int colour, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, colour);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Stores the caller's vote on an article (1, 0 or -1) and answers it with the article's likes and dislikes then. */
    private synchronized String vote(Activation caller, String articleId, String value) {
        Article article = articles.get(articleId);
        if (article == null || !value.matches("-?[01]")) {
            throw new IllegalArgumentException("Unknown article or vote: " + articleId + " " + value);
        }
        article.votes.put(caller.userName, Integer.parseInt(value));
        return "{\"Vote\":" + value + ",\"LikeItVotes\":" + article.count(1) + ",\"HateItVotes\":" + article.count(-1) + "}";
    }

    /** An article's likes and dislikes and the caller's own vote on it (0 for none, or a caller not signed in). */
    private synchronized String votes(Activation caller, String articleId) {
        Article article = articles.get(articleId);
        if (article == null) {
            throw new IllegalArgumentException("Unknown article: " + articleId);
        }
        return "{\"Vote\":" + articleVote(articleId, caller != null && caller.registeredUser ? caller.userName : null)
                + ",\"LikeItVotes\":" + article.count(1) + ",\"HateItVotes\":" + article.count(-1) + "}";
    }

    /** The vote the user of this name gave the article (1, 0 or -1); 0 when none. */
    public synchronized int articleVote(String articleId, String userName) {
        Article article = articles.get(articleId);
        return article != null && userName != null ? article.votes.getOrDefault(userName, 0) : 0;
    }

    /** The author profiles each caller follows (by the user name of the caller's activation), in the order followed. */
    final Map<String, List<String>> profileFollows = new LinkedHashMap<>();

    /** The profile id of an article's author: the name in lowercase, its spaces as dashes. */
    static String profileId(String author) {
        return author.toLowerCase(Locale.ROOT).replace(' ', '-');
    }

    /** The author profiles the caller of this user name follows, in the order followed. */
    public synchronized List<String> profileFollows(String userName) {
        return List.copyOf(profileFollows.getOrDefault(userName, List.of()));
    }

    /**
     * An author's profile (action null) or the answer to following it ("follow") or not ("unfollow"): whether the
     * caller follows it; null for an author no article of the data set has.
     */
    private synchronized String profileRequest(Activation caller, String profileId, String action) {
        String author = articles.values().stream().map(a -> a.author).filter(name -> profileId(name).equals(profileId)).findFirst().orElse(null);
        if (author == null) {
            return null;
        }
        List<String> followed = profileFollows.computeIfAbsent(caller.userName, k -> new ArrayList<>());
        if ("follow".equals(action) && !followed.contains(profileId)) {
            followed.add(profileId);
        } else if ("unfollow".equals(action)) {
            followed.remove(profileId);
        }
        boolean following = followed.contains(profileId);
        return action != null ? "{\"info\":{\"IsFollowing\":" + following + "}}"
                : "{\"SocialInfo\":{\"ProfileId\":" + quote(profileId) + ",\"Nickname\":" + quote(author) + ",\"IsCurrentUser\":false}"
                + ",\"UserFollowers\":{\"IsFollowing\":" + following + "}}";
    }

    /** The comments thread of an article, oldest first. */
    private synchronized String comments(String articleId) {
        Article article = articles.get(articleId);
        if (article == null) {
            throw new IllegalArgumentException("Unknown article: " + articleId);
        }
        StringBuilder out = new StringBuilder("{\"ArticleId\":" + quote(articleId) + ",\"Title\":" + quote(article.title) + ",\"Posts\":[");
        int count = 0;
        for (Post post : posts) {
            if (post.articleId.equals(articleId)) {
                out.append(count++ > 0 ? "," : "").append(postJson(post));
            }
        }
        return out.append("],\"Count\":").append(count).append(",\"TotalCount\":").append(count).append('}').toString();
    }

    /** Adds a comment to an article, or with edit changes the text of the comment named by parentPostId. */
    private synchronized String postComment(boolean edit, Map<String, String> form) {
        String text = form.getOrDefault("text", "").trim();
        if (text.isEmpty()) {
            throw new IllegalArgumentException("A comment needs a text");
        }
        Post post;
        if (edit) {
            post = posts.stream().filter(p -> p.id.equals(form.get("parentPostId"))).findFirst()
                    .orElseThrow(() -> new IllegalArgumentException("Unknown comment"));
        } else {
            if (!articles.containsKey(form.get("articleId"))) {
                throw new IllegalArgumentException("Unknown article");
            }
            post = newPost(form.get("articleId"), account.userName, account.firstName, account.number);
        }
        post.text = text;
        return "{\"Post\":" + postJson(post) + "}";
    }

    private String postJson(Post post) {
        return "{\"Id\":" + quote(post.id) + ",\"ArticleId\":" + quote(post.articleId) + ",\"Text\":" + quote(post.text)
                + ",\"AuthorId\":" + post.authorId + ",\"Profile\":{\"Nickname\":" + quote(post.author) + "}"
                + ",\"LikeItVotes\":" + post.votes.values().stream().filter(v -> v == 1).count()
                + ",\"HateItVotes\":" + post.votes.values().stream().filter(v -> v == -1).count() + "}";
    }

    /** The comments made so far, so that a new comment's id is never one a deleted comment had. */
    private int postsMade;

    private Post newPost(String articleId, String userName, String author, String authorId) {
        Post post = new Post();
        post.id = String.valueOf(500001 + postsMade++);
        post.articleId = articleId;
        post.userName = userName;
        post.author = author;
        post.authorId = authorId;
        posts.add(post);
        return post;
    }

    /**
     * DeleteComment (the caller's own comment only), AbuseReport (a reason of the caller) or VoteForPost (1 or -1,
     * the caller's vote replacing an earlier one) on a comment; {status, answer}.
     */
    private synchronized String[] commentAction(Activation caller, String action, Map<String, String> query, String body) {
        Map<String, String> fields = action.equals("AbuseReport") ? jsonFields(body) : action.equals("DeleteComment") ? parseQuery(body) : query;
        String id = fields.getOrDefault(action.equals("AbuseReport") ? "commentId" : "postId", "");
        Post post = posts.stream().filter(p -> p.id.equals(id)).findFirst().orElse(null);
        if (post == null) {
            return new String[]{"404", message("No comment " + id)};
        } else if (action.equals("DeleteComment")) {
            if (!post.userName.equals(caller.userName)) {
                return new String[]{"403", message("Only its writer may delete a comment")};
            }
            posts.remove(post);
            return new String[]{"200", "{\"ok\":true}"};
        } else if (action.equals("AbuseReport")) {
            post.reports.add(fields.getOrDefault("action", ""));
            return new String[]{"200", "{\"ok\":true}"};
        }
        String vote = fields.getOrDefault("vote", "");
        if (!vote.matches("-?1")) {
            throw new IllegalArgumentException("Unknown vote: " + vote);
        }
        post.votes.put(caller.userName, Integer.parseInt(vote));
        return new String[]{"200", "{\"Vote\":" + vote + ",\"LikeItVotes\":" + post.votes.values().stream().filter(v -> v == 1).count()
                + ",\"HateItVotes\":" + post.votes.values().stream().filter(v -> v == -1).count() + "}"};
    }

    /** A field of a JSON body by its capitalised or camel-case name; the fallback when absent or empty. */
    private static String field(Map<String, String> fields, String key, String fallback) {
        String value = fields.getOrDefault(key, fields.get(Character.toLowerCase(key.charAt(0)) + key.substring(1)));
        return value == null || value.isEmpty() ? fallback : value;
    }

    /** The string, number and boolean fields of a flat JSON object. */
    private static Map<String, String> jsonFields(String json) {
        Map<String, String> fields = new LinkedHashMap<>();
        Matcher m = Pattern.compile("\"([^\"]+)\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|(true|false|-?[0-9.]+))").matcher(json);
        while (m.find()) {
            fields.put(m.group(1), m.group(2) != null ? m.group(2).replace("\\\"", "\"").replace("\\\\", "\\") : m.group(3));
        }
        return fields;
    }

    /** What a registration answers: the activation, the server to use, the service and its user. */
    private String activationXml(Activation activation) {
        return "<activation-number>" + activation.number + "</activation-number><activation-id>" + activation.id
                + "</activation-id><service-url>" + escapeXml(root()) + "</service-url><service-name>"
                + escapeXml(activation.serviceName) + "</service-name><user-name>" + escapeXml(activation.userName) + "</user-name>";
    }

    private Activation activate(String serviceName, String userName, boolean registeredUser) {
        Activation activation = new Activation();
        activation.number = String.valueOf(700001 + activationCount++);
        activation.clientName = tag(requestXml, "client-name");
        activation.clientNumber = tag(requestXml, "client-number");
        activation.createdAt = System.currentTimeMillis() / 1000;
        activation.id = UUID.randomUUID().toString();
        activation.serviceName = serviceName;
        activation.userName = userName;
        activation.registeredUser = registeredUser;
        activations.put(activation.number, activation);
        return activation;
    }

    /** The activation named by the request's basic credentials (user name:activation number), or null. */
    private synchronized Activation caller(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Basic ")) {
            return null;
        }
        String[] credentials = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
        Activation activation = credentials.length == 2 ? activations.get(credentials[1]) : null;
        return activation != null && activation.userName.equals(credentials[0]) ? activation : null;
    }

    /** The text of the first element with this name, unescaped; null when there is none. */
    private static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
        if (!m.find()) {
            return null;
        }
        return m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&#39;", "'").replace("&apos;", "'").replace("&amp;", "&");
    }

    private static String xmlAnswer(String body) {
        return "<?xml version='1.0' encoding='UTF-8'?><nd version='1.0'><response>" + body + "</response></nd>";
    }

    private static String xmlError(int code, String text) {
        return xmlAnswer("<error-code>" + code + "</error-code><error-message>" + escapeXml(text) + "</error-message>");
    }

    private static String escapeXml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private String catalogue(Map<String, String> query) {
        List<Publication> found = new ArrayList<>();
        String[] words = fold(query.getOrDefault("q", "")).trim().split("\\s+");
        for (Publication publication : publications.values()) {
            boolean all = true;
            for (String word : words) {
                all &= word.isEmpty() || word.equals(publication.country) || word.equals(publication.language)
                        || publication.categories.stream().anyMatch(category -> category.name.equals(word))
                        || (" " + fold(publication.title + " " + publication.publisher)).contains(" " + word);
            }
            if (all) {
                found.add(publication);
            }
        }
        String[] order = query.getOrDefault("orderBy", "title").trim().split("\\s+");
        Comparator<Publication> comparator;
        if (order[0].equals("rank")) {
            comparator = Comparator.comparingInt(p -> p.rank);
        } else if (order[0].equals("title")) {
            comparator = Comparator.comparing(p -> fold(p.title));
        } else {
            throw new IllegalArgumentException("Unknown order: " + order[0]);
        }
        found.sort(order.length > 1 && order[1].equalsIgnoreCase("desc") ? comparator.reversed() : comparator);
        int offset = Math.min(number(query, "offset", 0), found.size());
        int limit = Math.min(number(query, "limit", found.size()), found.size() - offset);
        StringBuilder out = new StringBuilder("{\"items\":[");
        for (int i = offset; i < offset + limit; i++) {
            out.append(i > offset ? "," : "").append(publicationJson(found.get(i)));
        }
        return out.append("]}").toString();
    }

    /**
     * The articles (DocumentsType 1, the only kind the data set holds) with a word starting with each word of Query in
     * their title or text, of the Languages, Countries and Author given and issued between StartDate and EndDate
     * (yyyy-MM-dd; Period AllTime otherwise); by Relevance (title words count twice, then newest) or Date (newest
     * first); page ContinuationToken (from 0) of Limit articles, in the lowercase format with the first
     * ShortTextLength characters of their text as short content. A caller's query goes into its recent searches.
     */
    private synchronized String search(Map<String, String> query, Activation caller) {
        expect(query, "DocumentsType", "1");
        expect(query, "ArticleSearchFields", "All");
        expect(query, "AdditionalFields", "All");
        expect(query, "Period", "AllTime");
        expect(query, "HideSame", "true", "false");
        String order = expect(query, "SortOrder", "Relevance", "Date");
        int page = number(query, "ContinuationToken", 0), limit = number(query, "Limit", 20), length = number(query, "ShortTextLength", 200);
        List<String> words = words(query.getOrDefault("Query", ""));
        List<String> languages = List.of(query.getOrDefault("Languages", "").split(","));
        List<String> countries = List.of(query.getOrDefault("Countries", "").split(","));
        String start = query.getOrDefault("StartDate", ""), end = query.getOrDefault("EndDate", "");
        List<Article> found = new ArrayList<>();
        for (Article a : articles.values()) {
            String date = a.issue.date;
            if (hits(a, words) > 0 && (languages.contains("") || languages.contains(a.issue.publication.language))
                    && (countries.contains("") || countries.contains(a.issue.publication.country))
                    && (" " + fold(a.author)).contains(" " + fold(query.getOrDefault("Author", "")))
                    && (start.isEmpty() || date.compareTo(start) >= 0) && (end.isEmpty() || date.compareTo(end) <= 0)) {
                found.add(a);
            }
        }
        Comparator<Article> newest = Comparator.comparing((Article a) -> a.issue.date).reversed();
        found.sort(order.equals("Date") ? newest : Comparator.comparingInt((Article a) -> -hits(a, words)).thenComparing(newest));
        if (caller != null && !words.isEmpty()) {
            List<String> recent = searches.computeIfAbsent(caller.userName, name -> new ArrayList<>());
            recent.remove(query.get("Query").trim());
            recent.add(0, query.get("Query").trim());
        }
        StringBuilder out = new StringBuilder("{\"items\":[");
        for (int i = Math.min(page * limit, found.size()); i < Math.min((page + 1) * limit, found.size()); i++) {
            String text = String.join(" ", found.get(i).paragraphs);
            out.append(out.charAt(out.length() - 1) == '[' ? "" : ",")
                    .append(articleJson(found.get(i), false, text.substring(0, Math.min(length, text.length()))));
        }
        out.append("],\"queryTokens\":[");
        for (int i = 0; i < words.size(); i++) {
            out.append(i > 0 ? "," : "").append(quote(words.get(i)));
        }
        return out.append("],\"continuationToken\":").append(page + 1).append('}').toString();
    }

    /** The value of a parameter, which must be one of these (the first when it is not given). */
    private static String expect(Map<String, String> query, String key, String... values) {
        String value = query.getOrDefault(key, values[0]);
        if (!List.of(values).contains(value)) {
            throw new IllegalArgumentException("Unknown " + key + ": " + value);
        }
        return value;
    }

    /** The folded words of a text, split at anything but letters and digits. */
    private static List<String> words(String text) {
        List<String> words = new ArrayList<>();
        for (String word : fold(text).split("[^\\p{L}\\p{N}]+")) {
            if (!word.isEmpty()) {
                words.add(word);
            }
        }
        return words;
    }

    /** How well an article answers these words: 0 unless each starts a word of its title or text; a title word counts twice. */
    private static int hits(Article a, List<String> words) {
        List<String> title = words(a.title), text = words(String.join(" ", a.paragraphs));
        int hits = 0;
        for (String word : words) {
            int inTitle = (int) title.stream().filter(w -> w.startsWith(word)).count(), inText = (int) text.stream().filter(w -> w.startsWith(word)).count();
            if (inTitle + inText == 0) {
                return 0;
            }
            hits += 2 * inTitle + inText;
        }
        return hits;
    }

    /** The titles of the articles that best answer the pattern's words (as v2/search by relevance), at most rowCount. */
    private String recommendations(String pattern, int rowCount) {
        List<String> words = words(pattern);
        StringBuilder out = new StringBuilder("[");
        articles.values().stream().filter(a -> hits(a, words) > 0)
                .sorted(Comparator.comparingInt((Article a) -> -hits(a, words)).thenComparing((Article a) -> a.issue.date, Comparator.reverseOrder()))
                .limit(rowCount).forEach(a -> out.append(out.length() > 1 ? "," : "").append(quote(a.title)));
        return out.append(']').toString();
    }

    /**
     * The caller's recent searches (SearchArea 4, the only area held), newest first: those starting with the pattern, at
     * most rowCount; or, on RemoveHistory, none any more.
     */
    private synchronized String history(Activation caller, boolean remove, Map<String, String> query) {
        expect(query, "SearchArea", "4");
        List<String> recent = searches.getOrDefault(caller.userName, new ArrayList<>());
        if (remove) {
            recent.clear();
        }
        String pattern = fold(query.getOrDefault("pattern", ""));
        StringBuilder out = new StringBuilder("[");
        recent.stream().filter(text -> fold(text).startsWith(pattern)).limit(number(query, "rowCount", 10))
                .forEach(text -> out.append(out.length() > 1 ? "," : "").append(quote(text)));
        return out.append(']').toString();
    }

    /**
     * The translation languages (v1/clientconfig): each language of the data set's publications, with the
     * data set's other languages as the ones it translates into.
     */
    private String clientConfig() {
        List<String> codes = publications.values().stream().map(p -> p.language).distinct().toList();
        StringBuilder out = new StringBuilder("{\"translation\":{\"languages\":[");
        for (String code : codes) {
            out.append(out.charAt(out.length() - 1) == '[' ? "" : ",").append("{\"code\":").append(quote(code))
                    .append(",\"name\":").append(quote(Locale.forLanguageTag(code).getDisplayLanguage(Locale.ENGLISH))).append(",\"targets\":[");
            codes.stream().filter(other -> !other.equals(code)).forEach(other -> out.append(out.charAt(out.length() - 1) == '[' ? "" : ",").append(quote(other)));
            out.append("]}");
        }
        return out.append("]}}").toString();
    }

    /**
     * The article in the language (lowercase format) when the data set holds it in that language (TRANSLATIONS), with
     * its own language as "originalLanguage" and open to the reader; else the article as it is.
     */
    private String translatedJson(Article a, String lang, boolean full) {
        for (String[] row : rows(TRANSLATIONS)) {
            if (row[0].equals(a.id) && row[1].equals(lang)) {
                Article t = new Article();
                t.id = a.id;
                t.issue = a.issue;
                t.page = a.page;
                t.section = a.section;
                t.author = a.author;
                t.title = row[2];
                t.subtitle = row[3];
                t.paragraphs.addAll(List.of(row).subList(4, row.length));
                String own = ",\"language\":" + quote(a.issue.publication.language);
                // Open to the reader ("access" 0) as articles/GetItems gives it.
                return articleJson(t, full).replace(own, ",\"language\":" + quote(lang) + ",\"originalLanguage\":" + quote(a.issue.publication.language)
                        + ",\"access\":0");
            }
        }
        return articleJson(a, full);
    }

    /** The articles under "Articles", in the capitalized format. */
    private String itemsJson(List<Article> found) {
        StringBuilder out = new StringBuilder("{\"Articles\":[");
        for (Article article : found) {
            out.append(out.charAt(out.length() - 1) == '[' ? "" : ",").append(itemJson(article));
        }
        return out.append("]}").toString();
    }

    /** The articles of a comma-separated id list, in its order; unknown ids are left out. */
    private List<Article> findArticles(String ids) {
        List<Article> found = new ArrayList<>();
        for (String id : (ids == null ? "" : ids).split(",")) {
            if (articles.containsKey(id.trim())) {
                found.add(articles.get(id.trim()));
            }
        }
        return found;
    }

    private static String publicationJson(Publication p) {
        return "{\"cid\":" + quote(p.cid) + ",\"title\":" + quote(p.title) + ",\"publisher\":" + quote(p.publisher)
                + ",\"country\":" + quote(p.country) + ",\"language\":" + quote(p.language) + ",\"rank\":" + p.rank + ",\"type\":" + quote(p.type)
                + ",\"free\":" + p.free + ",\"categories\":" + categoriesJson(p.categories) + "}";
    }

    /** Categories with the fields the app's Category reads (id, name, display-name, order). */
    private static String categoriesJson(List<Category> list) {
        StringBuilder out = new StringBuilder("[");
        for (Category c : list) {
            out.append(out.length() > 1 ? "," : "").append("{\"id\":").append(quote(c.id)).append(",\"name\":").append(quote(c.name))
                    .append(",\"display-name\":").append(quote(c.displayName)).append(",\"order\":").append(c.order).append('}');
        }
        return out.append(']').toString();
    }

    /** The issue object, with the page of the article on it. */
    private static String issueJson(Article a) {
        return "{\"issueVer\":1,\"date\":" + quote(a.issue.date + "T00:00:00") + ",\"newspaper\":{\"cid\":"
                + quote(a.issue.publication.cid) + ",\"name\":" + quote(a.issue.publication.title)
                + "},\"page\":{\"name\":" + quote(String.valueOf(a.page)) + ",\"number\":" + a.page + "}}";
    }

    /** The lowercase format (v1/articles). */
    private String articleJson(Article a, boolean full) {
        return articleJson(a, full, a.paragraphs.get(0));
    }

    /** The lowercase format, with this short content when the paragraphs are not given. */
    private String articleJson(Article a, boolean full, String shortContent) {
        StringBuilder out = new StringBuilder("{\"id\":" + quote(a.id) + ",\"title\":" + quote(a.title));
        if (!a.subtitle.isEmpty()) {
            out.append(",\"subtitle\":").append(quote(a.subtitle));
        }
        out.append(",\"author\":").append(quote(a.author))
                .append(",\"publication\":{\"author\":{\"name\":").append(quote(a.author)).append(",\"profileId\":").append(quote(profileId(a.author))).append("}}")
                .append(",\"language\":").append(quote(a.issue.publication.language))
                .append(",\"issue\":").append(issueJson(a))
                .append(",\"similars\":{\"count\":").append(a.similars.size()).append('}')
                .append(",\"comments\":{\"count\":").append(posts.stream().filter(p -> p.articleId.equals(a.id)).count()).append('}');
        if (full) {
            out.append(",\"paragraphs\":[");
            for (int i = 0; i < a.paragraphs.size(); i++) {
                out.append(i > 0 ? "," : "").append("{\"type\":\"text\",\"text\":").append(quote(a.paragraphs.get(i))).append('}');
            }
            out.append(']');
        } else {
            out.append(",\"shortContent\":").append(quote(shortContent));
        }
        return out.append('}').toString();
    }

    /** The capitalized format (articles/GetItems), with the article's votes and its count of comments. */
    private String itemJson(Article a) {
        StringBuilder out = new StringBuilder("{\"Id\":" + quote(a.id) + ",\"ArticleId\":" + quote(a.id)
                + ",\"Title\":" + quote(a.title) + ",\"Byline\":" + quote(a.author)
                + ",\"Source\":{\"ChannelId\":" + quote(profileId(a.author)) + ",\"CreatorName\":" + quote(a.author) + "}");
        if (!a.subtitle.isEmpty()) {
            out.append(",\"Subtitle\":").append(quote(a.subtitle));
        }
        out.append(",\"Language\":").append(quote(a.issue.publication.language))
                .append(",\"Issue\":").append(issueJson(a))
                .append(",\"PageName\":").append(quote(String.valueOf(a.page))).append(",\"Page\":").append(a.page)
                .append(",\"SectionName\":").append(quote(a.section)).append(",\"Blocks\":[");
        for (int i = 0; i < a.paragraphs.size(); i++) {
            out.append(i > 0 ? "," : "").append("{\"Text\":").append(quote(a.paragraphs.get(i))).append('}');
        }
        out.append("]").append(mediaJson(a.id));
        return out.append(",\"Rate\":0,\"HateItVotes\":").append(a.count(-1)).append(",\"LikeItVotes\":").append(a.count(1))
                .append(",\"CurrentUserVote\":0,\"PostsCount\":" + posts.stream().filter(p -> p.articleId.equals(a.id)).count() + ",\"SimilarsCount\":").append(a.similars.size()).append('}').toString();
    }

    private static String message(String text) {
        return "{\"Message\":" + quote(text) + "}";
    }

    /**
     * A page of the home feed: the data set's articles in its order, each under its category's section (type 6), the
     * article ids being the tokens. Direction -1 gives the page before the token, else the page after it; without a
     * token the feed starts at the caller's kept token (or at its first article).
     */
    private synchronized String homeFeed(Map<String, String> query, String kept) {
        List<Article> feed = new ArrayList<>(articles.values());
        String token = query.get("token");
        int limit = number(query, "limit", 20);
        int from;
        int to;
        if (token == null || token.isEmpty()) {
            from = kept == null ? 0 : Math.max(0, feed.indexOf(articles.get(kept)));
            to = Math.min(feed.size(), from + limit);
        } else if (!articles.containsKey(token)) {
            throw new IllegalArgumentException("Unknown token: " + token);
        } else if ("-1".equals(query.get("direction"))) {
            to = feed.indexOf(articles.get(token));
            from = Math.max(0, to - limit);
        } else {
            from = feed.indexOf(articles.get(token)) + 1;
            to = Math.min(feed.size(), from + limit);
        }
        List<Article> page = feed.subList(from, to);
        StringBuilder out = new StringBuilder("{\"meta\":{\"firstToken\":")
                .append(page.isEmpty() ? "null" : quote(page.get(0).id)).append(",\"lastToken\":")
                .append(page.isEmpty() ? "null" : quote(page.get(page.size() - 1).id)).append("},\"items\":[");
        for (Article a : page) {
            out.append(out.charAt(out.length() - 1) == '[' ? "" : ",").append("{\"id\":").append(quote(a.id)).append(",\"type\":1");
            categories.values().stream().filter(c -> c.name.equalsIgnoreCase(a.section)).findFirst().ifPresent(c ->
                    out.append(",\"section\":{\"id\":").append(quote(c.id)).append(",\"name\":").append(quote(c.name))
                            .append(",\"title\":").append(quote(c.displayName)).append(",\"type\":6}"));
            out.append('}');
        }
        return out.append("]}").toString();
    }

    static String quote(String text) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format(Locale.US, "\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.append('"').toString();
    }

    /** Lower case without accents, so "gazette" finds "Gazette" and "editions" "Éditions". */
    static String fold(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    private static int number(Map<String, String> query, String key, int fallback) {
        String value = query.get(key);
        try {
            return value == null || value.isEmpty() ? fallback : Math.max(0, Integer.parseInt(value));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Not a number: " + key);
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    /** Reads the tables below; an article must name a known issue and a page it has. */
    private void load() {
        for (String[] row : rows(CATEGORIES)) {
            Category c = new Category();
            c.id = row[0];
            c.name = row[1];
            c.displayName = row[2];
            c.order = Integer.parseInt(row[3]);
            categories.put(c.name, c);
        }
        for (String[] row : rows(PUBLICATIONS)) {
            Publication p = new Publication();
            p.cid = row[0];
            p.title = row[1];
            p.publisher = row[2];
            p.country = row[3];
            p.language = row[4];
            p.rank = Integer.parseInt(row[5]);
            p.type = row[6];
            for (String name : row[7].split(",")) {
                p.categories.add(categories.get(name));
            }
            p.colour = Integer.parseInt(row[8].substring(1), 16);
            p.free = row[9].equals("free");
            publications.put(p.cid, p);
        }
        String[] row0 = rows(ACCOUNT).get(0);
        account.userName = row0[0];
        account.password = row0[1];
        account.firstName = row0[2];
        account.lastName = row0[3];
        account.email = row0[0];
        account.number = row0[4];
        for (String[] row : rows(ISSUES)) {
            Issue issue = new Issue();
            issue.publication = publications.get(row[0]);
            issue.date = row[1];
            issue.pages = Integer.parseInt(row[2]);
            issue.audio = row.length > 3 && row[3].equals("audio");
            issues.add(issue);
        }
        for (String[] row : rows(ARTICLES)) {
            Article a = new Article();
            a.id = row[0];
            for (Issue issue : issues) {
                if (issue.publication.cid.equals(row[1]) && issue.date.equals(row[2])) {
                    a.issue = issue;
                }
            }
            a.page = Integer.parseInt(row[3]);
            if (a.issue == null || a.page < 1 || a.page > a.issue.pages) {
                throw new IllegalStateException("Article " + a.id + " names no page of a known issue");
            }
            a.section = row[4];
            a.title = row[5];
            a.subtitle = row[6];
            a.author = row[7];
            a.paragraphs.addAll(List.of(row).subList(8, row.length));
            articles.put(a.id, a);
        }
        for (String[] row : rows(SIMILARS)) {
            articles.get(row[0]).similars.add(articles.get(row[1]));
            articles.get(row[1]).similars.add(articles.get(row[0]));
        }
        for (String[] row : rows(COMMENTS)) {
            newPost(row[0], row[1], row[2], row[3]).text = row[4];
        }
    }

    private static List<String[]> rows(String table) {
        List<String[]> rows = new ArrayList<>();
        for (String line : table.strip().split("\n")) {
            rows.add(line.strip().split("\\|", -1));
        }
        return rows;
    }

    // The data set. Categories: id|name|display name|order
    static final String CATEGORIES = """
            c1|news|News|1
            c2|culture|Culture|2
            c3|regional|Regional|3
            """;

    // cid|title|publisher|country|language|rank|type|categories (names)|cover colour|free or paid
    static final String PUBLICATIONS = """
            9a01|The Camden Courier|Camden News Group|gb|en|90|Newspaper|news|#1f5fa8|paid
            9a02|Camden Weekly Review|Camden News Group|gb|en|55|Magazine|culture|#c0392b|paid
            9a03|Le Courrier du Nord|Éditions Lemoine|fr|fr|80|Newspaper|news,regional|#27ae60|free
            9a04|La Gazette de Lille|Éditions Lemoine|fr|fr|40|Magazine|regional,culture|#f39c12|paid
            """;

    // The one account: user name|password|first name|last name|account number
    static final String ACCOUNT = """
            reader@example.org|harbour-bridge-12|Ann|Reader|1001
            """;

    // cid|date|pages|audio (may be read aloud)
    static final String ISSUES = """
            9a01|2026-12-11|24
            9a01|2026-12-12|28
            9a02|2026-12-10|40
            9a03|2026-12-12|20|audio
            9a04|2026-12-09|16
            """;

    // id|cid|date|page|section|title|subtitle|author|paragraph|paragraph...
    static final String ARTICLES = """
            281001|9a01|2026-12-12|1|News|Harbour bridge reopens after repairs|Traffic returns to the east bank|Ann Hale|The harbour bridge reopened on Friday morning after six weeks of repairs.|Engineers replaced the worn bearings under the central span.
            281002|9a01|2026-12-11|3|Sport|Camden Rovers win the derby|A late goal settles it|Tom Price|Camden Rovers beat their neighbours 2-1 on Saturday.
            281003|9a02|2026-12-10|5|Culture|A winter season at the Roundhouse||Mia Stone|Twelve new productions open between December and March.
            281004|9a03|2026-12-12|2|Actualités|Le tramway arrive à Roubaix|Mise en service prévue au printemps|Luc Martin|La nouvelle ligne reliera la gare au centre-ville.|Les essais commencent en janvier.
            281006|9a03|2026-12-12|3|Actualités|Un parc ouvert au public à Tourcoing||Luc Martin|Le parc de huit hectares ouvrira samedi.
            281005|9a04|2026-12-09|1|Région|Marché de Noël : affluence record||Claire Dubois|Plus de cent mille visiteurs sont venus le premier week-end.
            """;

    // Articles related to each other, each one of the other's similar stories: id|id
    static final String SIMILARS = """
            281003|281005
            281001|281004
            """;

    // Comments of other readers: article id|user name|nickname|account number|text
    static final String COMMENTS = """
            281003|lena@example.org|Lena|1002|Booked the opening night already.
            """;

    // An article in another language: id|language|title|subtitle|paragraph|paragraph...
    static final String TRANSLATIONS = """
            281001|fr|Le pont du port rouvre après des travaux|La circulation reprend sur la rive est|Le pont du port a rouvert vendredi matin après six semaines de travaux.|Les ingénieurs ont remplacé les appuis usés sous la travée centrale.
            """;

    // The articles' images and videos: article id|media id|image or video|caption. An image, and a video's thumbnail,
    // is a plain placeholder PNG (getimage?regionKey=media id); a video's page is video?id=media id.
    static final String ARTICLE_MEDIA = """
            281001|281001-1|image|The reopened harbour bridge
            281001|281001-2|video|The first cars cross the bridge
            """;

    /** The article's images and videos in the capitalized format ("Images", "Videos"), or nothing for an article without. */
    private String mediaJson(String articleId) {
        StringBuilder images = new StringBuilder(), videos = new StringBuilder();
        for (String[] row : rows(ARTICLE_MEDIA)) {
            if (!row[0].equals(articleId)) {
                continue;
            }
            if (row[2].equals("image")) {
                images.append(images.length() > 0 ? "," : "").append("{\"Id\":").append(quote(row[1])).append(",\"Title\":").append(quote(row[3])).append('}');
            } else {
                videos.append(videos.length() > 0 ? "," : "").append("{\"Url\":").append(quote(root() + "video?id=" + row[1]))
                        .append(",\"ThumbnailUrl\":").append(quote(root() + "getimage?regionKey=" + row[1])).append(",\"Width\":320,\"Height\":200}");
            }
        }
        return (images.length() > 0 ? ",\"Images\":[" + images + "]" : "") + (videos.length() > 0 ? ",\"Videos\":[" + videos + "]" : "");
    }

    /** The media row (article id|media id|kind|caption) of this media id, or null. */
    private static String[] media(String mediaId) {
        return rows(ARTICLE_MEDIA).stream().filter(row -> row[1].equals(mediaId)).findFirst().orElse(null);
    }

    /** An article's image, or a video's thumbnail, of this id: a plain grey PNG, 320 by 200; null for one the data set does not hold. */
    private static byte[] articleImage(String mediaId) throws IOException {
        return media(mediaId) == null ? null : png(0x8899aa, 320, 200);
    }

    /** The page of an article's video: its caption over a player of the video's address; null for a video the data set does not hold. */
    private static String videoPage(String mediaId) {
        String[] row = media(mediaId);
        return row == null || !row[2].equals("video") ? null : "<!DOCTYPE html><html><head><title>" + escapeXml(row[3])
                + "</title></head><body><h1>" + escapeXml(row[3]) + "</h1><video controls src=\"" + escapeXml(mediaId) + ".mp4\"></video></body></html>";
    }

    /**
     * The sender's subscription, as get-subscription-status answers it: the data set holds none, so no access; a
     * sender that was given an issue holds a purchase (the "trial" flag the app reads as one), and get-issues decides.
     */
    private static String subscriptionStatus(boolean given) {
        return "<subscription subscription-status='0' remaining-free-credits='0' balance-in-issues='0' trial='" + (given ? 1 : 0)
                + "' is-free='0' initialFreeTrial='0'/>";
    }

    /** The issues each caller (by user name) ordered into its library, in the order ordered. */
    final Map<String, List<Issue>> library = new LinkedHashMap<>();
    /** The issues of each caller's library that get-messages still announces: delete-messages takes them off. */
    final Map<String, List<Issue>> messages = new LinkedHashMap<>();

    /** The issues (cid:yyyy-MM-dd) in the library of the caller of this user name, in the order ordered. */
    public synchronized List<String> library(String userName) {
        return library.getOrDefault(userName, List.of()).stream().map(issue -> issue.publication.cid + ":" + issue.date).toList();
    }

    /** An issue's id in the app: its cid, its date as yyyyMMdd and a version. */
    private static String issueId(Issue issue) {
        return issue.publication.cid + issue.date.replace("-", "") + "00000000001";
    }

    /** The id of the message that announces an issue: its place in the data set, from 1. */
    private long messageId(Issue issue) {
        return issues.indexOf(issue) + 1;
    }

    /** The id of the data set's one gift campaign. */
    static final String GIFT_CAMPAIGN = "7001";
    /** The callers (by user name) the campaign's gift was allocated to, with the campaign's id. */
    final Map<String, String> giftsAllocated = new LinkedHashMap<>();
    /** The issue each caller (by user name) was given by manage-gifted-access. */
    final Map<String, Issue> giftedIssues = new LinkedHashMap<>();

    /** The campaign's one gift: the latest issue of the first publication. */
    private Issue giftIssue() {
        Publication first = publications.values().iterator().next();
        return issues.stream().filter(issue -> issue.publication == first)
                .max(Comparator.comparing((Issue issue) -> issue.date)).orElseThrow();
    }

    /** The gift's key, cid:yyyyMMdd, which is also its claim key. */
    private String giftKey() {
        Issue issue = giftIssue();
        return issue.publication.cid + ":" + issue.date.replace("-", "");
    }

    private String giftItemJson() {
        Issue issue = giftIssue();
        return "{\"giftType\":1,\"key\":" + quote(giftKey()) + ",\"claimKey\":" + quote(giftKey()) + ",\"cid\":"
                + quote(issue.publication.cid) + ",\"issueDate\":" + quote(issue.date + "T00:00:00")
                + ",\"firstPage\":{\"width\":600,\"height\":800}}";
    }

    /** The campaign as the caller (null for none) stands to it: one gift, left until the caller claimed it. */
    private synchronized String promoBlock(Activation caller) {
        boolean claimed = caller != null && giftsAllocated.containsKey(caller.userName);
        boolean access = caller != null && giftedIssues.containsKey(caller.userName);
        Publication publication = giftIssue().publication;
        return "{\"campaignId\":" + quote(GIFT_CAMPAIGN) + ",\"giftItem\":" + giftItemJson()
                + ",\"owner\":{\"profileId\":" + quote(publication.publisher) + ",\"nickname\":" + quote(publication.publisher) + "}"
                + ",\"user\":{\"claimed\":" + claimed + ",\"hasAccess\":" + access + ",\"following\":false,\"canManage\":false,\"canShare\":true}"
                + ",\"offer\":{\"text\":" + quote("A free issue of " + publication.title) + ",\"motto\":" + quote("Read it on us") + "}"
                + ",\"theme\":{\"colors\":{\"background\":\"#1d3557\",\"buttons\":\"#e63946\"}}"
                + ",\"claims\":{\"remaining\":" + (claimed ? 0 : 1) + "},\"status\":40"
                + ",\"videoAd\":{\"provider\":\"YouTube\",\"parameters\":{\"videoId\":\"gift-7001\"},\"minWatchingTime\":10}}";
    }

    private synchronized String allocateGift(Activation caller) {
        giftsAllocated.put(caller.userName, GIFT_CAMPAIGN);
        return giftItemJson();
    }

    // The auto-delivery bundles the accounts hold: user name|user-product-id|cid|expiration date
    static final String BUNDLES = """
            reader@example.org|5001|9a01|2027-06-30
            """;

    /** An auto-delivery bundle: each new issue of its publication goes into its holder's library. */
    static final class DeliveryBundle {
        String userName, productId, cid, expires;
    }

    /** The service's ad units (get-ad-units): screen, slot and unit id; one banner on top of the library. */
    public final List<String[]> adUnits = new ArrayList<>(List.<String[]>of(new String[] {"downloaded", "topfixed", "/standin/library-top"}));

    /** The bundles the accounts hold, as cancel-bundle leaves them. */
    final List<DeliveryBundle> bundles = deliveryBundles();

    private static List<DeliveryBundle> deliveryBundles() {
        List<DeliveryBundle> list = new ArrayList<>();
        for (String[] row : rows(BUNDLES)) {
            DeliveryBundle bundle = new DeliveryBundle();
            bundle.userName = row[0];
            bundle.productId = row[1];
            bundle.cid = row[2];
            bundle.expires = row[3];
            list.add(bundle);
        }
        return list;
    }

    /** The user-product-ids of the bundles the account of this user name holds. */
    public synchronized List<String> bundles(String userName) {
        return bundles.stream().filter(bundle -> bundle.userName.equals(userName)).map(bundle -> bundle.productId).toList();
    }

    /**
     * Publishes a new issue (date yyyy-MM-dd) of a title of the data set: it goes into the library of each account
     * holding a bundle of the title, and get-messages announces it there.
     */
    public synchronized void publish(String cid, String date, int pages) {
        Issue issue = new Issue();
        issue.publication = publications.get(cid);
        issue.date = date;
        issue.pages = pages;
        issues.add(issue);
        for (DeliveryBundle bundle : bundles) {
            if (bundle.cid.equals(cid)) {
                library.computeIfAbsent(bundle.userName, name -> new ArrayList<>()).add(issue);
                messages.computeIfAbsent(bundle.userName, name -> new ArrayList<>()).add(issue);
            }
        }
    }

    // The pages of the publisher's site that the app opens in its web viewer (ActivityUtils.openPage): path|title|text
    static final String SITE_PAGES = """
            contactus|Contact us|Write to help@camdennews.example or call us; we answer within two working days.
            """;

    /** The site's page at the path, a small HTML page; null for a path the site does not hold. */
    private static String sitePage(String path) {
        for (String[] row : rows(SITE_PAGES)) {
            if (row[0].equals(path)) {
                return "<!DOCTYPE html><html><head><title>" + escapeXml(row[1]) + "</title></head><body><h1>"
                        + escapeXml(row[1]) + "</h1><p>" + escapeXml(row[2]) + "</p></body></html>";
            }
        }
        return null;
    }

    // ---- Account devices: the device limit, get-activations, unregister ----

    // The most devices the data set's account may have activated at once.
    static final int DEVICE_LIMIT = 3;

    /** Activations made so far: each one's number is new, also after others ended. */
    private int activationCount;

    /** The XML request being answered (its client name and number go with an activation it makes). */
    private String requestXml = "";

    /** The registered activations of the account of this user name, oldest first. */
    private List<Activation> devicesOf(String userName) {
        return activations.values().stream().filter(a -> a.registeredUser && a.userName.equalsIgnoreCase(userName)).toList();
    }

    /** The account's devices, each an activation element (under user-activations in a device-limit error, else under response). */
    private String devicesXml(String userName) {
        StringBuilder out = new StringBuilder();
        for (Activation device : devicesOf(userName)) {
            out.append("<activation activation-number='").append(device.number).append("' client-number='")
                    .append(escapeXml(String.valueOf(device.clientNumber))).append("' client-name='").append(escapeXml(String.valueOf(device.clientName)).replace("'", "&apos;"))
                    .append("' last-active-at='").append(device.createdAt).append("' created-at='").append(device.createdAt).append("'/>");
        }
        return out.toString();
    }

    /** The devices of the sender's account; a device account has none. */
    private String activationsAnswer(String xml) {
        Activation sender = activations.get(tag(xml, "activation-number"));
        if (sender == null) {
            return xmlError(102, "Unknown activation");
        }
        return xmlAnswer(sender.registeredUser ? devicesXml(sender.userName) : "");
    }

    /**
     * Ends the activation the last authentication block names: the sender's own, or another device of the sender's
     * account (the sender's block comes first).
     */
    private String unregister(String xml) {
        Matcher blocks = Pattern.compile("<authentication>(.*?)</authentication>", Pattern.DOTALL).matcher(xml);
        List<String> named = new ArrayList<>();
        while (blocks.find()) {
            named.add(blocks.group(1));
        }
        if (named.isEmpty()) {
            return xmlError(102, "Unknown activation");
        }
        Activation sender = activations.get(tag(named.get(0), "activation-number"));
        Activation target = activations.get(tag(named.get(named.size() - 1), "activation-number"));
        // a device refused at the account's device limit may end one of the devices the refusal listed
        boolean refused = target != null && target.userName.equalsIgnoreCase(refusedAtLimit.get(String.valueOf(tag(xml, "installkey1"))))
                && target.userName.equalsIgnoreCase(tag(named.get(named.size() - 1), "user-name"));
        if (sender == null || target == null || !sender.userName.equals(tag(named.get(0), "user-name"))
                || !target.userName.equalsIgnoreCase(sender.userName) && !refused) {
            return xmlError(102, "Unknown activation");
        }
        activations.remove(target.number);
        return xmlAnswer("");
    }

    /** The user names whose sign-in each device (by its install key) was refused at the device limit. */
    private final Map<String, String> refusedAtLimit = new LinkedHashMap<>();

    // ---- The account's services: the service chooser lists them, a sign-in names one ----

    /** The services the data set's account holds (name to display name); the app's default one from the start. */
    private final Map<String, String> accountServices = new LinkedHashMap<>(Map.of("camdennews", "Camden News"));

    /** The account's services, each a service-name element with its display name. */
    private String accountServicesXml() {
        StringBuilder out = new StringBuilder();
        accountServices.forEach((name, display) -> out.append("<service-name display-service-name='")
                .append(escapeXml(display).replace("'", "&apos;")).append("'>").append(escapeXml(name)).append("</service-name>"));
        return out.toString();
    }

    /** The data set's account holds one more service, as a reader who subscribed to a second one does. */
    public synchronized void addAccountService(String name, String displayName) {
        accountServices.put(name, displayName);
    }

    /** The services whose subscription the publisher ended, and those it closed. */
    private final java.util.Set<String> endedServices = new java.util.HashSet<>(), closedServices = new java.util.HashSet<>();

    /** The publisher ends the subscription of the service's readers: their requests get error 203 (not active) from now on. */
    public synchronized void endSubscription(String serviceName) {
        endedServices.add(serviceName);
    }

    /** The publisher closes the service: every request naming it gets error 204 (no such service) from now on. */
    public synchronized void closeService(String serviceName) {
        closedServices.add(serviceName);
    }

    /** Error 204 for a request naming a closed service, 203 for one of a signed-in reader of a service whose subscription ended; else null. */
    private String refusedService(String xml) {
        if (closedServices.contains(tag(xml, "service-name"))) {
            return xmlError(204, "The service is closed");
        }
        Activation sender = activations.get(tag(xml, "activation-number"));
        return sender != null && sender.registeredUser && endedServices.contains(sender.serviceName)
                ? xmlError(203, "Your subscription is not active") : null;
    }

    /** The names of the services of the activations the account of this user name holds, oldest first. */
    public synchronized List<String> signedInServices(String userName) {
        return devicesOf(userName).stream().map(a -> a.serviceName).toList();
    }

    /** The account of this user name (any case): the data set's or one sign-up made; null for none. */
    private synchronized Account accountNamed(String userName) {
        return account.userName.equalsIgnoreCase(userName) ? (account.deleted ? null : account) : signedUp.get(String.valueOf(userName).toLowerCase(Locale.ROOT));
    }

    /** The photos the accounts uploaded (social/UploadPhoto), by user name in lower case. */
    final Map<String, byte[]> avatars = new LinkedHashMap<>();
    /** The access tokens v1/auth/token handed out: the activation number of each. */
    final Map<String, String> tokens = new LinkedHashMap<>();

    /** The photo the account of this user name uploaded, or null. */
    public synchronized byte[] avatar(String userName) {
        return avatars.get(userName.toLowerCase(Locale.ROOT));
    }

    /** The e-mails the account of this user name asked for ("promo", "newsDigest"); empty for an account the server lacks. */
    public synchronized List<String> emailChoices(String userName) {
        Account held = accountNamed(userName);
        List<String> choices = new ArrayList<>();
        if (held != null && held.promo) {
            choices.add("promo");
        }
        if (held != null && held.newsDigest) {
            choices.add("newsDigest");
        }
        return choices;
    }

    /** Where an account's photo is served. */
    private String avatarUrl(String userName) {
        return root() + "avatar?user=" + URLEncoder.encode(userName, StandardCharsets.UTF_8);
    }

    /** The content of the first file of a multipart form body; null when there is none. */
    private static byte[] multipartFile(byte[] body) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int header = text.indexOf("filename=");
        int start = header < 0 ? -1 : text.indexOf("\r\n\r\n", header);
        if (start < 0) {
            return null;
        }
        String boundary = text.substring(0, text.indexOf("\r\n"));
        int end = text.indexOf("\r\n" + boundary, start + 4);
        return end < 0 ? null : java.util.Arrays.copyOfRange(body, start + 4, end);
    }

    /**
     * sign-up and register-account: a new account of the authentication block's user-name (its e-mail) and
     * user-password, with its first-name, last-name and e-mail choices (email-promo, email-news-digest); refused
     * (106) without a user name or with a password under six characters, and (105) for a user name an account holds.
     */
    private String signUp(String xml) {
        String userName = String.valueOf(tag(xml, "user-name")).trim();
        String password = tag(xml, "user-password");
        if (tag(xml, "user-name") == null || userName.isEmpty() || password == null || password.length() < 6) {
            return xmlError(106, "A user name and a password of six characters or more are needed");
        }
        if (accountNamed(userName) != null) {
            return xmlError(105, "An account with this user name exists");
        }
        Account created = new Account();
        created.userName = userName;
        created.password = password;
        created.email = userName;
        created.firstName = tag(xml, "first-name") == null ? "" : tag(xml, "first-name");
        created.lastName = tag(xml, "last-name") == null ? "" : tag(xml, "last-name");
        created.promo = "true".equals(tag(xml, "email-promo"));
        created.newsDigest = "true".equals(tag(xml, "email-news-digest"));
        created.number = String.valueOf(2001 + signedUp.size());
        signedUp.put(userName.toLowerCase(Locale.ROOT), created);
        return "<?xml version='1.0' encoding='UTF-8'?><nd version='1.0'><response/><status>OK</status></nd>";
    }

    /** The names (first and last) of the account of this user name that sign-up made, or null. */
    public synchronized String signedUp(String userName) {
        Account created = signedUp.get(userName.toLowerCase(Locale.ROOT));
        return created == null ? null : (created.firstName + " " + created.lastName).trim();
    }

    /** The user names of the accounts a password recovery was asked for, in order. */
    private final List<String> passwordRecoveries = new ArrayList<>();

    private synchronized String[] recoverPassword(String logonName) {
        if (logonName == null || !account.userName.equalsIgnoreCase(logonName.trim())) {
            return new String[] {"404", message("No account of this name")};
        }
        passwordRecoveries.add(account.userName);
        return new String[] {"200", "{}"};
    }

    public synchronized List<String> passwordRecoveries() {
        return List.copyOf(passwordRecoveries);
    }

    /** Signs the data set's account in on another device of this name, as a reader does elsewhere. */
    public synchronized void signInElsewhere(String clientName) {
        requestXml = "<client-name>" + escapeXml(clientName) + "</client-name>";
        activate("", account.userName, true);
    }

    /** The activation numbers of the devices the account of this user name has activated, oldest first. */
    public synchronized List<String> devices(String userName) {
        return devicesOf(userName).stream().map(a -> a.number).toList();
    }
}
