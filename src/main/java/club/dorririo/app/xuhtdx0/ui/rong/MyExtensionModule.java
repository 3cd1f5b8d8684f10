/*
 * Customizes the chat input's plugin panel for every conversation type: it takes the default
 * plugin list, strips out image and file plugins, then appends one new image plugin.
 */
package club.dorririo.app.xuhtdx0.ui.rong;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imkit.widget.provider.FilePlugin;
import io.rong.imlib.model.Conversation;

import java.util.List;
import java.util.ListIterator;

public class MyExtensionModule extends DefaultExtensionModule {
    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> moduleList = super.getPluginModules(conversationType);
        ListIterator<IPluginModule> iterator = moduleList.listIterator();
        while (iterator.hasNext()) {
            IPluginModule module = iterator.next();
            if (module instanceof ImagePlugin) {//过滤掉照片
                iterator.remove();
            }
            if (module instanceof FilePlugin) {//过滤掉文件
                iterator.remove();
            }
        }
        // Adding after the loop puts the image plugin last in the panel, and exactly one image
        // entry remains however many the defaults held.
        moduleList.add(new ImagePlugin());//添加新的照片
        return moduleList;
    }
}
