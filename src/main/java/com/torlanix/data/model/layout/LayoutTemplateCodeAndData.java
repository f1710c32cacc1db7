package com.torlanix.data.model.layout;

/**
 * The layout blocks of one home layout code.
 */
public class LayoutTemplateCodeAndData {
}
