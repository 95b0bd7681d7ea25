/*
 * Runs the LDAP authenticators against an in-memory directory rooted at dc=corp,dc=example,
 * started once for the class and shut down after both tests. The server listens on a free port,
 * and each test copies that port into its authenticator before calling it. The JNDI test wraps
 * every context the authenticator opens in a recording proxy, so it can check the order of
 * directory calls as well as the roles returned and the refusals.
 */
package sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;

import javax.naming.NamingException;
import javax.naming.directory.DirContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

/** The LDAP authenticators against an in-memory directory loaded from stubs/corp.ldif. */
public class AuthLDAPTest {

    static InMemoryDirectoryServer server;

    @BeforeClass
    public static void startDirectory() throws Exception {
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=corp,dc=example");
        // Port 0 lets the system pick a free port; getListenPort reads the chosen one after
        // startListening.
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", 0));
        server = new InMemoryDirectoryServer(config);
        // The true flag clears any existing entries before the LDIF is loaded.
        server.importFromLDIF(true, "stubs/corp.ldif");
        server.startListening();
    }

    @AfterClass
    public static void stopDirectory() {
        server.shutDown(true);
    }

    @Test
    public void jndiGivesTheUsersGroupsAndRefusesOthers() throws Exception {
        StringBuilder calls = new StringBuilder();
        AuthLDAPImpl auth = new AuthLDAPImpl() {
            public DirContext getContext() throws NamingException {
                DirContext ctx = super.getContext();
                // Records each DirContext method name in call order, then forwards the call to the
                // real context.
                return (DirContext) Proxy.newProxyInstance(null, new Class[] {DirContext.class}, (p, m, a) -> {
                    calls.append(" " + m.getName());
                    return m.invoke(ctx, a);
                });
            }
        };
        auth.port = String.valueOf(server.getListenPort());
        // The roles come back as one string with a comma before each group name.
        assertEquals(",ADMIN,USER", auth.getUserRoles("alice", "alicepw"));
        assertThrows(Exception.class, () -> auth.getUserRoles("alice", "wrong"));
        assertThrows(Exception.class, () -> auth.getUserRoles("nobody", "alicepw"));
        // The last two recorded calls are a search followed by close, which come from the final,
        // refused lookup.
        assertTrue(calls.toString().endsWith("search close"));
    }

    @Test
    public void novellComparesThePassword() {
        AuthLDAPNovellImpl auth = new AuthLDAPNovellImpl() {
            // getUserRoles is overridden to return null, so this test exercises only isValidUser.
            public String getUserRoles(String user, String pass) {
                return null;
            }
        };
        auth.port = String.valueOf(server.getListenPort());
        assertTrue(auth.isValidUser("bob", "bobpw"));
        assertFalse(auth.isValidUser("bob", "wrong"));
        assertFalse(auth.isValidUser("nobody", "bobpw"));
    }
}
