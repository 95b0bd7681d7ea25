/*
 * Sample-package form that reuses BasicLoginActionForm unchanged.
 */
package sample;

import SSO.BasicLoginActionForm;

public class LoginActionForm extends BasicLoginActionForm {


}
