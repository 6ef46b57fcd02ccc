/*
 * Mutable holder for a news entry with a title, a time text and a list of content strings, plus
 * getters, setters and a toString that lists all three.
 */
package app.news;

import java.util.ArrayList;

public class NewsContent{
    public String title;
    public String time;
    public ArrayList<String> Contents;

    /**
     * Keeps the given list itself, not a copy, so later changes by the caller show up here.
     */
    public NewsContent(String title, String time, ArrayList<String> contents) {
        this.title = title;
        this.time = time;
        Contents = contents;
    }

    public ArrayList<String> getContents() {
        return Contents;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public void setContents(ArrayList<String> contents) {
        Contents = contents;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "NewsContent{" +
                "title='" + title + '\'' +
                ", time='" + time + '\'' +
                ", Contents=" + Contents +
                '}';
    }

    /**
     * Leaves all three fields null until the setters are called.
     */
    public NewsContent() {
        super();
    }
}
