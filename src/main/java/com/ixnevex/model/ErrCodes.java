/*
 * Integer result codes grouped by range: 0 to 6 for general outcomes, 11 to 15 for user and login
 * problems, 50 to 52 for access, and 101 for a truck-type mismatch.
 */
package com.ixnevex.model;

public class ErrCodes {
    /**
     * The numbers are not contiguous: 4 and 7 to 10 have no name, so a switch over these codes
     * needs a default branch.
     */
    public static final int Success = 0;
    public static final int Failed = 1;
    public static final int InvalidParameter = 2;
    public static final int OperationDuplicated = 3;
    public static final int Waiting = 5;
    public static final int CountdownEnd = 6;
    public static final int LoginInvalid = 50;
    public static final int AccessDenied = 51;
    public static final int AccessLimited = 52;

    public static final int InvalidUserID = 11;
    public static final int InvalidPhoneNumber = 12;
    public static final int PhoneNumberDuplicated = 13;
    public static final int MultiLoginConflict = 14;
    public static final int InvalidValidationCode = 15;

    public static final int MismatchTruckType = 101;
}
