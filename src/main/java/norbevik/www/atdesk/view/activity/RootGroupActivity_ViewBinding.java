/*
 * Connects RootGroupActivity's toolbar, logo, text, shadow, list and new-group button fields to
 * views found by id under a root view. Clicks on the new-group button go to onViewClicked, and
 * unbind clears the fields and that listener.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import norbevik.www.atdesk.R;

public class RootGroupActivity_ViewBinding implements Unbinder {
  private RootGroupActivity target;

  private View view2131296467;

  @UiThread
  public RootGroupActivity_ViewBinding(RootGroupActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RootGroupActivity_ViewBinding(final RootGroupActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'imgLogo'", ImageView.class);
    target.tvShow = Utils.findRequiredViewAsType(source, R.id.tv_show, "field 'tvShow'", TextView.class);
    // shadow is bound as a plain View with no type check.
    target.shadow = Utils.findRequiredView(source, R.id.shadow, "field 'shadow'");
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.imb_new_group, "field 'imbNewGroup' and method 'onViewClicked'");
    target.imbNewGroup = Utils.castView(view, R.id.imb_new_group, "field 'imbNewGroup'", ImageButton.class);
    // The button is kept so that unbind can remove its click listener.
    view2131296467 = view;
    // The debouncing listener ignores rapid repeat clicks on the new-group button.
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
    RootGroupActivity target = this.target;
    // Once the target has been cleared, another unbind call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.imgLogo = null;
    target.tvShow = null;
    target.shadow = null;
    target.recycler = null;
    target.imbNewGroup = null;

    // Detaches the listener so the button no longer refers to the activity.
    view2131296467.setOnClickListener(null);
    view2131296467 = null;
  }
}
