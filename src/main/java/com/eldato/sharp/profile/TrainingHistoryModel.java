/*
 * Holds one training row: its name, who assigned it, the employee, and two dates in different
 * forms. fromDate is a Date, while toDate is a Long parsed from text. Only the constructor sets
 * fields.
 */
package com.eldato.sharp.profile;

import java.util.Date;

public class TrainingHistoryModel {
    String TrainingName;
    private Date fromDate;
    private Long toDate;
    private String employeeNo;
    private String employeeName;
    private String assignedBy;

    public TrainingHistoryModel(String TrainingName,
                                Date fromDate,
                                String toDate,
                                String employeeNo,
                                String employeeName,
                                String assignedBy) {
        this.TrainingName = TrainingName;
        this.fromDate = fromDate;
        // Long.valueOf throws NumberFormatException when toDate is null or not a decimal integer,
        // so a bad value fails construction.
        this.toDate = Long.valueOf(toDate);
        this.employeeNo = employeeNo;
        this.employeeName = employeeName;
        this.assignedBy = assignedBy;
    }

    public String getTrainingName() {
        return TrainingName;
    }

    public Date getFromDate() {
        return fromDate;
    }

    public Long getToDate() {
        return toDate;
    }

    public String getEmployeeNo() {
        return employeeNo;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public String getAssignedBy() {
        return assignedBy;
    }
}
