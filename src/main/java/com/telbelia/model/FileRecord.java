/*
 * Mutable holder pairing a File with a text label.
 */
package com.telbelia.model;

import java.io.File;

public class FileRecord {
    public File file;
    public String label;
}
