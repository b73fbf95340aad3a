/*
 * Looks up the views of the registration fragment's layout by resource id and stores each one,
 * cast to the field's declared type, into the matching field of the target fragment. unbind later
 * sets those same fields to null. bind has to run on an inflated view tree, because every lookup
 * searches inside source. The fields it fills are the ones the fragment's listeners and view
 * arrays read. Each call also passes a description string, which Butter Knife puts in the error it
 * raises when a required view is missing or has the wrong type.
 */
package com.ixnevex.truck.biz.register;

import android.view.View;

import butterknife.ButterKnife;

import com.ixnevex.truck.R;

/**
 * Typed to the fragment so it can write the fragment's package-private fields directly; this only
 * works because it sits in the same package as the fragment.
 */
public class TruckInfomationFragment$$ViewBinder<T extends com.ixnevex.truck.biz.register.TruckInfomationFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * source is the root view handed to ButterKnife.bind(this, view) in onCreateView. Each of the
     * 22 fields gets a find-then-cast pair that reuses the single view local. The lookups do not
     * depend on each other's order, but all of them must succeed or binding stops with an error.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // castView converts to whatever type the field declares, so the view with id et_truck_info
        // must be a TextView or a subclass of it, whatever its id prefix suggests.
        view = finder.findRequiredView(source, R.id.et_truck_info, "field 'tvTruckInfo'");
        target.tvTruckInfo = finder.castView(view, R.id.et_truck_info, "field 'tvTruckInfo'");
        view = finder.findRequiredView(source, R.id.et_truck_plates, "field 'etTruckPlates'");
        target.etTruckPlates = finder.castView(view, R.id.et_truck_plates, "field 'etTruckPlates'");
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
        // llytUpload is bound like the others, so the layout must contain this id even though no
        // listener uses it.
        view = finder.findRequiredView(source, R.id.llyt_upload, "field 'llytUpload'");
        target.llytUpload = finder.castView(view, R.id.llyt_upload, "field 'llytUpload'");
        // Last binding; the submit button's listener is attached later in initClicker, after every
        // field here is set.
        view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit'");
        target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
    }

    /**
     * Called through ButterKnife.unbind from onDestroyView and clears the same 22 fields bind set,
     * so the destroyed view tree is no longer held. Any fragment code that runs afterwards sees
     * null here, which is why the fragment's initPhoto checks its view fields before using them.
     */
    @Override public void unbind(T target) {
        target.tvTruckInfo = null;
        target.etTruckPlates = null;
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
        target.llytUpload = null;
        target.btnSubmit = null;
    }
}
