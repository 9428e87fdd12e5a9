/*
 * Binds HealthCoordinateActivity's five chart and label fields to views found under a root view.
 * Every lookup is required, so a layout missing one of these ids makes the constructor throw. No
 * click listeners are set, so unbind only clears the target reference and the five fields, and it
 * throws if called a second time.
 */
package norbevik.www.atdesk.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import norbevik.www.atdesk.R;
import norbevik.www.atdesk.ui.AppTextView;
import norbevik.www.atdesk.view.view.CoordinateView;
import norbevik.www.atdesk.view.view.VerticalCoordinateView;

public class HealthCoordinateActivity_ViewBinding implements Unbinder {
  private HealthCoordinateActivity target;

  @UiThread
  public HealthCoordinateActivity_ViewBinding(HealthCoordinateActivity target) {
    // Without a root, searching starts at the window's decor view, so setContentView must already
    // have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HealthCoordinateActivity_ViewBinding(HealthCoordinateActivity target, View source) {
    this.target = target;

    target.coordinatorCals = Utils.findRequiredViewAsType(source, R.id.coordinator_cals, "field 'coordinatorCals'", CoordinateView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", AppTextView.class);
    target.coordinatorTime = Utils.findRequiredViewAsType(source, R.id.coordinator_time, "field 'coordinatorTime'", CoordinateView.class);
    target.verticalCoordinatorCal = Utils.findRequiredViewAsType(source, R.id.vertical_coordinator_cal, "field 'verticalCoordinatorCal'", VerticalCoordinateView.class);
    target.verticalCoordinatorTime = Utils.findRequiredViewAsType(source, R.id.vertical_coordinator_time, "field 'verticalCoordinatorTime'", VerticalCoordinateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthCoordinateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind hits the check above instead of nulling
    // fields again.
    this.target = null;

    target.coordinatorCals = null;
    target.tvTime = null;
    target.coordinatorTime = null;
    target.verticalCoordinatorCal = null;
    target.verticalCoordinatorTime = null;
  }
}
