/*
 * A plain data holder for one sound clip: label, priority, key, title, content, file path and
 * description are all set through setters, but only label, content and file path can be read back.
 */
package com.ixmevia.hipal.sports.voice;

public class SoundEntity {
    private String label;
    private int priority;
    private String key;
    private String title;
    private String content;
    private String filePath;
    private String description;

    /**
     * The no-argument constructor leaves every string null and priority at 0 until the setters
     * run.
     */
    public SoundEntity() {
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
