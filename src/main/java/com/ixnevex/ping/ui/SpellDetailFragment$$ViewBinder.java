/*
 * Binds seven views of SpellDetailFragment by resource id and later releases them. bind looks each
 * view up with findRequiredView, casts it with castView and stores it in the matching
 * package-visible field of the target, while unbind sets those same fields back to null. bind must
 * run before the fragment reads any of these fields. The quoted field name is passed along so a
 * failed lookup or cast can say which field it was.
 */
package com.ixnevex.ping.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnevex.truck.R;

public class SpellDetailFragment$$ViewBinder<T extends SpellDetailFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is looked up and then cast through the shared local view, so every
   * findRequiredView/castView pair must stay adjacent.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvDate, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tvDate, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tvPrice, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tvPrice, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.listviewNote, "field 'listviewNote'");
    target.listviewNote = finder.castView(view, R.id.listviewNote, "field 'listviewNote'");
    view = finder.findRequiredView(source, R.id.tvGoodsSize, "field 'tvGoodsSize'");
    target.tvGoodsSize = finder.castView(view, R.id.tvGoodsSize, "field 'tvGoodsSize'");
    view = finder.findRequiredView(source, R.id.tvReword, "field 'tvReword'");
    target.tvReword = finder.castView(view, R.id.tvReword, "field 'tvReword'");
    view = finder.findRequiredView(source, R.id.tvNoteInfo, "field 'tvNoteInfo'");
    target.tvNoteInfo = finder.castView(view, R.id.tvNoteInfo, "field 'tvNoteInfo'");
    view = finder.findRequiredView(source, R.id.tvSpellNo, "field 'tvSpellNo'");
    target.tvSpellNo = finder.castView(view, R.id.tvSpellNo, "field 'tvSpellNo'");
  }

  /**
   * Clears exactly the seven fields bind assigned, so the fragment keeps no view references once
   * unbound.
   */
  @Override public void unbind(T target) {
    target.tvDate = null;
    target.tvPrice = null;
    target.listviewNote = null;
    target.tvGoodsSize = null;
    target.tvReword = null;
    target.tvNoteInfo = null;
    target.tvSpellNo = null;
  }
}
