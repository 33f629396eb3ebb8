package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;

public final class ScrollAnimation extends Animation {
	private int fromX;
	private int distance;
	private View view;
	private int toX;
	
	public ScrollAnimation(View view, int fromX, int toX,
			Interpolator interpolator) {
		
		this.fromX = fromX;
		this.toX = toX;
		this.view = view;
		
		this.distance = this.toX - this.fromX;
		
		this.setInterpolator(interpolator);
	}

	@Override
	protected final void applyTransformation(float dt, Transformation tr) {
		final int newVal = (int) (this.fromX + (this.distance * dt));
		
		this.view.scrollTo(-newVal, 0);
		
		super.applyTransformation(dt, tr);
    }
}
