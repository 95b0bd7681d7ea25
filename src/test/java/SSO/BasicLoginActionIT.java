/*
 * Drives the running login action over HTTP, checking that it shows the form, redirects a good
 * login to the refer address's callback with encrypted values, and skips the form on a return
 * visit. Each client keeps a CookieManager, so the session set by the first request carries
 * through the later ones within a test. JUnit builds a new instance per test method, so every test
 * starts with no cookies. Each test first opens the page with a refer value and only then logs in
 * or revisits.
 */
package SSO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.CookieManager;
import java.net.URI;
import java.net.URLDecoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.Test;

/** Over HTTP, against the application that jetty:start serves on port 8080. */
public class BasicLoginActionIT {

    static final String URL = "http://localhost:8080/login.do";
    static final String REFER = "http://localhost:8081/app";

    /**
     * HttpClient's default redirect policy is never to follow, so a 302 reaches the assertions as
     * it is.
     */
    HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();

    HttpResponse<String> send(HttpRequest.Builder request) throws Exception {
        return client.send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    HttpResponse<String> get(String query) throws Exception {
        return send(HttpRequest.newBuilder(URI.create(URL + query)));
    }

    HttpResponse<String> login(String user, String pass) throws Exception {
        return send(HttpRequest.newBuilder(URI.create(URL))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString("method=login&user=" + user + "&pass=" + pass)));
    }

    static void assertForm(HttpResponse<String> r) {
        assertEquals(200, r.statusCode());
        assertTrue(r.body().contains("name=\"user\"") && r.body().contains("name=\"pass\""));
    }

    static void assertCallback(HttpResponse<String> r) throws Exception {
        assertEquals(302, r.statusCode());
        String location = r.headers().firstValue("Location").get();
        assertTrue(location, location.startsWith(REFER + "/__callback.do?user="));
        // For "user=U&roles=R" the split gives [user, U, roles, R], so values sit at indexes 1 and
        // 3; Base64's = padding must arrive percent-encoded or it would shift these indexes.
        String[] query = location.substring(location.indexOf('?') + 1).split("[&=]");
        assertEquals("roles", query[2]);
        assertEquals("SAMPLE", DESEncrypterTest.decrypt("SECRETKEY", URLDecoder.decode(query[1], "UTF-8")));
        assertEquals("ADMIN", DESEncrypterTest.decrypt("SECRETKEY", URLDecoder.decode(query[3], "UTF-8")));
    }

    @Test
    public void loginPageShowsFormCarryingRefer() throws Exception {
        HttpResponse<String> r = get("?refer=" + REFER);
        assertForm(r);
        assertTrue(r.body().contains("value=\"" + REFER + "\""));
    }

    @Test
    public void loginRedirectsToCallbackAndReturnVisitSkipsForm() throws Exception {
        get("?refer=" + REFER);
        assertCallback(login("SAMPLE", "SAMPLE"));
        // The bare request has no refer or credentials; the callback comes back only because the
        // session from the login is still held.
        assertCallback(get(""));
    }

    @Test
    public void refusedLoginShowsFormAgainAndStaysLoggedOut() throws Exception {
        get("?refer=" + REFER);
        assertForm(login("SAMPLE", "wrong"));
        // A refused login leaves no logged-in session, so the bare request gets the form rather
        // than a redirect.
        assertForm(get(""));
    }
}
