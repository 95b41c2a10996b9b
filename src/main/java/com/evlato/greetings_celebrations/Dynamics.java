/*
 * Keeps a one-dimensional position and velocity that a subclass advances in time steps. Callers
 * seed it with setState and then call update with a clock value; update hands the elapsed
 * milliseconds to step. Optional min and max bounds let isSettled and getOverscroll judge whether
 * the position rests within range.
 */
package com.evlato.greetings_celebrations;

public abstract class Dynamics
{
	protected float position;
	protected float velocity;
	protected float maxPosition = Float.MAX_VALUE;
	protected float minPosition = -Float.MAX_VALUE;
	protected long lastTime = 0;
	
	public void setState(float position, float velocity, long time) {
		this.velocity = velocity;
		this.position = position;
		this.lastTime = time;
	}
	
	public float getPosition() {
		return position;
	}
	
	public float getVelocity() {
		return velocity;
	}
	
	public boolean isSettled(float vThreshold, float pThreshold) {
		return (Math.abs(velocity) < vThreshold
			&& position - pThreshold < maxPosition
			&& position + pThreshold > minPosition);
	}
	
	public void setMaxPosition(float maxPosition) {
		this.maxPosition = maxPosition;
	}
	
	public void setMinPosition(float minPosition) {
		this.minPosition = minPosition;
	}
	
	public void update(long now) {
		// Example: lastTime 1000 and now 1120 give dt 120, which is cut to 50 so one late frame
		// cannot jump the model far.
		int dt = (int) (now - lastTime);
		if (dt > 50) dt = 50; // step at most 50 ms at a time
		step(dt);
		lastTime = now;
	}
	
	protected float getOverscroll() {
		// The overscroll is signed toward the bound it passed: position 120 with max 100 gives
		// -20.
		if (position > maxPosition) return maxPosition - position;
		if (position < minPosition) return minPosition - position;
		return 0;
	}
	
	protected abstract void step(int dt);
	
}
