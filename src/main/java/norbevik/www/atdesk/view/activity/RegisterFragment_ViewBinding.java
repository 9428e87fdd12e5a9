/*
 * Wires RegisterFragment's views when ButterKnife.bind runs. It looks up the two edit texts and
 * the admin radio button by id, and fails if any is absent or of another type. Clicks on
 * btn_register reach onViewClicked through a debouncing listener. unbind reverses all of this
 * once, nulling the fields and the click listener.
 */
package norbevik.www.atdesk.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import norbevik.www.atdesk.R;

public class RegisterFragment_ViewBinding implements Unbinder {
  private RegisterFragment target;

  private View btnRegisterView;

  @UiThread
  public RegisterFragment_ViewBinding(final RegisterFragment target, View source) {
    this.target = target;

    View view;
    target.etRegisterName = Utils.findRequiredViewAsType(source, R.id.et_register_name, "field 'etRegisterName'", EditText.class);
    target.etRegisterPassword = Utils.findRequiredViewAsType(source, R.id.et_register_password, "field 'etRegisterPassword'", EditText.class);
    target.rbAdmin = Utils.findRequiredViewAsType(source, R.id.rb_admin, "field 'rbAdmin'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'onViewClicked'");
    btnRegisterView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that comes right after another, so a
    // double tap registers once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterFragment target = this.target;
    // A second unbind throws, since the first clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etRegisterName = null;
    target.etRegisterPassword = null;
    target.rbAdmin = null;

    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
  }
}
