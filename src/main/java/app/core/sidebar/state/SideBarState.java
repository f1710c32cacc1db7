package app.core.sidebar.state;

import com.torlanix.data.model.sidebar.SideBarParentChooseItem;

/**
 * The side bar's selection, kept while the app runs.
 */
public final class SideBarState {

    public static SideBarParentChooseItem parentChooseItem = new SideBarParentChooseItem();
    /**
     * -1 means no parent or child is selected. These static fields reset only with the process.
     */
    public static int parentPosition = -1;
    public static int childPosition = -1;
    public static int offset;

    private SideBarState() {
    }
}
