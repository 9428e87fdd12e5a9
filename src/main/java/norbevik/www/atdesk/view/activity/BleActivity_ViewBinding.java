/*
 * Connects a BleActivity to its layout views. The constructor looks up each required view under a
 * root view and stores it in the activity's fields. It also attaches debounced click listeners to
 * the last-connected-device card and the scan icon, and both listeners forward the clicked view to
 * the activity's onViewClicked. unbind reverses all of this and may run only once per binding,
 * after which the activity's view fields are null.
 */
package norbevik.www.atdesk.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import norbevik.www.atdesk.R;

public class BleActivity_ViewBinding implements Unbinder {
  private BleActivity target;

  /**
   * Keeps the card view whose click listener is set below, so unbind can remove that listener
   * later.
   */
  private View view2131296334;

  /**
   * Keeps the scan icon view for the same reason.
   */
  private View view2131296455;

  @UiThread
  public BleActivity_ViewBinding(BleActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BleActivity_ViewBinding(final BleActivity target, View source) {
    this.target = target;

    View view;
    target.bleRecycler = Utils.findRequiredViewAsType(source, R.id.ble_recycler, "field 'bleRecycler'", RecyclerView.class);
    target.imLogo = Utils.findRequiredViewAsType(source, R.id.im_logo, "field 'imLogo'", ImageView.class);
    target.tvLastConnectDevice = Utils.findRequiredViewAsType(source, R.id.tv_last_connect_device, "field 'tvLastConnectDevice'", TextView.class);
    target.tvLastConnectDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_last_connect_device_name, "field 'tvLastConnectDeviceName'", TextView.class);
    // Looked up once as a plain View because the same object serves both the field and the click
    // listener; castView then checks that it is a CardView and reports the quoted field name if it
    // is not.
    view = Utils.findRequiredView(source, R.id.cd_last_connect_device, "field 'cdLastConnectDevice' and method 'onViewClicked'");
    target.cdLastConnectDevice = Utils.castView(view, R.id.cd_last_connect_device, "field 'cdLastConnectDevice'", CardView.class);
    view2131296334 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view on, so the single handler can tell the card and the scan icon
        // apart by id.
        target.onViewClicked(p0);
      }
    });
    target.tvNewConnectDevice = Utils.findRequiredViewAsType(source, R.id.tv_new_connect_device, "field 'tvNewConnectDevice'", TextView.class);
    target.swRefresh = Utils.findRequiredViewAsType(source, R.id.swRefresh, "field 'swRefresh'", SwipeRefreshLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.shadow = Utils.findRequiredView(source, R.id.shadow, "field 'shadow'");
    view = Utils.findRequiredView(source, R.id.im_scan, "field 'imScan' and method 'onViewClicked'");
    target.imScan = Utils.castView(view, R.id.im_scan, "field 'imScan'", ImageView.class);
    view2131296455 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BleActivity target = this.target;
    // A second unbind call throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bleRecycler = null;
    target.imLogo = null;
    target.tvLastConnectDevice = null;
    target.tvLastConnectDeviceName = null;
    target.cdLastConnectDevice = null;
    target.tvNewConnectDevice = null;
    target.swRefresh = null;
    target.toolbar = null;
    target.shadow = null;
    target.imScan = null;

    // Removing the listeners drops the anonymous objects that hold the activity, so these views no
    // longer keep it reachable.
    view2131296334.setOnClickListener(null);
    view2131296334 = null;
    view2131296455.setOnClickListener(null);
    view2131296455 = null;
  }
}
