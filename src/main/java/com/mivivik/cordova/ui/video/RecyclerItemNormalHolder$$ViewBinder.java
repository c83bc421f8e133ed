/*
 * Connects each annotated view field of a RecyclerItemNormalHolder to the view with the matching
 * id in the item layout, and later clears those fields. bind looks up each of the sixteen views
 * through the Finder, casts it to the field's declared type, stores it on the target and returns
 * an unbinder that holds the same target. Calling that unbinder's unbind nulls all sixteen fields
 * once. A second call throws.
 */
package com.mivivik.cordova.ui.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.mivivik.cordova.R;
import com.mivivik.cordova.oldui.view.myroundedimageview.RoundedImageView;

public class RecyclerItemNormalHolder$$ViewBinder<T extends com.mivivik.cordova.ui.video.RecyclerItemNormalHolder> implements ViewBinder<T>{

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup and keeps a reference to target until unbind runs.
    Unbinder unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails instead of returning null when the id is absent from source. The
    // quoted field description is used only in that failure message.
    view = finder.findRequiredView(source, R.id.video_item_player, "field 'gsyVideoPlayer'");
    // castView checks the found view against the field's type, here SampleCoverVideo. A layout
    // whose view at this id is another class fails here rather than later at a field access.
    target.gsyVideoPlayer = (com.mivivik.cordova.ui.video.SampleCoverVideo) finder.castView(view, R.id.video_item_player, "field 'gsyVideoPlayer'");
    view = finder.findRequiredView(source, R.id.video_touxiang, "field 'video_touxiang'");
    target.video_touxiang = (RoundedImageView) finder.castView(view, R.id.video_touxiang, "field 'video_touxiang'");
    view = finder.findRequiredView(source, R.id.video_type, "field 'video_type'");
    target.video_type = (TextView) finder.castView(view, R.id.video_type, "field 'video_type'");
    view = finder.findRequiredView(source, R.id.video_time, "field 'video_time'");
    target.video_time = (TextView) finder.castView(view, R.id.video_time, "field 'video_time'");
    view = finder.findRequiredView(source, R.id.video_content, "field 'video_content'");
    target.video_content = (TextView) finder.castView(view, R.id.video_content, "field 'video_content'");
    view = finder.findRequiredView(source, R.id.video_pinglun_num, "field 'video_pinglun_num'");
    target.video_pinglun_num = (TextView) finder.castView(view, R.id.video_pinglun_num, "field 'video_pinglun_num'");
    view = finder.findRequiredView(source, R.id.video_liulan_num, "field 'video_liulan_num'");
    target.video_liulan_num = (TextView) finder.castView(view, R.id.video_liulan_num, "field 'video_liulan_num'");
    view = finder.findRequiredView(source, R.id.video_fenxiang, "field 'video_fenxiang'");
    target.video_fenxiang = (ImageView) finder.castView(view, R.id.video_fenxiang, "field 'video_fenxiang'");
    view = finder.findRequiredView(source, R.id.video_love, "field 'video_love'");
    target.video_love = (ImageView) finder.castView(view, R.id.video_love, "field 'video_love'");
    view = finder.findRequiredView(source, R.id.video_liuyan, "field 'video_liuyan'");
    target.video_liuyan = (LinearLayout) finder.castView(view, R.id.video_liuyan, "field 'video_liuyan'");
    view = finder.findRequiredView(source, R.id.all_video, "field 'all_video'");
    target.all_video = (LinearLayout) finder.castView(view, R.id.all_video, "field 'all_video'");
    view = finder.findRequiredView(source, R.id.all_videoo, "field 'all_videoo'");
    target.all_videoo = (LinearLayout) finder.castView(view, R.id.all_videoo, "field 'all_videoo'");
    view = finder.findRequiredView(source, R.id.add_fenxiang, "field 'add_fenxiang'");
    target.add_fenxiang = (LinearLayout) finder.castView(view, R.id.add_fenxiang, "field 'add_fenxiang'");
    view = finder.findRequiredView(source, R.id.add_pinglun, "field 'add_pinglun'");
    target.add_pinglun = (LinearLayout) finder.castView(view, R.id.add_pinglun, "field 'add_pinglun'");
    view = finder.findRequiredView(source, R.id.add_like, "field 'add_like'");
    target.add_like = (LinearLayout) finder.castView(view, R.id.add_like, "field 'add_like'");
    view = finder.findRequiredView(source, R.id.big_video, "field 'big_video'");
    target.big_video = (LinearLayout) finder.castView(view, R.id.big_video, "field 'big_video'");
    // The unbinder is returned even though no field was touched through it yet. Callers keep it
    // and call unbind when the views go away.
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return its own InnerUnbinder subclass with extra cleanup.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /** Simple unbinder that has the bare minimum of setup and resets the value fields. */
  protected static class InnerUnbinder<T extends com.mivivik.cordova.ui.video.RecyclerItemNormalHolder> implements Unbinder {
    /**
     * A null target marks the bindings as already cleared.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final so the cleared-twice check cannot be skipped by subclasses. They extend unbind(T)
     * instead.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Dropping the reference afterwards makes any later unbind call hit the
      // IllegalStateException above.
      target = null;
    }

    /**
     * Must list the same fields that bind assigns, so no view reference outlives the unbind.
     */
    protected void unbind(T target) {
      target.gsyVideoPlayer = null;
      target.video_touxiang = null;
      target.video_type = null;
      target.video_time = null;
      target.video_content = null;
      target.video_pinglun_num = null;
      target.video_liulan_num = null;
      target.video_fenxiang = null;
      target.video_love = null;
      target.video_liuyan = null;
      target.all_video = null;
      target.all_videoo = null;
      target.add_fenxiang = null;
      target.add_pinglun = null;
      target.add_like = null;
      target.big_video = null;
    }
  }
}
