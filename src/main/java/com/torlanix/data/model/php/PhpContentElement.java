package com.torlanix.data.model.php;

/**
 * The content a PHP api item is published in.
 */
public class PhpContentElement {
    /**
     * The only field of content that AbstractBaseModel parcels.
     */
    public String uuid;
}
