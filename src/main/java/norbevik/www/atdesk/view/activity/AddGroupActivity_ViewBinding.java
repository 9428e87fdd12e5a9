/*
 * Looks up the activity's views by id in the given root view and stores them in its fields. A view
 * that is not found makes the lookup throw an error that names the field. Both buttons are wired
 * to onViewClicked through a debouncing click listener. unbind clears the fields and listeners and
 * throws if it is called twice.
 */
package norbevik.www.atdesk.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import norbevik.www.atdesk.R;
import norbevik.www.atdesk.ui.AppButton;

public class AddGroupActivity_ViewBinding implements Unbinder {
  private AddGroupActivity target;

  private View btnAddToGroupView;
  private View btnCheckAllView;

  @UiThread
  public AddGroupActivity_ViewBinding(AddGroupActivity target) {
    // This uses the window's decor view as the root for all view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddGroupActivity_ViewBinding(final AddGroupActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.shadow = Utils.findRequiredView(source, R.id.shadow, "field 'shadow'");
    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'imgLogo'", ImageView.class);
    target.tvShow = Utils.findRequiredViewAsType(source, R.id.tv_show, "field 'tvShow'", TextView.class);
    // The same view is kept in btnAddToGroupView so that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.btn_add_to_group, "field 'btnAddToGroup' and method 'onViewClicked'");
    target.btnAddToGroup = Utils.castView(view, R.id.btn_add_to_group, "field 'btnAddToGroup'", Button.class);
    btnAddToGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_checkAll, "field 'btnCheckAll' and method 'onViewClicked'");
    target.btnCheckAll = Utils.castView(view, R.id.btn_checkAll, "field 'btnCheckAll'", AppButton.class);
    btnCheckAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddGroupActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing the
    // bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.shadow = null;
    target.imgLogo = null;
    target.tvShow = null;
    target.btnAddToGroup = null;
    target.recycler = null;
    target.btnCheckAll = null;

    btnAddToGroupView.setOnClickListener(null);
    btnAddToGroupView = null;
    btnCheckAllView.setOnClickListener(null);
    btnCheckAllView = null;
  }
}
