/*
 * Animation that scrolls a view horizontally from one offset to another as it runs, using the
 * given interpolator.
 */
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
		
		// Computed once, so the range stays fixed for the animation's life.
		this.distance = this.toX - this.fromX;
		
		this.setInterpolator(interpolator);
	}

	@Override
	protected final void applyTransformation(float interpolatedTime, Transformation transformation) {
		// From 0 to 200 at time 0.5 gives 100, then scrollTo(-100, 0); the int cast truncates
		// toward zero. The negation means a positive x moves the content right.
		final int scrollX = (int) (this.fromX + (this.distance * interpolatedTime));
		
		this.view.scrollTo(-scrollX, 0);
		
		super.applyTransformation(interpolatedTime, transformation);
    }
}
