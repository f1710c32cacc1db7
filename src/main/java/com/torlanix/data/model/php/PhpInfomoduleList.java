package com.torlanix.data.model.php;

/**
 * Info-module articles as the PHP api lists them.
 */
public class PhpInfomoduleList {
}
