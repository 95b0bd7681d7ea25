/*
 * Struts dispatch action for a single sign-on login page. It checks submitted credentials through
 * an Auth implementation named by the AuthImpl context parameter. On success it redirects the
 * browser to the referring application's __callback.do, with the user name and roles encrypted
 * under the AuthKey parameter. The unspecified entry point skips the check when the form already
 * reports authentication. The login entry point runs the check and falls back to the "view"
 * forward on any exception.
 */
package SSO;

import java.net.URLEncoder;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class BasicLoginAction extends DispatchAction {

    private static Log log = LogFactory.getLog(BasicLoginAction.class);
    
    protected ActionForward unspecified(ActionMapping mapping,
                                        ActionForm actionform,
                                        HttpServletRequest request,
                                        HttpServletResponse response)
            throws Exception {

        // Already-authenticated forms go straight to the callback redirect; returning null tells
        // Struts the response has been handled.
        BasicLoginActionForm lf = (BasicLoginActionForm)actionform;
        if (lf.isAuth()) {
            callback(response, lf);
            return null;
        } else
            return mapping.findForward("view");
    }

    
    private void callback(HttpServletResponse response, BasicLoginActionForm lf)
        throws Exception {
        
        ServletContext sc = getServlet().getServletContext();
        // A missing AuthKey aborts here; when reached from login, this becomes a failed login
        // through its catch block.
        String key = sc.getInitParameter("AuthKey");
        if (key == null)
            throw new Exception("AuthKey is not set");
        DESEncrypter encrypter = new DESEncrypter(key);
        
        // Both encrypted values are URL-encoded so they survive intact as query parameters of the
        // redirect.
        response.sendRedirect(lf.getRefer() + "/__callback.do" +  
                "?user=" + URLEncoder.encode(encrypter.encrypt(lf.getUser()), "UTF-8") +
                "&roles=" + URLEncoder.encode(encrypter.encrypt(lf.getRoles()), "UTF-8"));

    }

    /**
     * A fresh Auth instance is created reflectively on each call, so the named class needs a
     * public no-argument constructor.
     */
    private String getUserRoles(String user, String pass) throws Exception {

        
        ServletContext sc = getServlet().getServletContext();
        String className = sc.getInitParameter("AuthImpl");
        Class c = Class.forName(className);
        Auth a = (Auth)c.newInstance();
        return a.getUserRoles(user, pass);        
    }
    
    public ActionForward login(ActionMapping mapping,
                               ActionForm actionform,
                               HttpServletRequest request,
                               HttpServletResponse response)
            throws Exception {

        BasicLoginActionForm lf = (BasicLoginActionForm)actionform;
        try {
            // Set before the lookup; the catch below resets it if the role lookup or the redirect
            // throws.
            lf.setAuth(true);
            lf.setRoles(getUserRoles(lf.getUser(), lf.getPass()));
            callback(response, lf);
            return null;
        } catch (Exception e) {
            log.error(e);
            lf.setAuth(false);
            return mapping.findForward("view");
        }
    }
}
