/*
 * Completes a cloud shelf backup: the time stored under the username plus "cloudBookShelf" becomes
 * the lower bound for the next local book query in StartupTask.backupCloudShelf.
 */
package com.tallatix.android.view.startup;

import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.CloudBookShelf;

class CloudShelfCallback implements CallBackInterface {
    final StartupTask owner;
    final String username;
    final String backupTime;

    CloudShelfCallback(StartupTask owner, String username, String backupTime) {
        this.owner = owner;
        this.username = username;
        this.backupTime = backupTime;
    }

    @Override
    public Object callBack(Object result) {

        CloudBookShelf cloudBookShelf = (CloudBookShelf) result;
        // Any other code keeps the previous time, so the same books are included again in the next
        // backup.
        if (cloudBookShelf.getCode() == 100) {//备份成功
            PreferenceUtils.setAppFlag(username + "cloudBookShelf", backupTime);//保存备份时间
        }

        return null;
    }
}
