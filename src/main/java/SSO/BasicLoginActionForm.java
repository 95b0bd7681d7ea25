/*
 * Binds the login form's values for a Struts action: the user name and password, the refer address
 * the login page carries along, a roles string and an authenticated flag. Each value sits in a
 * private field behind a plain getter and setter pair, with no checks or conversion.
 */
package SSO;

import org.apache.struts.action.ActionForm;

public class BasicLoginActionForm extends ActionForm {

    private String user;
    private String pass;
    private String refer;
    private String roles;
    /**
     * A primitive boolean, so it reads false until setAuth is called.
     */
    private boolean auth;

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getRefer() {
        return refer;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }

    public String getRoles() {
        return roles;
    }

    public void setRoles(String roles) {
        this.roles = roles;
    }

    public boolean isAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }
}
