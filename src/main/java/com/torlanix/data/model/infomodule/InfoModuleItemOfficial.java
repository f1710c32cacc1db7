package com.torlanix.data.model.infomodule;

/**
 * An official info-module item of a shop.
 */
public class InfoModuleItemOfficial {
}
