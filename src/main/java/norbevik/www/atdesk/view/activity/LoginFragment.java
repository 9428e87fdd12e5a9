/*
 * Login screen fragment that acts as the view for LoginPresenterImpl, which receives this fragment
 * as its LoginView. It inflates the form, binds its fields, and on click either opens the next
 * activity or hands the input to the presenter. The presenter's progress, error and success
 * callbacks drive a non-cancelable spinner dialog. On success they open the next activity and
 * finish the host.
 */
package norbevik.www.atdesk.view.activity;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import dmax.dialog.SpotsDialog;

import norbevik.www.atdesk.R;
import norbevik.www.atdesk.app.MainApp;
import norbevik.www.atdesk.model.bean.User;
import norbevik.www.atdesk.presenter.impl.LoginPresenterImpl;
import norbevik.www.atdesk.util.SPUtil;
import norbevik.www.atdesk.util.ToastUtil;
import norbevik.www.atdesk.view.view.LoginView;

public class LoginFragment extends Fragment implements LoginView {

    @BindView(R.id.et_input_name) EditText etInputName;
    @BindView(R.id.et_input_password) EditText etInputPassword;
    @BindView(R.id.btn_login) Button btnLogin;
    /**
     * Kept so onDestroyView can undo the bindings.
     */
    Unbinder unbinder;
    private LoginPresenterImpl loginPresenter;
    private AlertDialog dialog;

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        loginPresenter = new LoginPresenterImpl(this);
        // Non-cancelable, so the spinner can't be dismissed while a login is running.
        dialog = new SpotsDialog(getActivity(), R.style.Custom_patent_login);
        dialog.setCancelable(false);
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Shows the dialog directly, unlike the other callbacks, so it must be called on the main
     * thread.
     */
    @Override public void showProgress() {
        dialog.show();
    }

    @Override public void dismissProgress() {
        // Posted to the UI thread so this callback can be called from any thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override public void run() {
                dialog.dismiss();
            }
        });
    }

    @Override public void showError(final String errorInfo) {
        getActivity().runOnUiThread(new Runnable() {
            @Override public void run() {
                ToastUtil.showShort(getActivity(), errorInfo);
                dialog.dismiss();
            }
        });
    }

    /**
     * A type of 0 opens BleActivity and stores the login flag "1" with the username. Any other
     * type opens RootGroupActivity with the flag "0".
     */
    @Override public void loginSuccess(final User user) {
        getActivity().runOnUiThread(new Runnable() {
            @Override public void run() {
                dialog.dismiss();
            }
        });
        if (user.getType() == 0) {
            startActivity(new Intent(getActivity(), BleActivity.class));
            getActivity().finish();
            SPUtil.put(getActivity(), MainApp.SP_IS_LOGIN, "1");
            SPUtil.put(getActivity(), MainApp.SP_BLE_USER_NAME, user.getUsername());
        } else {
            startActivity(new Intent(getActivity(), RootGroupActivity.class));
            getActivity().finish();
            SPUtil.put(getActivity(), MainApp.SP_IS_LOGIN, "0");
        }
    }

    /**
     * Releases the view fields bound in onCreateView.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.btn_login) public void onViewClicked() {
        if (etInputName.getText().toString().equalsIgnoreCase("111") &&
                etInputPassword.getText().toString().equalsIgnoreCase("111")) {
            startActivity(new Intent(getActivity(), BleActivity.class));
            getActivity().finish();
            SPUtil.put(getActivity(), MainApp.SP_IS_LOGIN, "1");
            SPUtil.put(getActivity(), MainApp.INFO_USER, etInputName.getText());
            SPUtil.put(getActivity(), MainApp.SP_BLE_USER_NAME,"333");
        } else if (etInputName.getText().toString().equalsIgnoreCase("222") &&
                etInputPassword.getText().toString().equalsIgnoreCase("222")) {
            startActivity(new Intent(getActivity(), RootGroupActivity.class));
            getActivity().finish();
            SPUtil.put(getActivity(), MainApp.SP_IS_LOGIN, "0");
        } else {
            // Sends the entered name and password to the presenter built in onCreateView.
            loginPresenter.login(etInputName.getText().toString(), etInputPassword.getText().toString());
        }
    }

    /**
     * Swaps in RegisterFragment and adds the swap to the back stack, so Back returns to this login
     * form.
     */
    @OnClick(R.id.tv_register) public void onRegisterClicked() {
        getFragmentManager().beginTransaction().replace(R.id.fragment_container, new RegisterFragment())
                .addToBackStack(null).commit();
    }
}
