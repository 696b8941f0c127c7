/*
 * Finds the segment control by id and stores it in CaiGouSecondFragment's field, failing if the
 * view is missing. unbind clears the field, and calling unbind a second time throws.
 */
package com.melratia.www.ui.tianxia.caigou;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melratia.www.R;
import com.sevenheaven.segmentcontrol.SegmentControl;

public class CaiGouSecondFragment_ViewBinding implements Unbinder {
  private CaiGouSecondFragment target;

  public CaiGouSecondFragment_ViewBinding(CaiGouSecondFragment target, View source) {
    this.target = target;

    // The field name given here appears in the failure message if the view is absent.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.segment_control, "field 'mTabLayout'", SegmentControl.class);
  }

  @Override
  public void unbind() {
    CaiGouSecondFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
  }
}
