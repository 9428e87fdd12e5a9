/*
 * Callbacks for registration: success with an id, progress toggling, and a failure message.
 */
package norbevik.www.atdesk.view.view;

public interface RegisterView {

    void registerSuccess(String id);

    void showProgress();

    void dismissProgress();

    void registerFail(String s);
}
