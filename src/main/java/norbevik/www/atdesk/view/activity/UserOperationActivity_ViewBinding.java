/*
 * Connects a UserOperationActivity to user_operate_layout. The constructor looks up each required
 * view under a root view and stores it in the activity's fields, and gives the drawer entries, the
 * health buttons and the lock, error, menu and user icons debounced click listeners that all
 * forward the clicked view to the activity's onViewClicked. unbind reverses this and may run only
 * once per binding.
 */
package norbevik.www.atdesk.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import norbevik.www.atdesk.R;
import norbevik.www.atdesk.ui.AppButton;
import norbevik.www.atdesk.ui.AppTextView;

public class UserOperationActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private UserOperationActivity target;

  /**
   * These fields hold only the views that get a click listener, 23 in all, so that unbind can
   * remove each listener again; views with no listener are not kept here.
   */
  private View view2131165515;
  private View view2131165514;
  private View view2131165513;
  private View view2131165488;
  private View view2131165478;
  private View view2131165504;
  private View view2131165485;
  private View view2131165509;
  private View view2131165480;
  private View view2131165516;
  private View view2131165518;
  private View view2131165500;
  private View view2131165519;
  private View view2131165505;
  private View view2131165517;
  private View view2131165507;
  private View view2131165520;
  private View view2131165498;
  private View view2131165499;
  private View view2131165501;
  private View view2131165502;
  private View view2131165503;
  private View view2131165510;

  /**
   * Searches from the window's decor view, so ids are found anywhere in the window, drawer
   * included; call it only after setContentView, or every required lookup fails.
   */
  @UiThread
  public UserOperationActivity_ViewBinding(UserOperationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in the order written; the first missing id or wrong view type throws, and fields
   * bound before it stay set on the activity.
   */
  @UiThread
  public UserOperationActivity_ViewBinding(final UserOperationActivity target, View source) {
    this.target = target;

    // A single local is reused for every clickable view: it is found untyped, cast into the
    // activity field, then kept in a view field and given a listener.
    View view;
    // findRequiredViewAsType looks up the id and casts in one step; the description string is used
    // in the exception message when the view is missing or has another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvShowHeight = Utils.findRequiredViewAsType(source, R.id.tv_show_height, "field 'tvShowHeight'", TextView.class);
    target.btnMemory1 = Utils.findRequiredViewAsType(source, R.id.btn_memory1, "field 'btnMemory1'", Button.class);
    target.btnMemory2 = Utils.findRequiredViewAsType(source, R.id.btn_memory2, "field 'btnMemory2'", Button.class);
    target.btnUp = Utils.findRequiredViewAsType(source, R.id.btn_up, "field 'btnUp'", ImageButton.class);
    target.btnDown = Utils.findRequiredViewAsType(source, R.id.btn_down, "field 'btnDown'", ImageButton.class);
    target.btnInit = Utils.findRequiredViewAsType(source, R.id.btn_init, "field 'btnInit'", ImageButton.class);
    target.btnMemory3 = Utils.findRequiredViewAsType(source, R.id.btn_memory3, "field 'btnMemory3'", Button.class);
    target.btnMemory4 = Utils.findRequiredViewAsType(source, R.id.btn_memory4, "field 'btnMemory4'", Button.class);
    target.tvBleName = Utils.findRequiredViewAsType(source, R.id.tv_ble_name, "field 'tvBleName'", TextView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.desk02 = Utils.findRequiredViewAsType(source, R.id.desk_02, "field 'desk02'", ImageView.class);
    target.imageView5 = Utils.findRequiredViewAsType(source, R.id.imageView5, "field 'imageView5'", ImageView.class);
    target.tvWrong = Utils.findRequiredViewAsType(source, R.id.tv_wrong, "field 'tvWrong'", TextView.class);
    target.constraint = Utils.findRequiredViewAsType(source, R.id.constraint, "field 'constraint'", PercentRelativeLayout.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
    // For clickable views the lookup and the cast are split, so the untyped View can be stored for
    // unbind; the description names both the field and onViewClicked, so a failure points at both.
    view = Utils.findRequiredView(source, R.id.btn_health_month, "field 'btnHealthMonth' and method 'onViewClicked'");
    target.btnHealthMonth = Utils.castView(view, R.id.btn_health_month, "field 'btnHealthMonth'", Button.class);
    // The view is stored before its listener is set, so every view that has a listener is also one
    // unbind will clear.
    view2131165515 = view;
    // DebouncingOnClickListener drops repeated clicks that come too fast and calls doClick only
    // for the click it accepts.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener uses the final constructor parameter, not this.target, so it keeps working
        // even though unbind sets the field to null; unbind removes the listener at the same time.
        target.onViewClicked(p0);
      }
    });
    // The day, week and month buttons all call the same onViewClicked, so the activity must tell
    // them apart by the clicked view's id.
    view = Utils.findRequiredView(source, R.id.btn_health_week, "field 'btnHealthWeek' and method 'onViewClicked'");
    target.btnHealthWeek = Utils.castView(view, R.id.btn_health_week, "field 'btnHealthWeek'", Button.class);
    view2131165514 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_health_day, "field 'btnHealthDay' and method 'onViewClicked'");
    target.btnHealthDay = Utils.castView(view, R.id.btn_health_day, "field 'btnHealthDay'", Button.class);
    view2131165513 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three are bound with no listener and are not stored in a view field, so unbind only
    // sets them to null.
    target.imageView7 = Utils.findRequiredViewAsType(source, R.id.imageView7, "field 'imageView7'", ImageView.class);
    target.textView3 = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'textView3'", TextView.class);
    target.cardView2 = Utils.findRequiredViewAsType(source, R.id.cardView2, "field 'cardView2'", CardView.class);
    // imLock is cast to ImageButton, while imSelect and imUser are cast to ImageView; the layout
    // must use a matching class or the cast throws.
    view = Utils.findRequiredView(source, R.id.im_lock, "field 'imLock' and method 'onViewClicked'");
    target.imLock = Utils.castView(view, R.id.im_lock, "field 'imLock'", ImageButton.class);
    view2131165488 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.linearLeft = Utils.findRequiredViewAsType(source, R.id.linear_left, "field 'linearLeft'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.im_select, "field 'imSelect' and method 'onViewClicked'");
    target.imSelect = Utils.castView(view, R.id.im_select, "field 'imSelect'", ImageView.class);
    view2131165478 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The view at linear_right is cast to RelativeLayout, so the layout must declare a
    // RelativeLayout or a subclass there.
    target.linearRight = Utils.findRequiredViewAsType(source, R.id.linear_right, "field 'linearRight'", RelativeLayout.class);
    target.imageView2 = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'imageView2'", ImageView.class);
    // The click listener is set on the whole LinearLayout, so a tap anywhere inside it reaches
    // onViewClicked unless a child handles the click itself.
    view = Utils.findRequiredView(source, R.id.linear_one_click, "field 'linearOneClick' and method 'onViewClicked'");
    target.linearOneClick = Utils.castView(view, R.id.linear_one_click, "field 'linearOneClick'", LinearLayout.class);
    view2131165504 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_wrong, "field 'imWrong' and method 'onViewClicked'");
    target.imWrong = Utils.castView(view, R.id.im_wrong, "field 'imWrong'", ImageView.class);
    view2131165485 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Most drawer entries are cast to AppTextView; the speed, up/down, memory, gyro, unit and
    // height entries are LinearLayout rows, and quit is an AppButton.
    view = Utils.findRequiredView(source, R.id.menu_userinfo, "field 'menuUserinfo' and method 'onViewClicked'");
    target.menuUserinfo = Utils.castView(view, R.id.menu_userinfo, "field 'menuUserinfo'", AppTextView.class);
    view2131165509 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_user, "field 'imUser' and method 'onViewClicked'");
    target.imUser = Utils.castView(view, R.id.im_user, "field 'imUser'", ImageView.class);
    view2131165480 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvError is bound with no listener, between two clickable views; only the views stored in the
    // view fields get listeners.
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.menu_errorInfo, "field 'menuErrorInfo' and method 'onViewClicked'");
    target.menuErrorInfo = Utils.castView(view, R.id.menu_errorInfo, "field 'menuErrorInfo'", AppTextView.class);
    view2131165516 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_help, "field 'menuHelp' and method 'onViewClicked'");
    target.menuHelp = Utils.castView(view, R.id.menu_help, "field 'menuHelp'", AppTextView.class);
    view2131165518 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Like linearOneClick, this row is a LinearLayout, so the whole row takes the click.
    view = Utils.findRequiredView(source, R.id.menu_speedSetting, "field 'menuSpeedSetting' and method 'onViewClicked'");
    target.menuSpeedSetting = Utils.castView(view, R.id.menu_speedSetting, "field 'menuSpeedSetting'", LinearLayout.class);
    view2131165500 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_about, "field 'menuAbout' and method 'onViewClicked'");
    target.menuAbout = Utils.castView(view, R.id.menu_about, "field 'menuAbout'", AppTextView.class);
    view2131165519 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_deviceNameSetting, "field 'menuDeviceNameSetting' and method 'onViewClicked'");
    target.menuDeviceNameSetting = Utils.castView(view, R.id.menu_deviceNameSetting, "field 'menuDeviceNameSetting'", AppTextView.class);
    view2131165505 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_languageChoose, "field 'menuLanguageChoose' and method 'onViewClicked'");
    target.menuLanguageChoose = Utils.castView(view, R.id.menu_languageChoose, "field 'menuLanguageChoose'", AppTextView.class);
    view2131165517 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_quit, "field 'menuQuit' and method 'onViewClicked'");
    // menuQuit is the only view cast to AppButton; a layout with any other class at menu_quit
    // makes this cast throw.
    target.menuQuit = Utils.castView(view, R.id.menu_quit, "field 'menuQuit'", AppButton.class);
    view2131165507 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_Version, "field 'menuVersion' and method 'onViewClicked'");
    target.menuVersion = Utils.castView(view, R.id.menu_Version, "field 'menuVersion'", AppTextView.class);
    view2131165520 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These five drawer rows are bound one after another, and each gets its own listener and its
    // own view field for unbind.
    view = Utils.findRequiredView(source, R.id.menu_upDownSetting, "field 'menuUpDownSetting' and method 'onViewClicked'");
    target.menuUpDownSetting = Utils.castView(view, R.id.menu_upDownSetting, "field 'menuUpDownSetting'", LinearLayout.class);
    view2131165498 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_memorySetting, "field 'menuMemorySetting' and method 'onViewClicked'");
    target.menuMemorySetting = Utils.castView(view, R.id.menu_memorySetting, "field 'menuMemorySetting'", LinearLayout.class);
    view2131165499 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_GyroSetting, "field 'menuGyroSetting' and method 'onViewClicked'");
    target.menuGyroSetting = Utils.castView(view, R.id.menu_GyroSetting, "field 'menuGyroSetting'", LinearLayout.class);
    view2131165501 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_kilo_mile_change, "field 'menuKiloMileChange' and method 'onViewClicked'");
    target.menuKiloMileChange = Utils.castView(view, R.id.menu_kilo_mile_change, "field 'menuKiloMileChange'", LinearLayout.class);
    view2131165502 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_Correction_Height, "field 'menuCorrectionHeight' and method 'onViewClicked'");
    target.menuCorrectionHeight = Utils.castView(view, R.id.menu_Correction_Height, "field 'menuCorrectionHeight'", LinearLayout.class);
    view2131165503 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // menuHealth is the last clickable view, and its listener sends clicks to onViewClicked like
    // all the others.
    view = Utils.findRequiredView(source, R.id.menu_health, "field 'menuHealth' and method 'onViewClicked'");
    target.menuHealth = Utils.castView(view, R.id.menu_health, "field 'menuHealth'", AppTextView.class);
    view2131165510 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The last two lookups have no listener; once they succeed, every required field of the
    // activity has been set.
    target.tvWrongText = Utils.findRequiredViewAsType(source, R.id.tv_wrong_text, "field 'tvWrongText'", AppTextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
  }

  /**
   * unbind clears in three stages: it checks and drops the target, sets every bound activity field
   * to null, then removes each listener and drops its view.
   */
  @Override
  @CallSuper
  public void unbind() {
    UserOperationActivity target = this.target;
    // A second call finds the field already null and throws instead of trying to clear again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is set to null before anything else, so a call made while clearing is in progress
    // also throws.
    this.target = null;

    // Clears all 48 fields set in the constructor, so the activity no longer holds these views;
    // code that reads them after unbind gets null.
    target.toolbar = null;
    target.tvShowHeight = null;
    target.btnMemory1 = null;
    target.btnMemory2 = null;
    target.btnUp = null;
    target.btnDown = null;
    target.btnInit = null;
    target.btnMemory3 = null;
    target.btnMemory4 = null;
    target.tvBleName = null;
    target.drawerLayout = null;
    target.desk02 = null;
    target.imageView5 = null;
    target.tvWrong = null;
    target.constraint = null;
    target.cardView = null;
    target.btnHealthMonth = null;
    target.btnHealthWeek = null;
    target.btnHealthDay = null;
    target.imageView7 = null;
    target.textView3 = null;
    target.cardView2 = null;
    target.imLock = null;
    target.linearLeft = null;
    target.imSelect = null;
    target.linearRight = null;
    target.imageView2 = null;
    target.linearOneClick = null;
    target.imWrong = null;
    target.menuUserinfo = null;
    target.imUser = null;
    target.tvError = null;
    target.menuErrorInfo = null;
    target.menuHelp = null;
    target.menuSpeedSetting = null;
    target.menuAbout = null;
    target.menuDeviceNameSetting = null;
    target.menuLanguageChoose = null;
    target.menuQuit = null;
    target.menuVersion = null;
    target.menuUpDownSetting = null;
    target.menuMemorySetting = null;
    target.menuGyroSetting = null;
    target.menuKiloMileChange = null;
    target.menuCorrectionHeight = null;
    target.menuHealth = null;
    target.tvWrongText = null;
    target.tvUnit = null;

    // Each listener holds the activity through the captured parameter, so it is removed from its
    // view to break that link, and only then is the view field set to null.
    view2131165515.setOnClickListener(null);
    view2131165515 = null;
    view2131165514.setOnClickListener(null);
    view2131165514 = null;
    view2131165513.setOnClickListener(null);
    view2131165513 = null;
    view2131165488.setOnClickListener(null);
    view2131165488 = null;
    view2131165478.setOnClickListener(null);
    view2131165478 = null;
    view2131165504.setOnClickListener(null);
    view2131165504 = null;
    view2131165485.setOnClickListener(null);
    view2131165485 = null;
    view2131165509.setOnClickListener(null);
    view2131165509 = null;
    view2131165480.setOnClickListener(null);
    view2131165480 = null;
    view2131165516.setOnClickListener(null);
    view2131165516 = null;
    view2131165518.setOnClickListener(null);
    view2131165518 = null;
    view2131165500.setOnClickListener(null);
    view2131165500 = null;
    view2131165519.setOnClickListener(null);
    view2131165519 = null;
    view2131165505.setOnClickListener(null);
    view2131165505 = null;
    view2131165517.setOnClickListener(null);
    view2131165517 = null;
    view2131165507.setOnClickListener(null);
    view2131165507 = null;
    view2131165520.setOnClickListener(null);
    view2131165520 = null;
    view2131165498.setOnClickListener(null);
    view2131165498 = null;
    view2131165499.setOnClickListener(null);
    view2131165499 = null;
    view2131165501.setOnClickListener(null);
    view2131165501 = null;
    view2131165502.setOnClickListener(null);
    view2131165502 = null;
    view2131165503.setOnClickListener(null);
    view2131165503 = null;
    // The 23 removals match the 23 setOnClickListener calls in the constructor; a view that gets a
    // listener must also be cleared here.
    view2131165510.setOnClickListener(null);
    view2131165510 = null;
  }
}
