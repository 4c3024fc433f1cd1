/*
 * Immutable record of one candidate approval row: the candidate's id, name, number and status,
 * plus the record's own id, all set once in the constructor and read through getters.
 */
package com.eldato.sharp.profile;

public class CandidateApprovalModel {
    private long candidateId;
    private String name;
    private String number;
    private String status;
    private long id;

    /**
     * The ids arrive as boxed Longs and are unboxed into long fields, so a null id throws
     * NullPointerException here.
     */
    public CandidateApprovalModel(Long candidateId, String name, String number, String status, Long id) {
        this.candidateId = candidateId;
        this.name = name;
        this.number = number;
        this.status = status;
        this.id = id;
    }

    public long getCandidateId() {
        return candidateId;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getStatus() {
        return status;
    }

    public long getId() {
        return id;
    }
}
