/*
 * Connects RootOperationActivity's toolbar, shadow, image, group-name text, four image buttons and
 * list fields to views found by id under a root view. No click listeners are attached here, so
 * unbind only clears those fields.
 */
package norbevik.www.atdesk.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import norbevik.www.atdesk.R;

public class RootOperationActivity_ViewBinding implements Unbinder {
  private RootOperationActivity target;

  @UiThread
  public RootOperationActivity_ViewBinding(RootOperationActivity target) {
    // Searches from the window's decor view, so it works only after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RootOperationActivity_ViewBinding(RootOperationActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // shadow is bound as a plain View; the other fields are cast to their declared types.
    target.shadow = Utils.findRequiredView(source, R.id.shadow, "field 'shadow'");
    target.imgShow = Utils.findRequiredViewAsType(source, R.id.img_show, "field 'imgShow'", ImageView.class);
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
    // The up, down, run2place and init buttons are bound only as fields; any click handling has to
    // be set up elsewhere.
    target.btnUp = Utils.findRequiredViewAsType(source, R.id.btn_up, "field 'btnUp'", ImageButton.class);
    target.btnDown = Utils.findRequiredViewAsType(source, R.id.btn_down, "field 'btnDown'", ImageButton.class);
    target.imgRun2place = Utils.findRequiredViewAsType(source, R.id.img_run2place, "field 'imgRun2place'", ImageButton.class);
    target.imgInit = Utils.findRequiredViewAsType(source, R.id.img_init, "field 'imgInit'", ImageButton.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RootOperationActivity target = this.target;
    // A repeated unbind call fails fast with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each bound field so the activity no longer refers to its views.
    target.toolbar = null;
    target.shadow = null;
    target.imgShow = null;
    target.tvGroupName = null;
    target.btnUp = null;
    target.btnDown = null;
    target.imgRun2place = null;
    target.imgInit = null;
    target.recycler = null;
  }
}
