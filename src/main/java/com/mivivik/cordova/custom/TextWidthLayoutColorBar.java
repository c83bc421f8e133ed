/*
 * Sizes a tab indicator bar from rendered text width instead of tab width. The constructor
 * measures a fixed sample string at 14sp in a TextView that is not added to any parent, and stores
 * the pixels as that view's layout width. onPageScrolled blends widths by scroll offset into
 * realWidth, which getWidth reports to the indicator.
 */
package com.mivivik.cordova.custom;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mivivik.cordova.R;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.slidebar.ColorBar;

/**
 * 自定义滑动指示条，根据文字的长度来设置指示条长度
 */
public class TextWidthLayoutColorBar extends ColorBar {
	private Indicator indicator;
	private int realWidth = 0;
	private TextView textView;

	public TextWidthLayoutColorBar(Context context, Indicator indicator, int color, int height) {
		super(context, color, height);
		this.indicator = indicator;
		textView = new TextView(context);
		textView.setText("哈哈哈哈");
		textView.setTextSize(14);
		// The layout params serve only as storage for the measured width, which both
		// onPageScrolled and getWidth read back.
		textView.setLayoutParams(new ViewGroup.LayoutParams(getTextWidth(textView), ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// The widths are blended linearly as current*(1 - offset) + next*offset, and the int cast
		// truncates toward zero.
		int currentWidth = textView.getLayoutParams().width;
		int nextWidth = textView.getLayoutParams().width;
		// 根据两个Tab之间的偏移量，计算指示条的宽度
		realWidth = (int) (currentWidth * (1 - positionOffset) + nextWidth * (positionOffset));
	}

	//这个方法返回的是指示条的宽度
	@Override
	public int getWidth(int tabWidth) {
		// Zero means no scroll has set a width yet. The fallback waits until the indicator has an
		// adapter, so until then 0 is returned.
		if (realWidth == 0) {
			if (indicator.getIndicatorAdapter() != null) {
				realWidth = textView.getLayoutParams().width;
			}
		}
		return realWidth;
	}

	/**
	 * Finds the tab's text view. When tab_text is a FrameLayout wrapper, its first child is taken
	 * as the TextView.
	 */
	protected TextView getTextView(int position) {
		View tabView = indicator.getItemView(position);
		View textView = tabView.findViewById(R.id.tab_text);
		if (textView instanceof FrameLayout) {
			return (TextView) ((FrameLayout) textView).getChildAt(0);
		} else {
			return (TextView) tabView.findViewById(R.id.tab_text);
		}
	}

	/**
	 * 获取文字宽度(px)
	 *
	 * @param textView
	 * @return
	 */
	private int getTextWidth(TextView textView) {
		int width = 0;
		if (textView != null) {
			Rect bounds = new Rect();
			String text = textView.getText().toString();
			Paint paint = textView.getPaint();
			paint.getTextBounds(text, 0, text.length(), bounds);
			// Adding bounds.left keeps the glyphs' left inset, so bounds left 2 and width 50 give
			// 52px. A null view gives 0.
			width = bounds.left + bounds.width();
		}
		return width;
	}

}
