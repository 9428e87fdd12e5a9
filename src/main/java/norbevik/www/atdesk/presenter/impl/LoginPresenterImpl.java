/*
 * Runs a login by passing the account and password to LoginModelImpl, which reports back through
 * the LoginPresenter callbacks. onStart and onFinished bracket the attempt with a progress
 * indicator, and onSuccess or onFailed carries the outcome to the LoginView.
 */
package norbevik.www.atdesk.presenter.impl;

import norbevik.www.atdesk.model.bean.User;
import norbevik.www.atdesk.model.impl.LoginModelImpl;
import norbevik.www.atdesk.presenter.presenter.LoginPresenter;
import norbevik.www.atdesk.view.view.LoginView;

public class LoginPresenterImpl implements LoginPresenter {

    private LoginView loginView;
    private LoginModelImpl loginModelImpl;

    public LoginPresenterImpl(LoginView loginView) {
        this.loginView = loginView;
        loginModelImpl = new LoginModelImpl(this);
    }

    public void login(String account, String password) {
        loginModelImpl.login(account,password);
    }

    @Override
    public void onSuccess(User user) {
        loginView.loginSuccess(user);
    }

    @Override
    public void onFailed(String reason) {
        // The reason string from the model is shown exactly as given.
        loginView.showError(reason);
    }

    @Override
    public void onStart() {
        loginView.showProgress();
    }

    @Override
    public void onFinished() {
        loginView.dismissProgress();
    }
}
