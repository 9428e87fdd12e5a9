/*
 * Drives registration: register hands the User to RegisterModelImpl. The model reports back
 * through registerStart, registerSuccess or registerFail, and registerFinished. Start and finish
 * show and hide the view's progress indicator, and the result message is passed to the
 * RegisterView.
 */
package norbevik.www.atdesk.presenter.impl;

import norbevik.www.atdesk.model.bean.User;
import norbevik.www.atdesk.model.impl.RegisterModelImpl;
import norbevik.www.atdesk.presenter.presenter.RegisterPresenter;
import norbevik.www.atdesk.view.view.RegisterView;

public class RegisterPresenterImpl implements RegisterPresenter {

    private RegisterView mRegisterView;
    private RegisterModelImpl mRegisterModelImpl;

    public RegisterPresenterImpl(RegisterView registerView) {
        mRegisterView = registerView;
        mRegisterModelImpl = new RegisterModelImpl(this);
    }

    @Override
    public void register(User user) {
        mRegisterModelImpl.register(user);
    }

    @Override
    public void registerSuccess(String message) {
        // The message from the model reaches the view unchanged.
        mRegisterView.registerSuccess(message);
    }

    @Override
    public void registerFail(String message) {
        mRegisterView.registerFail(message);
    }

    @Override
    public void registerStart() {
        mRegisterView.showProgress();
    }

    @Override
    public void registerFinished() {
        mRegisterView.dismissProgress();
    }
}
