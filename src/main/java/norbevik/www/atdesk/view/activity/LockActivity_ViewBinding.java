/*
 * Finds the SwipeButton by id for LockActivity, searching from the decor view by default, and
 * clears it on unbind. A missing or wrongly typed view throws, and a second unbind throws
 * IllegalStateException because target is nulled first.
 */
package norbevik.www.atdesk.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ebanx.swipebtn.SwipeButton;

import norbevik.www.atdesk.R;

public class LockActivity_ViewBinding implements Unbinder {
  private LockActivity target;

  @UiThread
  public LockActivity_ViewBinding(LockActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LockActivity_ViewBinding(LockActivity target, View source) {
    this.target = target;

    target.swipeNoState = Utils.findRequiredViewAsType(source, R.id.swipeNoState, "field 'swipeNoState'", SwipeButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LockActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeNoState = null;
  }
}
