/*
 * Callbacks for registration: success with a message, progress toggling, and a failure message.
 */
package norbevik.www.atdesk.view.view;

public interface RegisterView {

    void registerSuccess(String message);

    void showProgress();

    void dismissProgress();

    void registerFail(String message);
}
