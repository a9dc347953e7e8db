package com.tortano.sales.shivashaktisales.custom;

/**
 * The chat's own user and the user being chatted with.
 */
public class UserDetails {
    public static String username, chatWith;
}
