/**
 * Stand-in for TakePhoto's TakePhotoActivity (the library is not served on Maven Central): an Activity with a
 * TakePhoto (getTakePhoto) that answers to this activity's takeSuccess / takeFail / takeCancel, which do nothing
 * until overridden. Subclasses hand their onActivityResult to the TakePhoto.
 */
package com.jph.takephoto.app;

import android.app.Activity;

import com.jph.takephoto.model.TResult;

public class TakePhotoActivity extends Activity implements TakePhoto.TakeResultListener {

    private TakePhoto takePhoto;

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = new TakePhotoImpl(this, this);
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {
    }
}
