/*
 * Gives the banner slider a slide view whose drawing is clipped to a rounded rectangle;
 * BaseSliderView then binds the image and the click handling to that view.
 */
package com.dalbetro.cloud.frqserver.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;

/**
 * One slide of the mall's banner: its image with rounded corners.
 */
public class RoundSliderView extends BaseSliderView {

	public RoundSliderView(Context context) {
		super(context);
	}

	@Override
	public View getView() {
		// 5dp converted to pixels by the screen density, e.g. 15px at density 3.
		final float radius = getContext().getResources().getDisplayMetrics().density * 5;
		ImageView target = new ImageView(getContext()) {
			private final Path path = new Path();

			@Override
			protected void onDraw(Canvas canvas) {
				// The path is rebuilt on each draw so the clip follows the current size, and the
				// same Path field is reused so no Path is allocated per frame.
				path.reset();
				path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
				canvas.clipPath(path);
				super.onDraw(canvas);
			}
		};
		// The same view serves as both the slide's root view and its image target.
		bindEventAndShow(target, target);
		return target;
	}
}
