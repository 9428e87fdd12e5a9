/*
 * The register screen, shown in MainActivity's fragment container over the login screen: posts the
 * user name, password and type (0 desk user, 1 admin) through RegisterPresenterImpl and goes back
 * to the login screen once the server has registered the user.
 */
package norbevik.www.atdesk.view.activity;

import android.app.AlertDialog;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import dmax.dialog.SpotsDialog;

import norbevik.www.atdesk.R;
import norbevik.www.atdesk.model.bean.User;
import norbevik.www.atdesk.presenter.impl.RegisterPresenterImpl;
import norbevik.www.atdesk.util.ToastUtil;
import norbevik.www.atdesk.view.view.RegisterView;

/**
 * Implements RegisterView so RegisterPresenterImpl can report back. dismissProgress, registerFail
 * and registerSuccess post their work with runOnUiThread, so they can be called from any thread.
 * showProgress does not post, so it must run on the main thread.
 */
public class RegisterFragment extends Fragment implements RegisterView {

    @BindView(R.id.et_register_name) EditText etRegisterName;
    @BindView(R.id.et_register_password) EditText etRegisterPassword;
    @BindView(R.id.rb_admin) RadioButton rbAdmin;
    Unbinder unbinder;
    /**
     * Both are made anew in onCreateView, so each recreated view gets its own presenter and
     * dialog.
     */
    private RegisterPresenterImpl registerPresenter;
    private AlertDialog dialog;

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        registerPresenter = new RegisterPresenterImpl(this);
        dialog = new SpotsDialog(getActivity(), R.style.Custom_patent_jiazai);
        // Back presses and outside touches cannot cancel the dialog, so it stays up until a result
        // or dismissProgress closes it.
        dialog.setCancelable(false);
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        // Fills the annotated fields and hooks the register click through
        // RegisterFragment_ViewBinding. The returned Unbinder is kept so onDestroyView can clear
        // them.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override public void showProgress() {
        dialog.show();
    }

    @Override public void dismissProgress() {
        getActivity().runOnUiThread(new Runnable() {
            @Override public void run() {
                dialog.dismiss();
            }
        });
    }

    @Override public void registerFail(final String message) {
        getActivity().runOnUiThread(new Runnable() {
            @Override public void run() {
                ToastUtil.showShort(getActivity(), message);
                dialog.dismiss();
            }
        });
    }

    @Override public void registerSuccess(final String message) {
        getActivity().runOnUiThread(new Runnable() {
            @Override public void run() {
                ToastUtil.showShort(getActivity(), message);
                dialog.dismiss();
                // Undoes the last back-stack transaction, which returns to the login screen when
                // this fragment was pushed over it.
                getFragmentManager().popBackStack();
            }
        });
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Drops the bound views so the fragment holds none after its view is gone.
        unbinder.unbind();
    }

    @OnClick(R.id.btn_register) public void onViewClicked() {
        User user = new User();
        user.setUsername(etRegisterName.getText().toString());
        user.setPassword(etRegisterPassword.getText().toString());
        // An unchecked admin button means type 0, a desk user.
        user.setType(rbAdmin.isChecked() ? 1 : 0);
        // The name and password go to the presenter as typed, without trimming.
        registerPresenter.register(user);
    }
}
