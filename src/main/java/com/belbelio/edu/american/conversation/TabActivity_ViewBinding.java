/*
 * Finds the four required views of a TabActivity and stores them in the activity's fields, then
 * clears them again on unbind. The one-argument constructor searches the window's decor view.
 * unbind may run only once; a second call throws.
 */
package com.belbelio.edu.american.conversation;

import android.view.View;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class TabActivity_ViewBinding implements Unbinder {
  private TabActivity target;

  public TabActivity_ViewBinding(TabActivity target) {
    // The decor view is the window's root, so this form finds the views only after the activity's
    // content view is set. A missing id or a wrong view type throws.
    this(target, target.getWindow().getDecorView());
  }

  public TabActivity_ViewBinding(TabActivity target, View source) {
    this.target = target;

    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.drawerList = Utils.findRequiredViewAsType(source, R.id.drawer_list, "field 'drawerList'", ListView.class);
  }

  @Override
  public void unbind() {
    TabActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields makes any later unbind call fail at the check
    // above.
    this.target = null;

    target.drawerLayout = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.drawerList = null;
  }
}
