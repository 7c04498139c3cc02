/*
 * Implements a by forwarding every call of a() to pager.dataSetChanged().
 */
package com.tencent.zebra.util;

import android.support.v4.view.a;

class PagerChangeNotifier
  implements a
{
  final DirectionalViewPager pager;

  PagerChangeNotifier(DirectionalViewPager pager)
  {
    this.pager = pager;
  }

  @Override
  public void a()
  {
    this.pager.dataSetChanged();
  }
}
