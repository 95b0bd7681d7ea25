/*
 * Checks a password against an LDAP directory through JNDI and collects the user's group names as
 * roles. Each lookup opens its own context, bound as the fixed service account from getContext.
 * getUserRoles verifies the password with a filtered search on the user's entry. On a match it
 * calls getGroups for the comma-joined group cn values.
 */
package sample;

import SSO.Auth;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;

public class AuthLDAPImpl implements Auth {

    String host = "localhost";
    String port = "389";
    String searchbase = "ou=user,ou=sap,ou=prod,dc=corp,dc=example";
    String uniqueid = "uid"; // uid oder mail
    String binduser = "uid=useradmin,ou=prod,dc=corp,dc=example";
    String bindpass = "BIND_PASSWORD";
    String searchbasegroup = "ou=group,ou=sap,ou=prod,dc=corp,dc=example";

    public DirContext getContext() throws NamingException {
        String ldapURL = "ldap://" + host + ":" + port + "/";
        Hashtable env = new Hashtable(11);
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(Context.PROVIDER_URL, ldapURL);
        env.put(Context.SECURITY_AUTHENTICATION, "simple");
        env.put(Context.SECURITY_PRINCIPAL, binduser);
        env.put(Context.SECURITY_CREDENTIALS, bindpass);

        return new InitialDirContext(env);

    }

    public String getUserRoles(String user, String pass) throws Exception {
        // find user entry        
        String objectDN = uniqueid + "=" + user + "," + searchbase;
        // Base-object search on the user's own DN with no attributes returned; a hit means the
        // stored userPassword matches the filter argument.
        DirContext ctx = getContext();
        SearchControls ctls = new SearchControls();
        String retobjs[] = {};
        ctls.setReturningAttributes(retobjs);
        ctls.setSearchScope(SearchControls.OBJECT_SCOPE);
        NamingEnumeration answer;
        try {
            answer = ctx.search(objectDN, "(userPassword={0})", new Object[]{pass}, ctls);
        } finally {
            ctx.close();
        }
        // No match, from a wrong password or no entry, throws, which the caller treats as a failed
        // login.
        if (!answer.hasMore())
            throw new Exception();
        answer.close();

        return getGroups(user);
    }

    public String getGroups(String user) {
        String roles = "";
        String objectDN = uniqueid + "=" + user + "," + searchbase;
        DirContext ctx = null;
        try {
            ctx = getContext();
            SearchControls ctls = new SearchControls();
            String retgroups[] = {"cn"};
            ctls.setReturningAttributes(retgroups);
            ctls.setSearchScope(SearchControls.ONELEVEL_SCOPE);
            // One-level search under the group base for entries whose member value equals the
            // user's DN.
            NamingEnumeration answergroups = ctx.search(searchbasegroup, "(member={0})",
                    new Object[]{objectDN}, ctls);

            while (answergroups.hasMore()) {
                SearchResult sr = (SearchResult) answergroups.next();
                // Each cn is prefixed with a comma, so groups admin and dev yield ",admin,dev"; no
                // groups yields "".
                roles += "," + sr.getAttributes().get("cn").get(0);
            }
            return roles;
        } catch (NamingException e) {
            // Directory errors give an empty role string rather than failing the login.
            return "";
        } finally {
            if (ctx != null)
                try { ctx.close(); } catch (NamingException e) { }
        }
    }

}
