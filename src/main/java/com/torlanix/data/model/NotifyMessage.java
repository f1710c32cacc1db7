package com.torlanix.data.model;

/**
 * A push message: the kind of page it opens and the two fields that name that page.
 */
public class NotifyMessage {
    /**
     * What CustomField1 and CustomField2 hold depends on TargetType.
     */
    public String TargetType;
    public String CustomField1;
    public String CustomField2;
}
