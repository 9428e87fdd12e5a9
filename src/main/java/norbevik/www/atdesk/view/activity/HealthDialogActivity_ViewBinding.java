/*
 * Connects HealthDialogActivity's two RecyclerView fields and its AppTextView to views found by
 * id, and clears them again on unbind. The one-argument constructor searches from the window's
 * decor view. Each lookup throws when the id is absent or the view has another type. unbind nulls
 * target first, so a second call throws IllegalStateException.
 */
package norbevik.www.atdesk.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import norbevik.www.atdesk.R;
import norbevik.www.atdesk.ui.AppTextView;

public class HealthDialogActivity_ViewBinding implements Unbinder {
  private HealthDialogActivity target;

  @UiThread
  public HealthDialogActivity_ViewBinding(HealthDialogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HealthDialogActivity_ViewBinding(HealthDialogActivity target, View source) {
    this.target = target;

    target.calsRecycler = Utils.findRequiredViewAsType(source, R.id.cals_recycler, "field 'calsRecycler'", RecyclerView.class);
    target.standRecycler = Utils.findRequiredViewAsType(source, R.id.stand_recycler, "field 'standRecycler'", RecyclerView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", AppTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthDialogActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.calsRecycler = null;
    target.standRecycler = null;
    target.tvTime = null;
  }
}
