/*
 * Callbacks a login model uses to report start, success with a User, failure with a reason, and
 * finish.
 */
package norbevik.www.atdesk.presenter.presenter;

import norbevik.www.atdesk.model.bean.User;

public interface LoginPresenter {
    void onStart();
    void onSuccess(User user);
    void onFailed(String reason);
    void onFinished();
}
