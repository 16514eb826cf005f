/*
 * Bean that carries a local file out to an upload call and receives the updated user profile back.
 */
package com.tallatix.android.model.json;

import java.io.File;

public class FileUploadBean extends BaseBeen {
    /** Only the request carries the file; the answer parsed into this class has none. */
    private transient File file;
    /**
     * Starts null and is set only when a response is parsed into this object.
     */
    private UserProfileData data;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public UserProfileData getData() {
        return data;
    }

    public void setData(UserProfileData data) {
        this.data = data;
    }
}
