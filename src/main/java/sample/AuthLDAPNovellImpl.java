/*
 * Password check over the Novell LDAP library. isValidUser connects, binds as the fixed service
 * account, and compares the supplied value with the userPassword attribute of the user's entry.
 * The class is abstract because it supplies no getUserRoles, so a subclass must add one.
 */
package sample;

import SSO.Auth;

import com.novell.ldap.LDAPAttribute;
import com.novell.ldap.LDAPConnection;
import com.novell.ldap.LDAPException;

import java.io.UnsupportedEncodingException;

public abstract class AuthLDAPNovellImpl implements Auth {

    String host = "localhost";
    String port = "389";
    String searchbase = "ou=user,ou=sap,ou=prod,dc=corp,dc=example";
    String uniqueid = "uid"; // uid oder mail
    String binduser = "uid=useradmin,ou=prod,dc=corp,dc=example";
    String bindpass = "BIND_PASSWORD";
    String searchbasegroup = "ou=group,ou=sap,ou=prod,dc=corp,dc=example";


    public boolean isValidUser(String user, String pass) {
        int ldapPort = Integer.parseInt(port);
        // The user name becomes the value of the uniqueid attribute directly under searchbase.
        String objectDN = uniqueid + "=" + user + "," + searchbase;  // distinguished name of the target object

        LDAPConnection lc = new LDAPConnection();
        try {
            // connect to the server
            lc.connect(host, ldapPort);
            // bind to the server
            lc.bind(LDAPConnection.LDAP_V3, binduser, bindpass.getBytes("UTF8"));
            // set up the attribute
            LDAPAttribute attr = new LDAPAttribute("userPassword", pass);
            // compare the attribute
            boolean correct = lc.compare(objectDN, attr);
            // disconnect with the server
            lc.disconnect();
            // True only when the server reports that the compared value matches.
            return correct;
        } catch (LDAPException e) {
            // LDAP errors are reported on standard error and fall through to return false, as do
            // encoding failures.
            if (e.getResultCode() == LDAPException.NO_SUCH_OBJECT) {
                System.err.println("Error: No such entry");
            } else if (e.getResultCode() == LDAPException.NO_SUCH_ATTRIBUTE) {
                System.err.println("Error: No such attribute");
            } else {
                System.err.println("Error: " + e.toString());
            }
        } catch (UnsupportedEncodingException e) {
            System.out.println("Error: " + e.toString());
        } finally {
            // Disconnects when an exception left the connection open; errors while closing are
            // ignored.
            if (lc.isConnected())
                try { lc.disconnect(); } catch (LDAPException e) { }
        }
        return false;
    }


}
