/**
 * Stand-in for TakePhoto's TakePhotoFragment (the library is not served on Maven Central): a support Fragment
 * with a TakePhoto (getTakePhoto) that starts its pickers from this fragment and answers to its takeSuccess /
 * takeFail / takeCancel, which do nothing until overridden. Subclasses hand their onActivityResult to the
 * TakePhoto.
 */
package com.jph.takephoto.app;

import android.support.v4.app.Fragment;

import com.jph.takephoto.model.TResult;

public class TakePhotoFragment extends Fragment implements TakePhoto.TakeResultListener {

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
