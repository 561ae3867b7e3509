/*
 * Holds the trial period record, with start, last and end times as epoch milliseconds. Only
 * StartTime can be read back through this class.
 */
package com.evvitor.aibaopos.storage.sql.bean;

import java.io.Serializable;

/**
 * 试用周期: times are epoch milliseconds
 */
public class Pos_Trial implements Serializable {
    private String Id;
    /**
     * A primitive boolean defaults to false on a new object until setTrial is called.
     */
    private boolean Trial;
    private long StartTime;
    private long LastTime;
    private long EndTime;

    public void setId(String id) {
        Id = id;
    }

    public void setTrial(boolean trial) {
        Trial = trial;
    }

    public long getStartTime() {
        return StartTime;
    }

    public void setStartTime(long startTime) {
        StartTime = startTime;
    }

    public void setLastTime(long lastTime) {
        LastTime = lastTime;
    }

    public void setEndTime(long endTime) {
        EndTime = endTime;
    }
}
