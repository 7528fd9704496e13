package com.example.kstxservice.dialog;

import android.view.animation.Interpolator;

/**
 * 停顿插值器。 前半段由快到慢到达中点，后半段由慢到快到达终点。
 */
class HesitateInterpolator implements Interpolator {
	/**
	 * 幂指数，越小在中点附近停顿越明显
	 */
	private static double POW = .5;

	// float input: 在返回变换值之前要由插值器计算的时间。范围 0.0 to 1.0
	// float output: 根据输入的时间所对应的变换值。范围 0.0 to 1.0
	@Override
	public float getInterpolation(float input) {
		// Both halves meet at 0.5 when input is 0.5; with POW 0.5, input 0.125 maps to
		// sqrt(0.25)*0.5 = 0.25.
		return input < .5 ? (float) Math.pow(input * 2, POW) * .5f : (1f - (float) Math.pow((1 - input) * 2, POW) * .5f);
	}

}
