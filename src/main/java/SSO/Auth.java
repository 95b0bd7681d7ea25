/*
 * Contract for pluggable credential checks that return a user's roles or throw.
 */
package SSO;

public interface Auth {
	public String getUserRoles(String user, String pass) throws Exception;
}
