/*
 * Holds a bank account record as strings, in two shapes. The 11-argument constructor fills the
 * account fields. The 20-argument one calls it first and then adds the deposit fields. ifscCode,
 * accountStatus, finYear, docMonth, empCode, empDesig, trnType and narration have no getter, so
 * outside this package they can only be set.
 */
package com.tortano.sales.shivashaktisales.model;

/**
 * A company bank account; the 20-value form is also one deposit made into it (the
 * 11-value form leaves the deposit fields null).
 */
public class BankAccount {
    String compCode;
    String branchCode;
    String bankName;
    String accountNo;
    String ifscCode;
    String bankLocation;
    String faid;
    String faType;
    String accountStatus;
    String compName;
    String branchName;
    String finYear;
    String docMonth;
    String empCode;
    String empName;
    String empDesig;
    String trnDate;
    /**
     * Kept as the text given, so any number format is whatever the caller passed.
     */
    String amount;
    String trnType;
    String narration;

    public BankAccount(String compCode, String branchCode, String bankName, String accountNo, String ifscCode, String bankLocation, String faid, String faType, String accountStatus, String compName, String branchName) {
        this.compCode = compCode;
        this.branchCode = branchCode;
        this.bankName = bankName;
        this.accountNo = accountNo;
        this.ifscCode = ifscCode;
        this.bankLocation = bankLocation;
        this.faid = faid;
        this.faType = faType;
        this.accountStatus = accountStatus;
        this.compName = compName;
        this.branchName = branchName;
    }

    public BankAccount(String compCode, String branchCode, String bankName, String accountNo, String ifscCode, String bankLocation, String faid, String faType, String accountStatus, String compName, String branchName, String finYear, String docMonth, String empCode, String empName, String empDesig, String trnDate, String amount, String trnType, String narration) {
        // Delegating keeps the first 11 parameters in the short form's order. Because every
        // parameter is a String, a swapped argument compiles and lands in the wrong field.
        this(compCode, branchCode, bankName, accountNo, ifscCode, bankLocation, faid, faType, accountStatus, compName, branchName);
        this.finYear = finYear;
        this.docMonth = docMonth;
        this.empCode = empCode;
        this.empName = empName;
        this.empDesig = empDesig;
        this.trnDate = trnDate;
        this.amount = amount;
        this.trnType = trnType;
        this.narration = narration;
    }

    public String getCompCode() {
        return compCode;
    }

    public String getBranchCode() {
        return branchCode;
    }

    public String getBankName() {
        return bankName;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getBankLocation() {
        return bankLocation;
    }

    public String getFaid() {
        return faid;
    }

    public String getFaType() {
        return faType;
    }

    public String getCompName() {
        return compName;
    }

    public String getBranchName() {
        return branchName;
    }

    /**
     * Null for objects built with the 11-argument constructor, as are getTrnDate and getAmount.
     */
    public String getEmpName() {
        return empName;
    }

    public String getTrnDate() {
        return trnDate;
    }

    public String getAmount() {
        return amount;
    }
}
