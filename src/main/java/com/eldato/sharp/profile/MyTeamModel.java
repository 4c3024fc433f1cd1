/*
 * Immutable record of one team member as the team screens use it: id, name, employee number,
 * department, position and designation as strings, the date of birth as a Long, contact details,
 * and a profile image string. Every field is set once by the constructor and only read through its
 * getter.
 */
package com.eldato.sharp.profile;

public class MyTeamModel {
    private String id;
    private String name;
    private String empnumber;
    private String department;
    private String position;
    private String designation;
    /**
     * A boxed Long, so it may hold null; unboxing a null into a long throws NullPointerException.
     */
    private Long DOB;
    private String mobileno;
    private String gmail;
    private String profileimage;

    /**
     * Arguments are stored in the order given; swapping two string arguments still compiles but
     * mixes up fields, for example department and position.
     */
    public MyTeamModel(String id,
                       String name,
                       String empnumber,
                       String department,
                       String position,
                       String designation,
                       Long DOB,
                       String mobileno,
                       String gmail,
                       String profileimage) {
        this.id = id;
        this.name = name;
        this.empnumber = empnumber;
        this.department = department;
        this.position = position;
        this.designation = designation;
        this.DOB = DOB;
        this.mobileno = mobileno;
        this.gmail = gmail;
        this.profileimage = profileimage;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmpnumber() {
        return empnumber;
    }

    public String getDepartment() {
        return department;
    }

    public String getPosition() {
        return position;
    }

    public String getDesignation() {
        return designation;
    }

    public Long getDOB() {
        return DOB;
    }

    public String getMobileno() {
        return mobileno;
    }

    public String getGmail() {
        return gmail;
    }

    public String getProfileimage() {
        return profileimage;
    }
}
