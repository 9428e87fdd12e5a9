/*
 * Callbacks a login flow reports: success with the User, showing and hiding progress, and an error
 * message.
 */
package norbevik.www.atdesk.view.view;

import norbevik.www.atdesk.model.bean.User;

public interface LoginView {
    void loginSuccess(User user);

    void showProgress();

    void dismissProgress();

    void showError(String s);
}
