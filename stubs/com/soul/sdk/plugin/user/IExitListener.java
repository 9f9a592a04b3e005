// Stand-in for the channel framework's exit listener (com.soul.sdk), which is not served by any registry.
package com.soul.sdk.plugin.user;

import java.util.Map;

public interface IExitListener {

    void onExit(Map<String, String> result);
}
