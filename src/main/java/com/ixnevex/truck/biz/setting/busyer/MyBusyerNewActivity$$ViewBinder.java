/*
 * Binds the activity's search field, search button and list view from the inflated layout, after
 * the base binder has set its own fields. Unbind nulls the three fields so the activity keeps no
 * view references; a missing view ID makes binding fail rather than leave a field null.
 */
package com.ixnevex.truck.biz.setting.busyer;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.ixnevex.ping.ui.BaseActivity$$ViewBinder;
import com.ixnevex.truck.R;
import com.ixnevex.view.xlistview.XListView;

public class MyBusyerNewActivity$$ViewBinder<T extends MyBusyerNewActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The superclass binds first, so base-activity views such as the title bar are ready before
    // these three.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.freq_input, "field 'mFreqInput'");
    target.mFreqInput = (EditText) finder.castView(view, R.id.freq_input, "field 'mFreqInput'");
    view = finder.findRequiredView(source, R.id.freq_search, "field 'mFreqSearch'");
    target.mFreqSearch = (ImageView) finder.castView(view, R.id.freq_search, "field 'mFreqSearch'");
    view = finder.findRequiredView(source, R.id.mListView, "field 'mMListView'");
    target.mMListView = (XListView) finder.castView(view, R.id.mListView, "field 'mMListView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mFreqInput = null;
    target.mFreqSearch = null;
    target.mMListView = null;
  }
}
