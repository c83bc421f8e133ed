/*
 * Wires the feedback screen's views into the activity's fields by resource id and sends clicks on
 * four of them to the activity's single onClick. bind fills the fields and stores each clickable
 * view in an InnerUnbinder. That unbinder later detaches the listeners and nulls every bound
 * field, and it may run only once.
 */
package com.mivivik.cordova.oldui.activity.me;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.mivivik.cordova.R;

public class UserFeedBackActivity$$ViewBinder<T extends UserFeedBackActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = finder.findRequiredView(source, R.id.et_question, "field 'et_question' and method 'onClick'");
    target.et_question = finder.castView(view, R.id.et_question, "field 'et_question'");
    unbinder.etQuestionView = view;
    // DebouncingOnClickListener forwards through doClick. All four listeners call the same
    // onClick, which tells the views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'btn_ok' and method 'onClick'");
    target.btn_ok = finder.castView(view, R.id.btn_ok, "field 'btn_ok'");
    unbinder.btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_set_back, "field 'my_set_back' and method 'onClick'");
    target.my_set_back = finder.castView(view, R.id.my_set_back, "field 'my_set_back'");
    unbinder.mySetBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // gv_pic and submit_btn get no listener, so the unbinder keeps no view for them and only nulls
    // their fields.
    view = finder.findRequiredView(source, R.id.gv_pic, "field 'gv_pic'");
    target.gv_pic = finder.castView(view, R.id.gv_pic, "field 'gv_pic'");
    view = finder.findRequiredView(source, R.id.my_feedback, "field 'my_feedback' and method 'onClick'");
    target.my_feedback = finder.castView(view, R.id.my_feedback, "field 'my_feedback'");
    unbinder.myFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.submit_btn, "field 'submit_btn'");
    target.submit_btn = finder.castView(view, R.id.submit_btn, "field 'submit_btn'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the views that received listeners, so unbind can still clear those listeners after the
   * activity's fields are nulled.
   */
  protected static class InnerUnbinder<T extends UserFeedBackActivity> implements Unbinder {
    private T target;

    View etQuestionView;

    View btnOkView;

    View mySetBackView;

    View myFeedbackView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because target is set to null after the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      etQuestionView.setOnClickListener(null);
      target.et_question = null;

      btnOkView.setOnClickListener(null);
      target.btn_ok = null;

      mySetBackView.setOnClickListener(null);
      target.my_set_back = null;
      target.gv_pic = null;

      myFeedbackView.setOnClickListener(null);
      target.my_feedback = null;
      target.submit_btn = null;
    }
  }
}
