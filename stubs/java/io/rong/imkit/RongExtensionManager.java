package io.rong.imkit;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for RongCloud IMKit's extension registry (see RongIM). The conversation screen asks the
 * registered modules for its plug-ins; with none registered it uses a DefaultExtensionModule.
 */
public class RongExtensionManager {
    private static final RongExtensionManager INSTANCE = new RongExtensionManager();
    private final List<IExtensionModule> modules = new ArrayList<>();

    public static RongExtensionManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerExtensionModule(IExtensionModule module) {
        if (!modules.contains(module)) {
            modules.add(module);
        }
    }

    public synchronized List<IExtensionModule> getExtensionModules() {
        List<IExtensionModule> list = new ArrayList<>(modules);
        if (list.isEmpty()) {
            list.add(new DefaultExtensionModule());
        }
        return list;
    }
}
