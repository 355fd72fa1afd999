/*
 * Stand-in for the Baidu OCR SDK's ID-card result: the fields of the front or the back.
 */
package com.baidu.ocr.sdk.model;

/**
 * Holds fewer fields than the SDK's result, which also carries birthday, ethnic group and image
 * status, among others.
 */
public class IDCardResult extends OcrResponseResult {
    private Word name;
    private Word gender;
    private Word address;
    private Word idNumber;
    private Word issueAuthority;
    private Word signDate;
    private Word expiryDate;

    public Word getName() {
        return name;
    }

    public Word getGender() {
        return gender;
    }

    public Word getAddress() {
        return address;
    }

    public Word getIdNumber() {
        return idNumber;
    }

    public Word getIssueAuthority() {
        return issueAuthority;
    }

    public Word getSignDate() {
        return signDate;
    }

    public Word getExpiryDate() {
        return expiryDate;
    }

    public void setName(Word name) {
        this.name = name;
    }

    public void setGender(Word gender) {
        this.gender = gender;
    }

    public void setAddress(Word address) {
        this.address = address;
    }

    public void setIdNumber(Word idNumber) {
        this.idNumber = idNumber;
    }

    public void setIssueAuthority(Word issueAuthority) {
        this.issueAuthority = issueAuthority;
    }

    public void setSignDate(Word signDate) {
        this.signDate = signDate;
    }

    public void setExpiryDate(Word expiryDate) {
        this.expiryDate = expiryDate;
    }
}
