// Stand-in for the Pgyer SDK's AppBean: a release as its release description gives it.
package com.pgyersdk.update.javabean;

public class AppBean {
    private final String releaseNote;
    private final String versionCode;
    private final String versionName;
    private final String downloadURL;

    public AppBean(String releaseNote, String versionCode, String versionName, String downloadURL) {
        this.releaseNote = releaseNote;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.downloadURL = downloadURL;
    }

    public String getReleaseNote() {
        return releaseNote;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDownloadURL() {
        return downloadURL;
    }
}
