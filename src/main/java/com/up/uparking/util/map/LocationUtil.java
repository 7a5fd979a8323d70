/*
 * Buffers successive LocationModel fixes and decides when the stream has settled. Each addToList
 * call appends a point and runs isOk, which scans only the points not yet scanned (tracked by
 * loopIndex) and counts consecutive stable pairs in motionless. When the run is long enough, the
 * latest point is kept as firstLocationModel and num jumps to maxANum; otherwise num counts up.
 * Each scan also stores the largest accuracy it saw in a static field, and getMaxAccuracy clamps
 * that field.
 */
package com.up.uparking.util.map;

import com.up.common.utils.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class LocationUtil {

    static String TAG = "--LocationUtil--";
    /**
     * This list belongs to each instance, as do loopIndex, num and motionless.
     */
    private List<LocationModel> locList = new LinkedList<>();
    /**
     * addToList sets num to this value to signal that a stable point was found.
     */
    public static int maxANum = 60;//校准点的个数
    /**
     * Static, so it is shared by every instance; each isOk scan that covers at least one point
     * overwrites it with the largest accuracy among the points that scan covered.
     */
    private static float maxAccuracy = 0;
    private int num = 1;
    private int motionless = 1;//记录连续平稳的点数，达到上限就认为是正常行驶，跳出循环，直接赋值
    private int MAX_Continuous_dot = 6;//与上面的计数对应，连续平稳点数的上限
    private int max_Speed = 15;//角度变化在允许范围内时，允许的最大速度，否则认为是异常点
    private LocationModel firstLocationModel = null;//连续平稳点数达到上限时的那个点
    private float max_angle = 135;//角度基本不变（运动轨迹基本为直线）下，最大的角度差


    int loopIndex = 0;//表示已循环的坐标点数量，下次从这里继续


    /**
     * 将计算后的坐标点放入一个容器中，并进行判断
     *
     * @param location
     * @return 校准的次数，校准结束时为 maxANum
     */
    public int addToList(LocationModel location) {

        locList.add(location);

        // isOk starts from loopIndex, so each call normally compares only the newly added point
        // with the one before it.
        if (isOk()) {
            //计算得知，出速度、角度变化基本趋于稳定的点
            num = maxANum;//结束校准

        } else {
            // num starts at 1 and grows by one for each added point that does not end calibration.
            num++;
        }

        return num;
    }


    public float getMaxAccuracy() {

        // Clamps in place and writes the result back to the shared static: 40 or less, including
        // the initial 0, becomes 60, and 100 or more becomes 100; for example, 75 stays 75 and 30
        // becomes 60.
        if (maxAccuracy <= 40) {
            maxAccuracy = 60;
        } else if (maxAccuracy >= 100) {
            maxAccuracy = 100;
        }

        Logger.e(TAG, "最大精度" + maxAccuracy);

        return maxAccuracy;
    }


    /**
     * 判断上面获取的点，选出最佳点默认的点
     *
     * @return 是否找到满足条件的点
     */
    private boolean isOk() {//采用标记法

        /***
         * 主要思想：1、到最后得出一个点的接口。供外部调用
         * 2、该方法从无到有，在得到点的基础上，再次进行校准，纠正数据
         * 3、找到满足条件的点时返回true
         */

        if (locList.isEmpty()) return false;
        int size = locList.size();
        List<Float> accuracyList = new ArrayList<>();

        // loopIndex is advanced before any early return, so the point that ended a scan is not
        // compared again on the next call.
        for (int i = loopIndex; i < size; i++) {
            ++loopIndex;
            // The very first point has no predecessor to compare with, so it only advances
            // loopIndex.
            if (i == 0) continue;
            LocationModel nowLocModel = locList.get(i);
            LocationModel forLocModel = locList.get(i - 1);
            float formSpeed = forLocModel.getSpeed();//上次速度
            float formBear = forLocModel.getBear();//上次角度
            float nowSpeed = nowLocModel.getSpeed();//这次速度
            float nowBear = nowLocModel.getBear();//这次角度

            accuracyList.add(nowLocModel.getAccuracy());

            //假如速度和角度同时相同，那么就是起码3点成一条直线（统计）
            if ((formSpeed == nowSpeed) && (formBear == nowBear)) {

                // motionless starts at 1, so with MAX_Continuous_dot at 6, the sixth consecutive
                // stable pair (after five increments) ends the scan.
                if (motionless >= MAX_Continuous_dot) {
                    firstLocationModel = nowLocModel;
                    return true;//如果重复N次，表示就是运动，就返回true结束本方法计算，进而停止主方法循环。跳出循环
                } else {
                    ++motionless;
                }
                //角度变化不大且速度较低，也相当处于平稳行驶
            } else if ((Math.min(Math.abs(formBear - nowBear), 360 - Math.abs(formBear - nowBear)) < max_angle) && nowSpeed < max_Speed) {

                // This branch also counts as stable when the bearing change, taken the short way
                // round the circle, is under 135 and the current speed is under 15; for example,
                // bearings 350 and 10 differ by 20, not 340.
                if (motionless >= MAX_Continuous_dot) {
                    firstLocationModel = locList.get(i);
                    return true;//如果重复N次，表示就是运动，就返回true结束本方法计算，进而停止主方法循环。跳出循环
                } else {
                    ++motionless;
                }
            } else {
                // Any other pair breaks the run and restarts the count from 1.
                motionless = 1;
                Logger.e(TAG, "连续点数赋值为1");
            }

        }

        /**
         *  精度的分布情况
         *  排序后方便取最高精度
         */
        Collections.sort(accuracyList);
        // Sorting ascending and then reversing puts the largest accuracy first; the list holds
        // only the points scanned in this call.
        Collections.reverse(accuracyList);
        // When this call scanned no new points, the previous value is left unchanged.
        if (!accuracyList.isEmpty()) {
            this.maxAccuracy = accuracyList.get(0);
        }

        return false;
    }


    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }


    public LocationModel getFirstLoc() {

        // If nothing has been found yet, runs one more scan over any points added since the last
        // scan; the result is null if that scan also finds no stable run.
        if (firstLocationModel == null) {
            isOk();
        }
        return firstLocationModel;

    }


}
