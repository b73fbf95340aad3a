/*
 * Binds the views that the NoteActivity layout must contain to the activity's package-private
 * fields, and clears them again on unbind. The superclass binder runs first in both directions, so
 * fields declared in BaseFragmentActivity are bound before these and released before these are
 * nulled. Every lookup uses findRequiredView followed by castView, so a missing id or a view of
 * the wrong type fails the whole bind rather than leaving a null field.
 */
package com.ixnevex.ping.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ixnevex.ping.widget.CircleImageView;

import com.ixnevex.truck.R;

/**
 * The type parameter lets the same binder serve NoteActivity and any subclass; this class sits in
 * the activity's own package, which lets it write the package-private fields directly.
 */
public class NoteActivity$$ViewBinder<T extends NoteActivity> extends BaseFragmentActivity$$ViewBinder<T> {
  /**
   * Each pair of calls finds a view by id in source and casts it to the field's declared type. The
   * quoted field name is the text ButterKnife puts in the error it raises when the view is missing
   * or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Calling super first binds the base activity's fields, so those views are available to
    // anything in this class that depends on them.
    super.bind(finder, target, source);

    View view;
    // Order doesn't matter between pairs, but each castView must follow its findRequiredView
    // because it casts the view that call just returned.
    view = finder.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm'");
    target.btnConfirm = finder.castView(view, R.id.btnConfirm, "field 'btnConfirm'");
    view = finder.findRequiredView(source, R.id.tvModifyGoods, "field 'tvModifyGoods'");
    target.tvModifyGoods = finder.castView(view, R.id.tvModifyGoods, "field 'tvModifyGoods'");
    view = finder.findRequiredView(source, R.id.tvCargoPrice, "field 'tvCargoPrice'");
    target.tvCargoPrice = finder.castView(view, R.id.tvCargoPrice, "field 'tvCargoPrice'");
    view = finder.findRequiredView(source, R.id.tvMessage, "field 'tvMessage'");
    target.tvMessage = finder.castView(view, R.id.tvMessage, "field 'tvMessage'");
    view = finder.findRequiredView(source, R.id.tvCollectionMoney, "field 'tvCollectionMoney'");
    target.tvCollectionMoney = finder.castView(view, R.id.tvCollectionMoney, "field 'tvCollectionMoney'");
    view = finder.findRequiredView(source, R.id.tvExtra, "field 'tvExtra'");
    target.tvExtra = finder.castView(view, R.id.tvExtra, "field 'tvExtra'");
    view = finder.findRequiredView(source, R.id.tvGoodsIntro, "field 'tvGoodsIntro'");
    target.tvGoodsIntro = finder.castView(view, R.id.tvGoodsIntro, "field 'tvGoodsIntro'");
    view = finder.findRequiredView(source, R.id.tvAddress, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tvAddress, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.tvAddressName, "field 'tvAddressName'");
    target.tvAddressName = finder.castView(view, R.id.tvAddressName, "field 'tvAddressName'");
    view = finder.findRequiredView(source, R.id.imgAvatar, "field 'imgAvatar'");
    target.imgAvatar = finder.castView(view, R.id.imgAvatar, "field 'imgAvatar'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvPhone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tvPhone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.imgNavigation, "field 'imgNavigation'");
    target.imgNavigation = finder.castView(view, R.id.imgNavigation, "field 'imgNavigation'");
    view = finder.findRequiredView(source, R.id.imgDial, "field 'imgDial'");
    target.imgDial = finder.castView(view, R.id.imgDial, "field 'imgDial'");
    view = finder.findRequiredView(source, R.id.tvCode, "field 'tvCode'");
    target.tvCode = finder.castView(view, R.id.tvCode, "field 'tvCode'");
    view = finder.findRequiredView(source, R.id.layoutNodeInfo, "field 'layoutNodeInfo'");
    target.layoutNodeInfo = finder.castView(view, R.id.layoutNodeInfo, "field 'layoutNodeInfo'");
    view = finder.findRequiredView(source, R.id.layoutNodeList, "field 'layoutNodeList'");
    target.layoutNodeList = finder.castView(view, R.id.layoutNodeList, "field 'layoutNodeList'");
    view = finder.findRequiredView(source, R.id.tvNoteName, "field 'tvNoteName'");
    target.tvNoteName = finder.castView(view, R.id.tvNoteName, "field 'tvNoteName'");
    view = finder.findRequiredView(source, R.id.listviewNoteList, "field 'listviewNoteList'");
    target.listviewNoteList = finder.castView(view, R.id.listviewNoteList, "field 'listviewNoteList'");
    view = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tvTime, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.layoutHandle, "field 'layoutHandle'");
    target.layoutHandle = finder.castView(view, R.id.layoutHandle, "field 'layoutHandle'");
    view = finder.findRequiredView(source, R.id.layoutCollection, "field 'layoutCollection'");
    target.layoutCollection = finder.castView(view, R.id.layoutCollection, "field 'layoutCollection'");
    view = finder.findRequiredView(source, R.id.layoutInventory, "field 'layoutInventory'");
    target.layoutInventory = finder.castView(view, R.id.layoutInventory, "field 'layoutInventory'");
    view = finder.findRequiredView(source, R.id.layoutRowTime, "field 'layoutRowTime'");
    target.layoutRowTime = finder.castView(view, R.id.layoutRowTime, "field 'layoutRowTime'");
    view = finder.findRequiredView(source, R.id.layoutWarn, "field 'layoutWarn'");
    target.layoutWarn = finder.castView(view, R.id.layoutWarn, "field 'layoutWarn'");
    view = finder.findRequiredView(source, R.id.layoutContact, "field 'layoutContact'");
    target.layoutContact = finder.castView(view, R.id.layoutContact, "field 'layoutContact'");
    view = finder.findRequiredView(source, R.id.tvContact, "field 'tvContact'");
    target.tvContact = finder.castView(view, R.id.tvContact, "field 'tvContact'");
  }

  /**
   * Nulling every field bound above drops the activity's references to the view tree, so views are
   * not held after unbind. Any field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    // The base fields are cleared before this class's fields, the same order that bind uses.
    super.unbind(target);

    target.btnConfirm = null;
    target.tvModifyGoods = null;
    target.tvCargoPrice = null;
    target.tvMessage = null;
    target.tvCollectionMoney = null;
    target.tvExtra = null;
    target.tvGoodsIntro = null;
    target.tvAddress = null;
    target.tvAddressName = null;
    target.imgAvatar = null;
    target.tvName = null;
    target.tvPhone = null;
    target.imgNavigation = null;
    target.imgDial = null;
    target.tvCode = null;
    target.layoutNodeInfo = null;
    target.layoutNodeList = null;
    target.tvNoteName = null;
    target.listviewNoteList = null;
    target.tvTime = null;
    target.layoutHandle = null;
    target.layoutCollection = null;
    target.layoutInventory = null;
    target.layoutRowTime = null;
    target.layoutWarn = null;
    target.layoutContact = null;
    target.tvContact = null;
  }
}
