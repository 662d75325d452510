/*
 * Draws falling, spinning confetti pieces from ten bitmaps. The constructor decodes the bitmaps
 * and sets up an endlessly repeating ValueAnimator whose value is ignored. Each tick moves every
 * active flake by its speed times the real seconds since the last tick, wraps the ones that fall
 * past the bottom, and calls invalidate so onDraw paints them. onSizeChanged rebuilds the flakes
 * for the new width and restarts the animator, while attach and detach start and stop it.
 * numFlakes, not the list's size, decides how many flakes are updated and drawn.
 */
package com.calletro.achievement.util.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

import com.calletro.util.OSUtil;

import java.util.ArrayList;

public class FlakeView extends View
{
	/**
	 * Count of flakes animated and drawn; the list may hold more.
	 */
	int numFlakes = 0;
	/**
	 * startTime and frames track the frames drawn in the current second, and prevTime is the time
	 * of the last tick.
	 */
	long startTime;
	long prevTime;
	Bitmap flakeBlue;
	Bitmap flakeGreen;
	Bitmap flakeOrange;
	Bitmap flakePink;
	Bitmap flakeRed;
	ArrayList<Flake> flakes = new ArrayList<Flake>();
	ArrayList<Bitmap> flakesBitmaps = new ArrayList<Bitmap>();
	/**
	 * Five large colours, then five small ones; their order sets the order of the bitmap list.
	 */
	private String[] flakeDrawablesNames = {"confetti_blue", "confetti_red", "confetti_green", "confetti_orange", "confetti_pink", 
											"confetti_small_blue", "confetti_small_red", "confetti_small_green", "confetti_small_orange", "confetti_small_pink"};
	/**
	 * Serves only as a per-frame tick; the 0..1 value is never read.
	 */
	ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
	int frames = 0;
	Matrix matrix = new Matrix();

	public FlakeView(Context context)
	{
		super(context);
		
		Math.random();
		
		initFlakes();

		setLayerType(LAYER_TYPE_NONE, null);

		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				long curTime = System.currentTimeMillis();
				// Movement uses elapsed wall time, so speed is in pixels per second whatever the
				// frame rate: speed 200 and a 16 ms gap move a flake 3.2 px.
				float secondsSinceLastFrame = (float) (((float) (curTime - prevTime)) / 1000.0f);
				
				prevTime = curTime;
				
				for (int i = 0; i < numFlakes; ++i)
				{
					Flake flake = flakes.get(i);
					flake.y += (flake.speed * secondsSinceLastFrame);
					
					// wrap flakes that fell past the bottom back to the top
					if (flake.y > getHeight())
					{
						// Restarting at minus its height puts the flake fully above the top edge,
						// so it slides in rather than popping in.
						flake.y = 0 - flake.height;
					}
					
					flake.rotation = flake.rotation + (flake.rotationSpeed * secondsSinceLastFrame);
				}
				invalidate();
			}
		});
		animator.setRepeatCount(ValueAnimator.INFINITE);
		// The 3000 ms duration only sets the cycle length; with INFINITE repeats the ticks go on
		// until cancel.
		animator.setDuration(3000);
	}
	

	/**
	 * Decodes the ten bitmaps once, in the order of flakeDrawablesNames.
	 */
	private void initFlakes()
	{
		flakesBitmaps.add(BitmapFactory.decodeResource(getResources(), OSUtil.getDrawableResourceIdentifier(flakeDrawablesNames[0])));
		
		flakesBitmaps.add(BitmapFactory.decodeResource(getResources(), OSUtil.getDrawableResourceIdentifier(flakeDrawablesNames[1])));
		
		flakesBitmaps.add(BitmapFactory.decodeResource(getResources(), OSUtil.getDrawableResourceIdentifier(flakeDrawablesNames[2])));
		
		flakesBitmaps.add(BitmapFactory.decodeResource(getResources(), OSUtil.getDrawableResourceIdentifier(flakeDrawablesNames[3])));
		
		flakesBitmaps.add(BitmapFactory.decodeResource(getResources(), OSUtil.getDrawableResourceIdentifier(flakeDrawablesNames[4])));
		
		// small
		flakesBitmaps.add(BitmapFactory.decodeResource(getResources(), OSUtil.getDrawableResourceIdentifier(flakeDrawablesNames[5])));
		
		flakesBitmaps.add(BitmapFactory.decodeResource(getResources(), OSUtil.getDrawableResourceIdentifier(flakeDrawablesNames[6])));
		
		flakesBitmaps.add(BitmapFactory.decodeResource(getResources(), OSUtil.getDrawableResourceIdentifier(flakeDrawablesNames[7])));
		
		flakesBitmaps.add(BitmapFactory.decodeResource(getResources(), OSUtil.getDrawableResourceIdentifier(flakeDrawablesNames[8])));
		
		flakesBitmaps.add(BitmapFactory.decodeResource(getResources(), OSUtil.getDrawableResourceIdentifier(flakeDrawablesNames[9])));
	
	}

	public int getNumFlakes()
	{
		return numFlakes;
	}

	public void setNumFlakes(int numFlakes)
	{
		this.numFlakes = numFlakes;
	}

	public void addFlakes(int toBeAddNumFlakes)
	{
		// Each pass adds one flake per bitmap, so n/5 passes over ten bitmaps add 2n flakes. For
		// example, addFlakes(100) adds 200 to the list but raises numFlakes by only 100, so only
		// the first 100 are animated and drawn.
		int half = toBeAddNumFlakes / 5;
		for (int i = 0; i < half; ++i)
		{
			for (Bitmap b : flakesBitmaps)
			{
				// getWidth() must already hold the real width, which is why flakes are built from
				// onSizeChanged.
				flakes.add(Flake.createFlake(getWidth(), b));					
			}
		}
		setNumFlakes(numFlakes + toBeAddNumFlakes);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// Flakes depend on the width, so the old set is dropped and 100 are rebuilt for the new
		// size.
		flakes.clear();
		numFlakes = 0;		
		addFlakes(100);
		
		// Cancels, resets the timing and starts again, so the first delta is measured from now and
		// not from before the resize.
		animator.cancel();
		startTime = System.currentTimeMillis();
		prevTime = startTime;
		frames = 0;
		animator.start();
		
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// Only starts if the view is already laid out; otherwise onSizeChanged starts it once the
		// size is known. Resetting prevTime keeps the time spent detached from turning into one
		// huge jump.
		if (getWidth() > 0 && !animator.isStarted())
		{
			prevTime = System.currentTimeMillis();
			animator.start();
		}
	}

	@Override
	protected void onDetachedFromWindow()
	{
		// Stopping the animator ends the invalidate calls once the view is detached.
		animator.cancel();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		
		for (int i = 0; i < numFlakes; ++i)
		{
			Flake flake = flakes.get(i);
			// Centres the bitmap on the origin, rotates it about that centre, then moves it so its
			// top-left lands at (x, y): a 20x10 flake at (100, 50) ends with its centre at (110,
			// 55).
			matrix.setTranslate(-flake.width / 2, -flake.height / 2);
			matrix.postRotate(flake.rotation);
			matrix.postTranslate(flake.width / 2 + flake.x, flake.height / 2 + flake.y);
			canvas.drawBitmap(flake.bitmap, matrix, null);
		}

		// frames counts draws since startTime and resets each time more than a second has passed.
		frames++;
		long curTime = System.currentTimeMillis();
		if ((curTime - startTime) > 1000)
		{
			startTime = curTime;
			frames = 0;
		}
		
	}
}
