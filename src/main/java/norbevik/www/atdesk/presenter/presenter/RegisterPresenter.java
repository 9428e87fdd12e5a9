/*
 * Combines the register command with the callbacks a registration model uses to report start, a
 * result message and finish.
 */
package norbevik.www.atdesk.presenter.presenter;

import norbevik.www.atdesk.model.bean.User;

public interface RegisterPresenter {
    void register(User user);
    void registerSuccess(String message);
    void registerFail(String message);

    void registerStart();
    void registerFinished();


}
