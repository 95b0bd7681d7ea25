package sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

/** Jobs 6 and 7 against an in-memory directory loaded from stubs/corp.ldif. */
public class AuthLDAPTest {

    static InMemoryDirectoryServer server;

    @BeforeClass
    public static void startDirectory() throws Exception {
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=corp,dc=example");
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", 0));
        server = new InMemoryDirectoryServer(config);
        server.importFromLDIF(true, "stubs/corp.ldif");
        server.startListening();
    }

    @AfterClass
    public static void stopDirectory() {
        server.shutDown(true);
    }

    @Test
    public void jndiGivesTheUsersGroupsAndRefusesOthers() throws Exception {
        AuthLDAPImpl auth = new AuthLDAPImpl();
        auth.port = String.valueOf(server.getListenPort());
        assertEquals(",ADMIN,USER", auth.getUserRoles("alice", "alicepw"));
        assertThrows(Exception.class, () -> auth.getUserRoles("alice", "wrong"));
        assertThrows(Exception.class, () -> auth.getUserRoles("nobody", "alicepw"));
    }

    @Test
    public void novellComparesThePassword() {
        AuthLDAPNovellImpl auth = new AuthLDAPNovellImpl() {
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
