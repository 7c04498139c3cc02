// Stand-in for the Qzone host's plug-in data object: the host reads, writes and deletes values
// of a plug-in by key.
package com.tencent.component.plugin;

public abstract class PluginDAO {

    public abstract boolean delete(String key);

    public abstract Object get(String key, Object obj);

    public abstract boolean set(String key, Object value);
}
