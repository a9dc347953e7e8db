package com.tortano.sales.shivashaktisales;

/**
 * Shown when the login finds the account "Pending" or "DeActivated". It is the approval screen
 * under the name LoginActivity starts: "Check again" re-checks the status with the server.
 */
public class RejectActivity extends ApprovalActivity {
}
