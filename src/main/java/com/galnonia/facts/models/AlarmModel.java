/*
 * Plain holder for one reminder's state, read and written through its getters and setters or its
 * public fields directly; it has no logic of its own.
 */
package com.galnonia.facts.models;

/**
 * One daily reminder: its id, whether it is on, its time as "HH:mm" and in AM/PM form, and the
 * hour and minute it fires at.
 */
public class AlarmModel {

    public long alarmID;
    public boolean alarmOn;
    /**
     * Each setter changes only its own field and nothing keeps alarmTime, alarmTimeAM_PM, hour and
     * minute in step or checks their ranges, so a caller moving the time sets all four together.
     */
    public String alarmTime;
    public String alarmTimeAM_PM;
    public int hour;
    public int minute;

    public final long getAlarmID() {
        return alarmID;
    }

    public final void setAlarmID(long alarmID) {
        this.alarmID = alarmID;
    }

    public final boolean isAlarmOn() {
        return alarmOn;
    }

    public final void setAlarmOn(boolean alarmOn) {
        this.alarmOn = alarmOn;
    }

    public final String getAlarmTime() {
        return alarmTime;
    }

    public final void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    public final String getAlarmTimeAM_PM() {
        return alarmTimeAM_PM;
    }

    public final void setAlarmTimeAM_PM(String alarmTimeAM_PM) {
        this.alarmTimeAM_PM = alarmTimeAM_PM;
    }

    public final int getHour() {
        return hour;
    }

    public final void setHour(int hour) {
        this.hour = hour;
    }

    public final int getMinute() {
        return minute;
    }

    public final void setMinute(int minute) {
        this.minute = minute;
    }
}
