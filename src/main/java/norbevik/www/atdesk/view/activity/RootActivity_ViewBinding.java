/*
 * Connects RootActivity's floatButton, listDevices and tvShow to views found by id under a root
 * view, and routes clicks on the floating button to onViewClicked. unbind reverses all of this
 * once.
 */
package norbevik.www.atdesk.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import norbevik.www.atdesk.R;

public class RootActivity_ViewBinding implements Unbinder {
  private RootActivity target;

  private View view2131296433;

  @UiThread
  public RootActivity_ViewBinding(RootActivity target) {
    // Searches from the window's decor view, so the content view must already be set; a missing id
    // makes findRequiredView throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RootActivity_ViewBinding(final RootActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.floatButton, "field 'floatButton' and method 'onViewClicked'");
    target.floatButton = Utils.castView(view, R.id.floatButton, "field 'floatButton'", FloatingActionButton.class);
    // The button is kept so that unbind can detach its click listener.
    view2131296433 = view;
    // The debouncing listener drops rapid repeat clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.listDevices = Utils.findRequiredViewAsType(source, R.id.list_devices, "field 'listDevices'", RecyclerView.class);
    target.tvShow = Utils.findRequiredViewAsType(source, R.id.tv_show, "field 'tvShow'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RootActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.floatButton = null;
    target.listDevices = null;
    target.tvShow = null;

    view2131296433.setOnClickListener(null);
    view2131296433 = null;
  }
}
