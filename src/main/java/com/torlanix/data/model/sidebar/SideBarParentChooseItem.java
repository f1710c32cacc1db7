package com.torlanix.data.model.sidebar;

/**
 * The side bar's chosen parent item; a new one means nothing is chosen.
 */
public class SideBarParentChooseItem {
}
