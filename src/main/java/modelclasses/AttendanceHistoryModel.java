/*
 * Holds one attendance record: a date, the from and to times as text, and a location, all set once
 * by the constructor.
 */
package modelclasses;

import java.util.Date;

public class AttendanceHistoryModel {
    private Date date;
    private String fromtime;
    private String totime;
    private String location;

    public AttendanceHistoryModel(Date date, String fromtime, String totime, String location) {
        this.date = date;
        this.fromtime = fromtime;
        this.totime = totime;
        this.location = location;
    }

    public Date getDate() {
        return date;
    }

    public String getFromtime() {
        return fromtime;
    }

    public String getTotime() {
        return totime;
    }
}
