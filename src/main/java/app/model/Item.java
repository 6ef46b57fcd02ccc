/*
 * Plain record of an id with an optional code, extra, title, category, tag list and remark, all
 * public and mutable. Each constructor sets id plus one fixed subset of the other fields and
 * leaves the rest null.
 */
package app.model;

import java.util.List;

public class Item {

    public String code;

    public String extra;

    public String title;

    public String category;

    public List<String> tags;

    public String id;

    public String remark;

    public  Item(String id){
        this.id =id;
    }

    public String getCode() {
        return code;
    }

    public String getExtra() {
        return extra;
    }

    public String getTitle() {
        return title;
    }

    public String getCategory() {
        return category;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getId() {
        return id;
    }

    public String getRemark() {
        return remark;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Stores the caller's tags list itself rather than a copy, so later changes to that list show
     * through getTags.
     */
    public  Item(String id,String title,List<String> tags,String remark){
        this.id =id;
        this.title=title;
        this.tags=tags;
        this.remark=remark;
    }

    public  Item(String id,List<String> tags){
        this.id =id;
        this.tags=tags;

    }

    /**
     * This is the only two-string constructor, so Item(id, x) always treats x as category; code,
     * title, extra, tags and remark stay null.
     */
    public  Item(String id,String category){
        this.id =id;
        this.category=category;

    }


    /**
     * The four strings map in order to id, code, title and extra; category, tags and remark stay
     * null.
     */
    public  Item(String id,String code,String title,String extra){
        this.id =id;
        this.code=code;
        this.title=title;
        this.extra=extra;

    }


}
