package com.bridarel.app.yiqifu;

/**
 * A row of the LOCAL_DATA table: a value kept on the device under a key.
 */
public class LocalData {

    private Long id;
    private String key;
    private String value;

    public LocalData(Long id, String key, String value) {
        this.id = id;
        this.key = key;
        this.value = value;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
