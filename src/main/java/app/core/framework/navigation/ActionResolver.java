package app.core.framework.navigation;

import com.torlanix.data.model.NotifyMessage;

import app.core.framework.navigation.action.ActionHandler;
import com.torlanix.data.model.layout.LayoutTemplateData;

/**
 * Turns a push message or a URL into the navigation step it names, or null when it names none.
 */
public interface ActionResolver {
    ActionHandler resolveNotifyMessage(NotifyMessage notifyMessage);

    ActionHandler resolveUrl(String url);

    /** The step a layout banner (at the index) opens, or null. */
    ActionHandler resolveTemplateData(LayoutTemplateData data, int index);

    /** The app's resolver, registered at start-up; the launch actions hand links and pushes to it. */
    final class Registry {
        /**
         * Null until start-up registers the resolver. HomeFragment.open calls it unchecked, so a
         * tap before then throws.
         */
        public static ActionResolver instance;

        private Registry() {
        }
    }
}
