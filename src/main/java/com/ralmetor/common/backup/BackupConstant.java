/*
 * Backup archive names: CLOUD_FILE lies under CLOUD_DIR on the WebDAV server.
 */
package com.ralmetor.common.backup;

public class BackupConstant {

    public static final String CLOUD_DIR="plan100";

    public static final String CLOUD_FILE="plan100/plan100.zip";

    public static final String LOCAL_FILE="plan100.zip";
}
