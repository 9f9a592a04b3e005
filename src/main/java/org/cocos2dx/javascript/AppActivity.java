package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's engine activity; LaunchActivity adds the SDK calls on top of it.
 */
public class AppActivity extends Cocos2dxActivity {
}
