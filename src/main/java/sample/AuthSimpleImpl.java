/*
 * Accepts only the fixed SAMPLE/SAMPLE pair, granting role ADMIN; any other credentials throw.
 */
package sample;

import SSO.Auth;

public class AuthSimpleImpl implements Auth {

    public String getUserRoles(String user, String pass) throws Exception {

        if ("SAMPLE".equals(user) && "SAMPLE".equals(pass))
            return "ADMIN";
        else
            throw new Exception();
    }
}
