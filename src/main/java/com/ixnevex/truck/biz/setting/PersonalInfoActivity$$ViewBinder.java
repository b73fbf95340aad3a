/*
 * Connects each view field of PersonalInfoActivity to its view in the inflated layout, and later
 * drops those references. bind looks up every view by resource id in source through the
 * ButterKnife Finder, then casts it to the type the activity declares for that field. The quoted
 * description passed with each lookup names the Java field, so any error raised for a missing or
 * mistyped view points at that field. unbind sets the same fields back to null, so it belongs
 * after bind, and the views are unusable through these fields once it has run.
 */
package com.ixnevex.truck.biz.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnevex.base.view.NewTextView;
import com.ixnevex.truck.R;
import com.ixnevex.view.RatingBarRelativeLayout;

/**
 * T is bounded by PersonalInfoActivity, so the binder also serves subclasses; every field it
 * writes has package access in that activity, which is why the binder lives in the same package.
 */
public class PersonalInfoActivity$$ViewBinder<T extends PersonalInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so each of the ids below must exist in the view tree given
   * as source; the local view variable is reused for each lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes two steps: find the view by id, then cast it with castView to the field's
    // declared type, such as ImageView here or NewTextView for the upload labels.
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.tvOrderCount, "field 'tvOrderCount'");
    target.tvOrderCount = finder.castView(view, R.id.tvOrderCount, "field 'tvOrderCount'");
    view = finder.findRequiredView(source, R.id.tv_score, "field 'tvScore'");
    target.tvScore = finder.castView(view, R.id.tv_score, "field 'tvScore'");
    view = finder.findRequiredView(source, R.id.layoutRate, "field 'layoutRate'");
    target.layoutRate = finder.castView(view, R.id.layoutRate, "field 'layoutRate'");
    // viewGoodComment is declared as a plain View, so the found view is assigned directly and no
    // castView step is needed.
    view = finder.findRequiredView(source, R.id.viewGoodComment, "field 'viewGoodComment'");
    target.viewGoodComment = view;
    view = finder.findRequiredView(source, R.id.tvVerifyStatus, "field 'tvVerifyStatus'");
    target.tvVerifyStatus = finder.castView(view, R.id.tvVerifyStatus, "field 'tvVerifyStatus'");
    view = finder.findRequiredView(source, R.id.tv_truck_type, "field 'tvTruckType'");
    target.tvTruckType = finder.castView(view, R.id.tv_truck_type, "field 'tvTruckType'");
    // The id names a text view, but the field is an EditText, so this cast only succeeds if the
    // layout really declares an EditText for this id.
    view = finder.findRequiredView(source, R.id.tv_truck_number, "field 'tvTruckNumber'");
    target.tvTruckNumber = finder.castView(view, R.id.tv_truck_number, "field 'tvTruckNumber'");
    view = finder.findRequiredView(source, R.id.tv_upload_id, "field 'tvUploadId'");
    target.tvUploadId = finder.castView(view, R.id.tv_upload_id, "field 'tvUploadId'");
    view = finder.findRequiredView(source, R.id.iv_upload_id, "field 'ivUploadId'");
    target.ivUploadId = finder.castView(view, R.id.iv_upload_id, "field 'ivUploadId'");
    view = finder.findRequiredView(source, R.id.tvID, "field 'tvID'");
    target.tvID = finder.castView(view, R.id.tvID, "field 'tvID'");
    view = finder.findRequiredView(source, R.id.tv_upload_driver, "field 'tvUploadDriver'");
    target.tvUploadDriver = finder.castView(view, R.id.tv_upload_driver, "field 'tvUploadDriver'");
    view = finder.findRequiredView(source, R.id.iv_upload_driver, "field 'ivUploadDriver'");
    target.ivUploadDriver = finder.castView(view, R.id.iv_upload_driver, "field 'ivUploadDriver'");
    view = finder.findRequiredView(source, R.id.tvPortrait, "field 'tvPortrait'");
    target.tvPortrait = finder.castView(view, R.id.tvPortrait, "field 'tvPortrait'");
    view = finder.findRequiredView(source, R.id.tv_upload_truck, "field 'tvUploadTruck'");
    target.tvUploadTruck = finder.castView(view, R.id.tv_upload_truck, "field 'tvUploadTruck'");
    view = finder.findRequiredView(source, R.id.iv_upload_truck, "field 'ivUploadTruck'");
    target.ivUploadTruck = finder.castView(view, R.id.iv_upload_truck, "field 'ivUploadTruck'");
    view = finder.findRequiredView(source, R.id.tvTruck, "field 'tvTruck'");
    target.tvTruck = finder.castView(view, R.id.tvTruck, "field 'tvTruck'");
    view = finder.findRequiredView(source, R.id.tv_upload_driving_license, "field 'tvUploadDrivingLicense'");
    target.tvUploadDrivingLicense = finder.castView(view, R.id.tv_upload_driving_license, "field 'tvUploadDrivingLicense'");
    view = finder.findRequiredView(source, R.id.iv_upload_driving_license, "field 'ivUploadDrivingLicense'");
    target.ivUploadDrivingLicense = finder.castView(view, R.id.iv_upload_driving_license, "field 'ivUploadDrivingLicense'");
    view = finder.findRequiredView(source, R.id.tvDriver, "field 'tvDriver'");
    target.tvDriver = finder.castView(view, R.id.tvDriver, "field 'tvDriver'");
    view = finder.findRequiredView(source, R.id.tv_upload_license, "field 'tvUploadLicense'");
    target.tvUploadLicense = finder.castView(view, R.id.tv_upload_license, "field 'tvUploadLicense'");
    view = finder.findRequiredView(source, R.id.iv_upload_license, "field 'ivUploadLicense'");
    target.ivUploadLicense = finder.castView(view, R.id.iv_upload_license, "field 'ivUploadLicense'");
    view = finder.findRequiredView(source, R.id.tvDriving, "field 'tvDriving'");
    target.tvDriving = finder.castView(view, R.id.tvDriving, "field 'tvDriving'");
    view = finder.findRequiredView(source, R.id.tv_upload_service, "field 'tvUploadService'");
    target.tvUploadService = finder.castView(view, R.id.tv_upload_service, "field 'tvUploadService'");
    view = finder.findRequiredView(source, R.id.iv_upload_service, "field 'ivUploadService'");
    target.ivUploadService = finder.castView(view, R.id.iv_upload_service, "field 'ivUploadService'");
    view = finder.findRequiredView(source, R.id.tvTransport, "field 'tvTransport'");
    target.tvTransport = finder.castView(view, R.id.tvTransport, "field 'tvTransport'");
    view = finder.findRequiredView(source, R.id.tvPromptInfo, "field 'tvPromptInfo'");
    target.tvPromptInfo = finder.castView(view, R.id.tvPromptInfo, "field 'tvPromptInfo'");
    // The field name differs from the id here, so the description uses the field name mVDriver;
    // the same holds for mPincheDriver just below.
    view = finder.findRequiredView(source, R.id.vDriver, "field 'mVDriver'");
    target.mVDriver = finder.castView(view, R.id.vDriver, "field 'mVDriver'");
    view = finder.findRequiredView(source, R.id.pincheDriver, "field 'mPincheDriver'");
    target.mPincheDriver = finder.castView(view, R.id.pincheDriver, "field 'mPincheDriver'");
  }

  /**
   * Clears exactly the fields that bind sets. A field added to bind but left out here would keep
   * its view reachable after unbinding.
   */
  @Override public void unbind(T target) {
    target.ivAvatar = null;
    target.tvName = null;
    target.tvPhone = null;
    target.tvOrderCount = null;
    target.tvScore = null;
    target.layoutRate = null;
    target.viewGoodComment = null;
    target.tvVerifyStatus = null;
    target.tvTruckType = null;
    target.tvTruckNumber = null;
    target.tvUploadId = null;
    target.ivUploadId = null;
    target.tvID = null;
    target.tvUploadDriver = null;
    target.ivUploadDriver = null;
    target.tvPortrait = null;
    target.tvUploadTruck = null;
    target.ivUploadTruck = null;
    target.tvTruck = null;
    target.tvUploadDrivingLicense = null;
    target.ivUploadDrivingLicense = null;
    target.tvDriver = null;
    target.tvUploadLicense = null;
    target.ivUploadLicense = null;
    target.tvDriving = null;
    target.tvUploadService = null;
    target.ivUploadService = null;
    target.tvTransport = null;
    target.tvPromptInfo = null;
    target.mVDriver = null;
    target.mPincheDriver = null;
  }
}
