package com.torlanix.data.model.apiresponse;

/**
 * The envelope of a web api answer: a return code ("API0001" when the request succeeded), its
 * data and a message.
 */
public class ReturnCode<T> {
    /**
     * Success is "API0001"; check it before using Data.
     */
    public String ReturnCode;
    public T Data;
    public String Message;
}
