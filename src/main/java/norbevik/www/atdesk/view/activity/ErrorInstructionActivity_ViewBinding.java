/*
 * Binds ErrorInstructionActivity to its layout. It finds the close icon and the error text under a
 * root view, stores them in the activity's fields, and routes debounced clicks on the icon to
 * onViewClicked. unbind clears those fields and the listener, and throws if run a second time.
 */
package norbevik.www.atdesk.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import norbevik.www.atdesk.R;
import norbevik.www.atdesk.ui.AppTextView;

public class ErrorInstructionActivity_ViewBinding implements Unbinder {
  private ErrorInstructionActivity target;

  /**
   * Kept so unbind can detach the close icon's listener.
   */
  private View view2131296448;

  @UiThread
  public ErrorInstructionActivity_ViewBinding(ErrorInstructionActivity target) {
    // With no root given, lookups start from the window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ErrorInstructionActivity_ViewBinding(final ErrorInstructionActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.im_close, "field 'imClose' and method 'onViewClicked'");
    target.imClose = Utils.castView(view, R.id.im_close, "field 'imClose'", ImageView.class);
    view2131296448 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", AppTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ErrorInstructionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imClose = null;
    target.tvError = null;

    view2131296448.setOnClickListener(null);
    view2131296448 = null;
  }
}
