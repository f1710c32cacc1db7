package com.torlanix.data.model.login;

/**
 * The answer of a login or register call: a return code the caller routes on, and a message.
 */
public class LoginReturnCode {
    /**
     * Callers branch on this string; Message is text for the member.
     */
    public String ReturnCode;
    public String Message;
}
