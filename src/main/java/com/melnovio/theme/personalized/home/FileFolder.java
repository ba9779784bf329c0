package com.melnovio.theme.personalized.home;

import com.melnovio.theme.personalized.home.safebox.FileInfo;

import java.util.ArrayList;
import java.util.List;

/** A group of files that came from one folder. */
public class FileFolder {
    public String name;
    public List<FileInfo> files = new ArrayList<>();

    public FileFolder(String name) {
        this.name = name;
    }
}
