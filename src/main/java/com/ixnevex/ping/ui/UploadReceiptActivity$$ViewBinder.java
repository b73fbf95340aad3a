/*
 * Binds the four views that UploadReceiptActivity reads (receipt grid, confirm button, address
 * label and receipt-type label) after the base class has bound its own fields. Each view is looked
 * up by id as a required view, so a layout without one of these ids fails at bind time. unbind
 * clears the same fields.
 */
package com.ixnevex.ping.ui;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnevex.truck.R;

public class UploadReceiptActivity$$ViewBinder<T extends UploadReceiptActivity> extends BaseFragmentActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The parent binding runs first so that inherited fields are set before this subclass's
    // fields.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.gvReceipt, "field 'gvReceipt'");
    target.gvReceipt = finder.castView(view, R.id.gvReceipt, "field 'gvReceipt'");
    view = finder.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm'");
    target.btnConfirm = finder.castView(view, R.id.btnConfirm, "field 'btnConfirm'");
    view = finder.findRequiredView(source, R.id.tvAddressName, "field 'tvAddressName'");
    target.tvAddressName = finder.castView(view, R.id.tvAddressName, "field 'tvAddressName'");
    view = finder.findRequiredView(source, R.id.tvReceiptType, "field 'tvReceiptType'");
    target.tvReceiptType = finder.castView(view, R.id.tvReceiptType, "field 'tvReceiptType'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only this subclass's fields are cleared here; super.unbind above clears the inherited ones.
    target.gvReceipt = null;
    target.btnConfirm = null;
    target.tvAddressName = null;
    target.tvReceiptType = null;
  }
}
