/*
 * Holds a user's id, name, phone and their Role and Group objects as public fields with plain
 * accessors; the id defaults to 0 and the rest to null until set.
 */
package com.dorravio.app.bdt_common.db;

import java.io.Serializable;

import model.Group;
import model.Role;

public class User implements Serializable {
    public int id;
    public String name;
    public Role role;
    public Group group;
    public String tel;

    public Group getGroup() {
        return group;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Role getRole() {
        return role;
    }

    public String getTel() {
        return tel;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    /**
     * Any int is accepted, so 0 is both the default and an id a caller can store.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRole(Role role) {
        this.role = role;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
