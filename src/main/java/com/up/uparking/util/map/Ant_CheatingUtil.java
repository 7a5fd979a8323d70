/*
 * Gives an upper bound on running speed that falls as the elapsed time in hours grows.
 */
package com.up.uparking.util.map;

/**
 * 防挂参数相关规则
 */
public class Ant_CheatingUtil {
	/* 跑步的最大速度 */
	private static final double MAX_RUN_SPPED_FUN_B = 0.78;
	private static final double MAX_RUN_SPEED_FUN_A = 4.817131801;
	private static final double MAX_RUN_SPEED_FUN_B = 6.043206898;
	private static final double MAX_RUN_SPEED_FUN_R = 0.81916353;

	/**
	 * 跑步类型运动最大速度计算
	 * 
	 * @param time
	 *            时间（单位：小时）
	 */
	public static double runMaxSpeed(double time) {
		// Time is clamped to 0.1 to 80 hours, so results stay between about 8.80 at 0.1 and 4.95
		// at 80.
		if (time < 0.1)
			time = 0.1;
		else if (time > 80)
			time = 80;
		return (MAX_RUN_SPEED_FUN_A * Math.pow(MAX_RUN_SPPED_FUN_B, time) + MAX_RUN_SPEED_FUN_B)
				* MAX_RUN_SPEED_FUN_R;
	}
}
