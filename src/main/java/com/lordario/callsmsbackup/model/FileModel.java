package com.lordario.callsmsbackup.model;

import java.io.File;

/**
 * A backup file listed on the restore screen, with whether its row is selected.
 */
public class FileModel {
    public File file;
    public boolean selected;

    public FileModel(File file, boolean selected) {
        this.file = file;
        this.selected = selected;
    }

    public File getFile() {
        return file;
    }
}
