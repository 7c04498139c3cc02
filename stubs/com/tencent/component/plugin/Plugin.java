// Stand-in for the Qzone host's plug-in base class: the host asks a plug-in for its data object
// and for the class name of its first screen.
package com.tencent.component.plugin;

public abstract class Plugin {

    public abstract PluginDAO getDAO();

    public abstract String getFragment();
}
