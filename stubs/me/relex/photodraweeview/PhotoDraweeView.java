package me.relex.photodraweeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

// Stands in for the PhotoDraweeView library (me.relex.photodraweeview): a SimpleDraweeView with pinch zoom.
public class PhotoDraweeView extends SimpleDraweeView {
	private ScaleGestureDetector scaleDetector;
	private float scale = 1f;

	public PhotoDraweeView(Context context) {
		super(context);
		init();
	}

	public PhotoDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				scale = Math.max(1f, Math.min(scale * detector.getScaleFactor(), 4f));
				setScaleX(scale);
				setScaleY(scale);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		return true;
	}

	// A new image (its decoded size) starts unzoomed; the drawee fits it to the view.
	public void update(int imageWidth, int imageHeight) {
		scale = 1f;
		setScaleX(1f);
		setScaleY(1f);
	}
}
