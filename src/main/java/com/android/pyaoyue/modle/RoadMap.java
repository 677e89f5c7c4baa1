/*
 * Plain serializable record with public, unchecked fields; nothing here keeps endTime after
 * startTime.
 */
package com.android.pyaoyue.modle;

import java.io.Serializable;

/**
 * 主持人端保存的一次路演计时：哪个活动、哪个成员，开始与结束的时间戳（毫秒）.
 */
public class RoadMap implements Serializable {
    public String memberId;
    public String userId;
    public String activities_id;
    public long startTime;
    public long endTime;
}
