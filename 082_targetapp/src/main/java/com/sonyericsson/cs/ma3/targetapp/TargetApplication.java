package com.sonyericsson.cs.ma3.targetapp;

import com.sonyericsson.cs.ma3.common.data.ng.Binarifiable;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias("target-application")
public class TargetApplication implements Binarifiable {

    @XStreamAlias("version")
    private String version;

    @XStreamImplicit(itemFieldName = "file")
    private List<ApplicationFile> files;

    private String baseUrl;

    public TargetApplication(String version, List<ApplicationFile> files) {
        super();
        this.version = version;
        this.files = files;
    }

    public void setFiles(List<ApplicationFile> files) {
        this.files = files;
    }

    public String getVersion() {
        return version == null ? "" : version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<ApplicationFile> getFiles() {
        // A null list yields a new empty list that is not stored, so adding to it leaves this
        // object unchanged.
        return files == null ? new ArrayList<ApplicationFile>() : files;
    }

    public String getBaseUrl() {
        return baseUrl == null ? "" : baseUrl;
    }
}
