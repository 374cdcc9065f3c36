/*
 * Panel action with an empty icon key and an empty label; clicking runs chooseFile, whose body
 * does nothing, and results are ignored.
 */
package com.sylarel.enplus.ui.chat.ui.pub.action;

import android.content.Intent;

/**
 * 文件选择action
 */
public class FileAction extends BaseAction {

    public FileAction() {
        super("", "");
    }

    @Override
    public void onClick() {
        chooseFile();
    }
    private void chooseFile() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
